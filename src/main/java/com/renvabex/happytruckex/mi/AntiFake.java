/*
 * No-op gate with the same calls as AntiAddictionMi: passAnti always allows play, and back presses
 * are never consumed.
 */
package com.renvabex.happytruckex.mi;

import android.content.Intent;

public class AntiFake {
    public AntiFake() {
    }

    //是否放行
    public boolean passAnti()
    {
        return true;
    }

    public boolean onBackPressed() {

        return false;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
