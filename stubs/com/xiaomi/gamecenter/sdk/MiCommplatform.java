// Stand-in for Mi's game-center SDK (served by no registry here): sign-in services are not rebuilt.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Shows no screen and reaches no server. A login answers later on the main looper, cancelled
 * (-12) unless a test's own call to setLoginOutcome chose another answer; the exit dialog answers
 * 10001 (quit) unless a test's own call to setExitAnswer chose another.
 */
public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private int loginCode = -12;
    private String loginUid = null;
    private int exitAnswer = 10001;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code (and, with 0, the uid) that later logins answer. */
    public void setLoginOutcome(int code, String uid) {
        loginCode = code;
        loginUid = uid;
    }

    /** For tests only: what later exit dialogs answer. */
    public void setExitAnswer(int answer) {
        exitAnswer = answer;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        MiAccountInfo account = code == 0 ? new MiAccountInfo(loginUid) : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code, account));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int answer = exitAnswer;
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(answer));
    }
}
