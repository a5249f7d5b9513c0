/*
 * Lazy singleton for shared app data, here the ScreenUtility instance; the nested holder class
 * creates it on the first getInstance call.
 */
package com.utils;

public class GlobalData {
    /**
     * 屏幕数据
     */
    public ScreenUtility screenData;

    private GlobalData() {

        screenData = ScreenUtility.getInstance();

    }


    public static GlobalData getInstance() {
        return ContentInstance.instance;
    }

    private static final class ContentInstance {
        public static GlobalData instance = new GlobalData();
    }

}
