package com.zenbevio.www;

/**
 * Slot ids of the ad SDK, and the close button's settings, which the rest of the program may set.
 */
public class Constants {

    public static final String[] nativeID_list_adv = {"native-adv-0", "native-adv-1", "native-adv-2"};
    public static final String[] nativeID_list_templ = {"native-templ-0", "native-templ-1", "native-templ-2"};
    public static final String[] nativeID_list_templ2 = {"native-templ2-0", "native-templ2-1"};
    public static final String bannerID = "banner-0";
    public static final String insertID = "insert-0";

    // Not 0: the native dialogs scale their close button by adShowTime / 13.
    public static int nStatus = 0;
    public static double adShowTime = 13;
}
