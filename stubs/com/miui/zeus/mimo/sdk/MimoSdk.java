// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

/** Starts nothing; init answers success later on the main looper. */
public class MimoSdk {
    public interface InitCallback {
        void success();

        void fail(int errorCode, String errorMsg);
    }

    public static void init(Context context, InitCallback callback) {
        Answers.later(callback::success);
    }
}
