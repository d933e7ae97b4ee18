/*
 * Empty class that declares no fields or methods.
 */
package com.braradex.braradex.webtv.visualon;

public class VisualonSetup {
}
