// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Fetches nothing and draws nothing. A load answers on the main looper two seconds later, as a
 * fetch would: success for any position id but an empty one. A show answers shown, then closed.
 */
public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onRenderFail(int code, String msg);

        void onVideoResume();
    }

    private static final long LOAD_MILLIS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadAd(String posId, InterstitialAdLoadListener listener) {
        main.postDelayed(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onAdLoadFailed(-1, "empty position id");
                return;
            }
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, LOAD_MILLIS);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        main.post(() -> {
            listener.onAdShow();
            listener.onAdClosed();
        });
    }
}
