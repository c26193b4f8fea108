/*
 * Checks AntiAddictionMi's login gate and exit dialog, and AntiFake's pass-through, against the
 * game-center SDK. The SDK's singleton answers logins and exit dialogs on the main looper, with
 * codes a test sets beforehand. Because these answers are only posted, each check idles the looper
 * before reading passAnti or the MIGAME log. The singleton outlives a test, so its answers are put
 * back after every one.
 */
package com.renvabex.happytruckex.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The login gate, the exit dialog and the gate for builds without login. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restoreStandIn() {
        // Puts back the singleton's starting answers, -12 for login and 10001 for exit, so a code
        // set in one test does not leak into later tests.
        MiCommplatform.getInstance().setLoginOutcome(-12, null);
        MiCommplatform.getInstance().setExitAnswer(10001);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long count(String msg) {
        return ShadowLog.getLogsForTag("MIGAME").stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void passesOnlyAfterASuccessfulLogin() {
        MiCommplatform.getInstance().setLoginOutcome(0, "uid-7");
        AntiAddictionMi anti = new AntiAddictionMi(activity);
        // The login answer is only posted, so the gate stays closed until idle(0) runs it.
        assertFalse(anti.passAnti());
        idle(0);
        assertTrue(anti.passAnti());
        // The success log carries the uid after a newline, and one login gives exactly one such
        // line.
        assertEquals(1, count("login succ\nuid:uid-7"));
    }

    @Test
    public void backOpensTheExitDialogAndQuitKills() {
        assertTrue(new AntiAddictionMi(activity).onBackPressed());
        idle(0);
        // Answer 10001 leads the plug-in to kill its process; ShadowProcess records the kill
        // without ending the run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherExitAnswersKeepTheProcess() {
        // Any exit answer other than 10001, here 10002, leaves the process alive.
        MiCommplatform.getInstance().setExitAnswer(10002);
        assertTrue(new AntiAddictionMi(activity).onBackPressed());
        idle(0);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelRetriesOneAtATimeUntilALoginSucceeds() {
        AntiAddictionMi anti = new AntiAddictionMi(activity);
        idle(0);
        anti.startLoginJob();
        idle(5);
        // With the default -12 answer, exactly two cancels are logged by the five-second mark.
        assertEquals(2, count("cancel login"));
        MiCommplatform.getInstance().setLoginOutcome(0, "uid-7");
        idle(5);
        assertTrue(anti.passAnti());
        idle(20);
        // Once a login succeeds, twenty more seconds bring no further cancel and only one success
        // line, so retries stop.
        assertEquals(2, count("cancel login"));
        assertEquals(1, count("login succ\nuid:uid-7"));
    }

    @Test
    public void failureRetriesAgainAfterAFailedRetry() {
        MiCommplatform.getInstance().setLoginOutcome(-102, null);
        AntiAddictionMi anti = new AntiAddictionMi(activity);
        idle(10);
        // Failure code -102 is retried too: three failures land within ten seconds and the gate
        // stays shut.
        assertEquals(3, count("login failed"));
        assertFalse(anti.passAnti());
    }

    @Test
    public void repeatLoginNeitherPassesNorRetries() {
        MiCommplatform.getInstance().setLoginOutcome(-18006, null);
        AntiAddictionMi anti = new AntiAddictionMi(activity);
        idle(20);
        // Code -18006 is logged once in twenty seconds, so it is neither retried nor taken as a
        // pass.
        assertEquals(1, count("just login, do not repeat!"));
        assertFalse(anti.passAnti());
    }

    @Test
    public void buildsWithoutLoginAlwaysPassAndLeaveBackToTheGame() {
        AntiFake fake = new AntiFake();
        // AntiFake passes without any login and returns false from onBackPressed, where
        // AntiAddictionMi returns true.
        assertTrue(fake.passAnti());
        assertFalse(fake.onBackPressed());
    }
}
