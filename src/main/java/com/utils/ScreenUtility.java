/*
 * A single ScreenUtility instance is created eagerly and holds the screen's pixel width and
 * height. init(Context) copies both from the resources' display metrics into that instance. Before
 * init runs, both getters return 0.
 */
package com.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once by init(Context) at application start.
 */
public class ScreenUtility {

    private static final ScreenUtility instance = new ScreenUtility();

    private int screenWidth;

    private int screenHeight;

    private ScreenUtility() {
    }

    public static ScreenUtility getInstance() {
        return instance;
    }

    /**
     * Calling init again overwrites both values with the current metrics, for example after a
     * configuration change.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        instance.screenWidth = metrics.widthPixels;
        instance.screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
