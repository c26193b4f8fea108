// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

/**
 * Fetches and plays nothing; answers as Answers says. A show answers present, reward, then
 * dismissed.
 */
public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoSkip();

        void onPicAdEnd();

        void onReward();
    }

    public void loadAd(String posId, RewardVideoLoadListener listener) {
        Answers.load(posId, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, listener::onAdLoadFailed);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        Answers.later(() -> {
            listener.onAdPresent();
            listener.onReward();
            listener.onAdDismissed();
        });
    }
}
