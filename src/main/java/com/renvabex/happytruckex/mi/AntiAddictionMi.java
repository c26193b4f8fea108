/*
 * Gates play on a Xiaomi game center login: the constructor records user consent and starts a
 * login, and passAnti reports whether any attempt has succeeded. A cancelled or failed login
 * schedules one retry five seconds later, and each further cancel or failure schedules another.
 * Back presses go through the SDK exit dialog, which kills the process when the player confirms.
 */
package com.renvabex.happytruckex.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class AntiAddictionMi {
    private Activity mainActivity = null;

    private boolean loginSucc = false;
    private boolean jobFlag = false;

    /**
     * Created with no Looper argument, so the object must be built on a thread that has one.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public AntiAddictionMi(Activity act) {
        mainActivity = act;

        MiCommplatform.getInstance().onUserAgreed(mainActivity);

        //登录
        login();
    }





    //登录，无结果，必须不断自检
    public void login() {
        MiCommplatform.getInstance().miLogin(mainActivity, new OnLoginProcessListener() {
            /** 登录结果返回，根据返回码区别对待不同的登录结果
             * @param code 返回码，区分登录结果
             * @param accountInfo ： 登录成功时为帐户信息
             */
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0://登录成功
                        Log.w("MIGAME", "login succ\nuid:" + accountInfo.getUid());
                        // loginSucc is only ever set to true, so passAnti stays true for the rest
                        // of the session.
                        loginSucc = true;
                        break;
                    case -12://取消登录
                        Log.w("MIGAME", "cancel login");
                        startLoginJob();
                        break;
                    case -18006://重复登录
                        Log.w("MIGAME", "just login, do not repeat!");
                        break;
                    case -102://登录失败
                        Log.w("MIGAME", "login failed");
                        startLoginJob();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //启动自检任务
    public void startLoginJob() {
        // jobFlag allows at most one pending retry; the runnable clears it so a later failure can
        // schedule the next one.
        if (jobFlag) return;
        jobFlag = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jobFlag = false;
                if (!loginSucc) {
                    login();
                }
            }
        }, 5000);
    }

    //是否放行
    public boolean passAnti()
    {
        return loginSucc;
    }

    //退出游戏
    public boolean onBackPressed() {
        MiCommplatform.getInstance().miAppExit(mainActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    //用户退出游戏
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

        // Returns true whatever the player chooses in the dialog; the process ends only on code
        // 10001.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
