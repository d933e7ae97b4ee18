package com.braradex.braradex.webtv.database.objects;

/**
 * An available upgrade: location is the URL of the APK.
 */
public class SystemUpgradeObject {

    public String location = "";
}
