package com.braradex.braradex.webtv.CatchUpRuler;

/**
 * Whether the catch-up ruler was last moved by a finger (MyHorizontalScrollView sets it on touch;
 * PlayerActivity clears it when it opens the ruler by remote).
 */
public class ScrollByTouch {
    public static boolean scrollByTouch = false;
}
