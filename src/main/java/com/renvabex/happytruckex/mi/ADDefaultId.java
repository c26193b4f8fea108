package com.renvabex.happytruckex.mi;

/**
 * Fallback IDs per ad network. In this build only the mi_ entries are read: createADs uses
 * them when Mi is not the first digit of the ad index or the matching paraStr is empty.
 */
public class ADDefaultId {
    public static String cb_default_appid = "YOUR_CB_APP_ID";
    public static String cb_default_sign = "YOUR_CB_APP_SIGNATURE";
    public static String tt_default_appid = "YOUR_TT_APP_ID";
    public static String tt_default_banid = "YOUR_TT_BANNER_ID";
    public static String tt_default_interid = "YOUR_TT_INTERSTITIAL_ID";
    public static String tt_default_videoid = "YOUR_TT_VIDEO_ID";
    public static String gdt_default_appid = "YOUR_GDT_APP_ID";
    public static String gdt_default_banid = "YOUR_GDT_BANNER_ID";
    public static String gdt_default_interid = "YOUR_GDT_INTERSTITIAL_ID";
    public static String gdt_default_videoid = "YOUR_GDT_VIDEO_ID";

    public static String mi_default_appid  = "YOUR_MI_APP_ID";
    public static String mi_default_banid = "YOUR_MI_BANNER_ID";
    public static String mi_default_interid = "YOUR_MI_INTERSTITIAL_ID";
    public static String mi_default_videoid = "YOUR_MI_VIDEO_ID";

    public static String gad_default_banid = "YOUR_ADMOB_BANNER_ID";
    public static String gad_default_interid = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String gad_default_rewardid = "YOUR_ADMOB_REWARD_ID";
}
