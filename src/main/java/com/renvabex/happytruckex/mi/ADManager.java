/*
 * Routes game ad requests to the Xiaomi Mimo ad SDK through a static entry point and a Handler
 * that runs the work on the constructing thread. init stores the ad index digits and parameters,
 * builds strADIndex and calls createADs, which picks the Mi position IDs and starts loading one
 * interstitial and one reward video. geneAD turns each request code into a handler message, and
 * the handler either records whether an ad is ready or walks strADIndex digit by digit to show the
 * first available ad, then rotates the order. Load listeners set the ready flags, and close or
 * failure callbacks clear them and load again. A CHECK code only stores its answer in a static
 * field, so the caller must later send the matching RET code to read it.
 */
package com.renvabex.happytruckex.mi;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/**
 * Per-instance ad objects and flags live here, but handler, strADIndex, the timers and the results
 * are static, so geneAD reaches whichever instance was constructed last.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final String VER = "1.07";

    //AD索引
    final private static int AD_IDX_ADMOB = 0;
    final private static int AD_IDX_REM1 = 1;
    final private static int AD_IDX_GDT = 2;
    final private static int AD_IDX_ADMOB2 = 3;
    final private static int AD_IDX_TT = 4;
    final private static int AD_IDX_CB = 5;
    /**
     * Only this network has show and readiness logic in this class; any other digit reaches
     * showInterstitial or showRewardVideoAd and gets false.
     */
    final private static int AD_IDX_MI = 6;

    //上次AD时间
    static private long lastAdTick = System.currentTimeMillis();

    //最小间隔秒数
    static private int min_interstitial_interval = 60;

    //功能编码
    final private static int AD_CODE_BA_HIDE = 1;
    final private static int AD_CODE_BA_SHOW = 2;
    final private static int AD_CODE_IT_CHECK = 3;
    final private static int AD_CODE_IT_SHOW = 4;
    final private static int AD_CODE_VD_CHECK = 5;
    final private static int AD_CODE_VD_SHOW = 6;
    /**
     * RET codes never post a message: they return the value the matching CHECK message last
     * stored, so they only see a CHECK the handler has already processed.
     */
    final private static int AD_CODE_IT_RET = 7;
    final private static int AD_CODE_VD_RET = 8;

    //AD展示索引 一般有两个，如： 12, 32, 21
    static private String strADIndex = "";

    /**
     * Static and created in the constructor, so calling geneAD before any ADManager exists throws
     * NullPointerException.
     */
    private static Handler handler;

    private InterstitialAd mMIInterstitialAd;
    private RewardVideoAd mMIRewardVideoAd;

    Activity context = null;

    /**
     * Last banner state requested through the handler; updateBanners replays it.
     */
    private int lastAdVisible = View.GONE;

    /**
     * 0 means no ad and 1 means ready; these are written only by the CHECK branches of the
     * handler.
     */
    static private int itResult = 0;
    static private int videoResult = 0;

    private static int adIndex;
    /**
     * When Mi is the first index digit, paraStr1 to paraStr4 supply the Mi app, banner,
     * interstitial and video IDs; an empty string selects the ADDefaultId value instead.
     */
    private static String paraStr1 = "";
    private static String paraStr2 = "";
    private static String paraStr3 = "";
    private static String paraStr4 = "";

    /**
     * Only paraInt3 is read: the minimum interstitial gap in seconds, where zero or less falls
     * back to min_interstitial_interval.
     */
    private static int paraInt1 = 0;
    private static int paraInt2 = 0;
    private static int paraInt3 = 0;
    private static int paraInt4 = 0;

    public int magic_code = 1;

    /**
     * Set by the load-success callbacks and cleared on close or failure before a reload; show is
     * attempted only while true.
     */
    private boolean miInterReady = false;
    private boolean miRewardReady = false;


    /**
     * Filled by createADs before the first load; every later reload reuses the same IDs.
     */
    private String mMiInterPosId = "";
    private String mMiRewardPosId = "";

    //循环索引
    public void wrapIndex() {
        // Moves the first digit to the end, e.g. "62" becomes "26", so the next request tries the
        // other network first; an index shorter than two digits is left as is.
        if (strADIndex.length() < 2) return;
        String f1 = strADIndex.substring(0, 1);
        String f2 = strADIndex.substring(1);
        strADIndex = f2 + f1;
        Log.i(TAG, "strADIndex: " + strADIndex);
    }

    public void hideBanners()
    {
    }

    public void updateBanners()
    {
        // GONE hides directly, while VISIBLE is queued so the handler runs the full index walk
        // again.
        if (lastAdVisible == View.GONE)
            hideBanners();
        if (lastAdVisible == View.VISIBLE)
            handler.sendEmptyMessage(AD_CODE_BA_SHOW);
    }

    public boolean showBanner(int adIdx) {
        Log.i(TAG, "showBanner: " + adIdx);

        // Returns false for every index, so the banner walk in the handler tries each digit and
        // then stops.
        return false;
    }

    public boolean showInterstitial(int adIdx) {
        Log.i(TAG, "showInterstitial: " +adIdx);

        // True only for the Mi index with a loaded interstitial; false tells the handler loop to
        // try the next digit.
        if (adIdx == AD_IDX_MI)
        {
            if (mMIInterstitialAd != null && miInterReady)
            {
                miShowInterstitial();
                return true;
            }
        }

        return false;
    }

    public boolean showRewardVideoAd(int adIdx) {
        Log.i(TAG, "showRewardVideoAd: " +adIdx);

        // Same rule as showInterstitial, but for the Mi reward video and its ready flag.
        if (adIdx == AD_IDX_MI)
        {
            if (mMIRewardVideoAd != null && miRewardReady)
            {
                miShowRewardAd();
                return true;
            }
        }

        return false;
    }


    public ADManager() {

        Log.w(TAG, "version:" + VER);

        // Each construction replaces the static handler; the no-argument Handler binds to the
        // calling thread's Looper, so the constructor must run on a thread that has one, such as
        // the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AD_CODE_BA_HIDE) {
                    hideBanners();
                    lastAdVisible = View.GONE;
                }

                if (msg.what == AD_CODE_BA_SHOW) {
                    hideBanners();

                    // Stops at the first network that reports a shown banner, but marks the state
                    // visible even when none did.
                    for (int i = 0; i < strADIndex.length(); i++) {
                        int idx = strADIndex.charAt(i) - '0';
                        if (showBanner(idx)) break;
                    }

                    lastAdVisible = View.VISIBLE;
                }

                if (msg.what == AD_CODE_IT_CHECK) {
                    itResult = 0;//无广告
                    // Refreshes itResult so the next AD_CODE_IT_RET returns 1 only if a Mi
                    // interstitial is loaded at this moment.
                    if (mMIInterstitialAd != null && miInterReady)
                        itResult = 1;
                }

                if (msg.what == AD_CODE_IT_SHOW) {
                    // Tries networks in strADIndex order, then rotates the order whether or not
                    // any ad was shown.
                    for (int i = 0; i < strADIndex.length(); i++) {
                        int idx = strADIndex.charAt(i) - '0';
                        if (showInterstitial(idx)) break;
                    }
                    //循环切换
                    wrapIndex();
                }

                if (msg.what == AD_CODE_VD_CHECK) {
                    videoResult = 0;//无广告
                    if (mMIRewardVideoAd != null && miRewardReady)
                        videoResult = 1;
                }

                if (msg.what == AD_CODE_VD_SHOW) {
                    for (int i = 0; i < strADIndex.length(); i++) {
                        int idx = strADIndex.charAt(i) - '0';
                        if (showRewardVideoAd(idx))
                            break;
                    }
                    //循环切换
                    wrapIndex();
                }
            }
        };
    }

    //外部调用广告函数
    public static int geneAD(int code) {
        int result = 1;//缺省成功，就当没广告吧。
        switch (code) {
            case AD_CODE_BA_HIDE:
                handler.sendEmptyMessage(AD_CODE_BA_HIDE);
                break;
            case AD_CODE_BA_SHOW:
                handler.sendEmptyMessage(AD_CODE_BA_SHOW);
                break;
            case AD_CODE_IT_CHECK:
                int it_interval = paraInt3;
                if (it_interval <= 0) it_interval = min_interstitial_interval;
                // lastAdTick starts at class load, so even the first interstitial waits a full
                // interval. Example: paraInt3 = 0 gives 60 s, so a check 45000 ms after the last
                // show returns 0 without posting anything.
                long ticks = System.currentTimeMillis() - lastAdTick;
                if (ticks < it_interval * 1000) {//间隔不够
                    result = 0;
                } else {
                    // Returns the default 1 at once; the real readiness reaches itResult only
                    // after the handler runs, and is read with AD_CODE_IT_RET.
                    handler.sendEmptyMessage(AD_CODE_IT_CHECK);
                }
                break;
            case AD_CODE_IT_RET:
                result = itResult;
                break;
            case AD_CODE_IT_SHOW:
                int it_interval2 = paraInt3;
                if (it_interval2 <= 0) it_interval2 = min_interstitial_interval;
                long ticks2 = System.currentTimeMillis() - lastAdTick;
                if (ticks2 >= it_interval2 * 1000) {//间隔
                    // The gap restarts when the show request is posted, before it is known whether
                    // any ad actually shows.
                    lastAdTick = System.currentTimeMillis();
                    handler.sendEmptyMessage(AD_CODE_IT_SHOW);
                }
                break;
            // Video requests have no interval gate; check and show are posted straight away.
            case AD_CODE_VD_CHECK:
                handler.sendEmptyMessage(AD_CODE_VD_CHECK);
                break;
            case AD_CODE_VD_RET:
                result = videoResult;
                break;
            case AD_CODE_VD_SHOW:
                handler.sendEmptyMessage(AD_CODE_VD_SHOW);
                break;
        }
        // Hide, show, video check and any unknown code return 1.
        return result;
    }

    public void init(Activity act, int ad_index, String para1, String para2, String para3, String para4, int para_1, int para_2, int para_3, int para_4) {
        // Only the first call takes effect; later calls return before touching any parameter.
        if (context != null) return;

        context = act;
        adIndex = ad_index;
        paraStr1 = para1;
        paraStr2 = para2;
        paraStr3 = para3;
        paraStr4 = para4;

        paraInt1 = para_1;
        paraInt2 = para_2;
        paraInt3 = para_3;
        paraInt4 = para_4;

        // The decimal digits of ad_index become the show order, with digit 3 rewritten to 0, e.g.
        // 63 becomes "60", so both admob indices share one digit.
        strADIndex = String.valueOf(adIndex);
        strADIndex = strADIndex.replace(String.valueOf(AD_IDX_ADMOB2), String.valueOf(AD_IDX_ADMOB));

        // Runs after context and every parameter are stored, because createADs reads them.
        createADs();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    //获取当前组件在屏幕中的显示尺寸
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int calculateWidth;
        int calculateHeight;
        // Landscape: height is 10% of screen height and width 6.4 times that, e.g. 1920x1080 gives
        // 691x108. Portrait: width is 80% of screen width and height that width divided by 6.4,
        // e.g. 1080 wide gives 864x135.
        int landscapeBannerWidth = Math.round(screenSize.y * 0.1f * 6.4f);
        if (screenSize.x > screenSize.y) {
            calculateWidth = landscapeBannerWidth;
            calculateHeight = Math.round(screenSize.y * 0.1f);
        } else {
            calculateWidth = Math.round(screenSize.x * 0.8f);
            calculateHeight = Math.round(screenSize.x * 0.8f / 6.4f);
        }
        return new FrameLayout.LayoutParams(calculateWidth, calculateHeight);
    }

    //是否横屏
    private boolean isLandscape() {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // A square screen counts as portrait.
        return screenSize.x > screenSize.y;
    }

    //小米SDK///////////////////////////////////////////////////////////////////////////////////////////////////

    private void miLoadInterstitial() {
        // The InterstitialAd object is created once and reused for every reload.
        if (mMIInterstitialAd == null)
            mMIInterstitialAd = new InterstitialAd();

        //加载插屏广告
        mMIInterstitialAd.loadAd(mMiInterPosId, new InterstitialAd.InterstitialAdLoadListener() {

            @Override
            public void onAdLoadSuccess() {
                //广告加载成功.
                Log.i(TAG, "MI inter load succ");
                // Only this callback makes the ad showable; a failed load leaves miInterReady
                // false, so showInterstitial skips Mi and IT_CHECK reports 0.
                miInterReady = true;
            }

            @Override
            public void onAdRequestSuccess() {
                //广告请求成功.
                Log.i(TAG, "MI inter onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                //广告加载失败.
                Log.i(TAG, "MI inter onAdLoadFailed errorMsg=" + errorMsg);
            }
        });
    }

    private void miShowInterstitial() {
        // Repeats the caller's check so a direct call cannot show an unloaded ad.
        if (mMIInterstitialAd != null && miInterReady) {
            InterstitialAd.InterstitialAdInteractionListener interactionListener = new InterstitialAd.InterstitialAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "MI inter onAdShow");
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "MI inter onAdClosed");
                    // The flag is cleared before reloading so requests arriving meanwhile skip Mi
                    // until the new ad loads.
                    miInterReady = false;
                    miLoadInterstitial();
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoEnd() {
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    //渲染错误。
                    Log.i(TAG, "MI inter onRenderFail");
                    // A render failure is handled like a close: the ad is discarded and a fresh
                    // one requested.
                    miInterReady = false;
                    miLoadInterstitial();
                }

                @Override
                public void onVideoResume() {

                }
            };
            // Uses the Activity stored by init, so init must have run.
            mMIInterstitialAd.show(context, interactionListener);
        }
    }

    private void miLoadRewardAd() {
        // The RewardVideoAd object is created once and reused for every reload.
        if (mMIRewardVideoAd == null)
            mMIRewardVideoAd = new RewardVideoAd();

        //加载激励广告
        mMIRewardVideoAd.loadAd(mMiRewardPosId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                //广告加载成功.
                Log.i(TAG, "MI video load succ");
                // Mirrors the interstitial: only a successful load makes VD_CHECK report 1.
                miRewardReady = true;
            }

            @Override
            public void onAdRequestSuccess() {
                //广告请求成功.
                Log.i(TAG, "MI video onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                //广告加载失败.
                Log.i(TAG, "MI video onAdLoadFailed errorMsg=" + errorMsg);
            }
        });
    }

    private void miShowRewardAd() {
        if (mMIRewardVideoAd != null && miRewardReady) {
            RewardVideoAd.RewardVideoInteractionListener interactionListener = new RewardVideoAd.RewardVideoInteractionListener()
            {
                @Override
                public void onAdPresent()
                {
                    Log.i(TAG, "MI video onAdPresent");
                }

                @Override
                public void onAdClick()
                {
                }

                @Override
                public void onAdDismissed()
                {
                    Log.i(TAG, "MI video onAdDismissed");
                    // Clears readiness first, then requests the next video, as for interstitials.
                    miRewardReady = false;
                    miLoadRewardAd();
                }

                @Override
                public void onAdFailed(String msg)
                {
                    Log.i(TAG, "MI video onAdFailed");
                    // A failed show is treated like a dismissal and triggers a fresh load.
                    miRewardReady = false;
                    miLoadRewardAd();
                }

                @Override
                public void onVideoStart()
                {
                }

                @Override
                public void onVideoPause()
                {
                }

                @Override
                public void onVideoComplete()
                {
                }

                @Override
                public void onVideoSkip()
                {
                }

                @Override
                public void onPicAdEnd()
                {
                }

                // Reward completion is not passed back through geneAD; callers only see
                // videoResult from VD_CHECK.
                @Override
                public void onReward()
                {
                }
            };
            mMIRewardVideoAd.showAd(context, interactionListener);
        }
    }




    //创建广告组件
    private void createADs()
    {
        Log.w(TAG, "adIndex:" + adIndex);
        // Same digit rewrite as init; mainChannel is the first digit, e.g. adIndex 62 gives 6,
        // making Mi the main channel.
        String si = String.valueOf(adIndex);
        si = si.replace(String.valueOf(AD_IDX_ADMOB2), String.valueOf(AD_IDX_ADMOB));
        int mainChannel = si.charAt(0) - '0';

        // The other networks are only logged; Mi is the only one set up below.
        if (si.contains(String.valueOf(AD_IDX_ADMOB)))
        { //admob

            Log.i(TAG, "init admob");
        }

        if (si.contains(String.valueOf(AD_IDX_REM1)))
        { //rem1
            Log.i(TAG, "init rem1");
        }

        if (si.contains(String.valueOf(AD_IDX_GDT)))
        { //gdt
            Log.i(TAG, "init gdt");

        }

        if (si.contains(String.valueOf(AD_IDX_CB)))
        { //cb
            Log.i(TAG, "init cb");

        }

        if (si.contains(String.valueOf(AD_IDX_TT)))
        { //tt
            Log.i(TAG, "init tt");

        }


        if (si.contains(String.valueOf(AD_IDX_MI)))
        { //mi
            // paraStr values apply only when Mi leads the index, e.g. adIndex 26 loads Mi with
            // ADDefaultId IDs even if paraStr3 is set.
            boolean miIsMain = (mainChannel == AD_IDX_MI);
            Log.i(TAG, "init mi");

            // The paraStr fields must be non-null, because length() is called on each.
            String mi_appid = (miIsMain && paraStr1.length() > 0) ? paraStr1 : ADDefaultId.mi_default_appid;
            String mi_banid = (miIsMain && paraStr2.length() > 0) ? paraStr2 : ADDefaultId.mi_default_banid;
            String mi_interid = (miIsMain && paraStr3.length() > 0) ? paraStr3 : ADDefaultId.mi_default_interid;
            String mi_videoid = (miIsMain && paraStr4.length() > 0) ? paraStr4 : ADDefaultId.mi_default_videoid;

            mMiInterPosId = mi_interid;
            mMiRewardPosId = mi_videoid;

            // Initialisation is asynchronous and its result is only logged; the loads below start
            // without waiting for success.
            MimoSdk.init(context, new MimoSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "MI init succ");
                }

                @Override
                public void fail(int errorCode, String errorMsg) {
                    Log.i(TAG, "MI init fail code=" + errorCode + ",msg=" + errorMsg);
                }
            });

            miLoadInterstitial();
            miLoadRewardAd();
        }
    }
}
