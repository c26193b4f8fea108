// Stand-in for Mi's game-center SDK (served by no registry here): sign-in services are not rebuilt.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
