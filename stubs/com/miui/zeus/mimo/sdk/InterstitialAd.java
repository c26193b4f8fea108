// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

/** Fetches and draws nothing; answers as Answers says. A show answers shown, then closed. */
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

    public void loadAd(String posId, InterstitialAdLoadListener listener) {
        Answers.load(posId, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, listener::onAdLoadFailed);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        Answers.later(() -> {
            listener.onAdShow();
            listener.onAdClosed();
        });
    }
}
