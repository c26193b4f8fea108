// Stand-in for Mi's ad SDK (served by no registry here): ad services are not rebuilt.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BiConsumer;

/** How the stand-in's ads answer: on the main looper, a load two seconds later as a fetch would. */
final class Answers {
    private static final long LOAD_MILLIS = 2000;

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Loaded for any position id but an empty one. */
    static void load(String posId, Runnable loaded, BiConsumer<Integer, String> failed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (posId == null || posId.isEmpty()) {
                failed.accept(-1, "empty position id");
            } else {
                loaded.run();
            }
        }, LOAD_MILLIS);
    }
}
