// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Fetches nothing and plays nothing. A load answers on the main looper two seconds later, as a
 * fetch would: success for any position id but an empty one. A show answers present, reward,
 * then dismissed.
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

    private static final long LOAD_MILLIS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadAd(String posId, RewardVideoLoadListener listener) {
        main.postDelayed(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onAdLoadFailed(-1, "empty position id");
                return;
            }
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, LOAD_MILLIS);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        main.post(() -> {
            listener.onAdPresent();
            listener.onReward();
            listener.onAdDismissed();
        });
    }
}
