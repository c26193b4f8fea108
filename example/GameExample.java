/*
 * Plays a scripted session against the plug-in under Robolectric and prints each result rather
 * than asserting it. ADManager's geneAD codes run in the order a game would call them. Idle steps
 * move the fake main-looper clock between calls so that delayed loads, shows and reloads answer in
 * between. The login gate, its exit dialog and the no-login gate come last.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvabex.happytruckex.mi.ADManager;
import com.renvabex.happytruckex.mi.AntiAddictionMi;
import com.renvabex.happytruckex.mi.AntiFake;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Does the game's part: loads the plug-in into an Activity and calls it as the game does. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvabex.happytruckex.mi")
public class GameExample {
    /**
     * Moves the main looper's fake clock forward and runs every task that falls due; idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The idle(0) runs the answers posted by the call, such as a show's callbacks, before the next
     * step.
     */
    private static void ad(int code) {
        System.out.println("geneAD(" + code + ") = " + ADManager.geneAD(code));
        idle(0);
    }

    @Test
    public void playAsTheGame() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ADManager ads = new ADManager();
        // Index 62 sets up the networks for digits 6 and 2, and 30 is the interval in seconds that
        // code 3 waits for before it reports 1.
        ads.init(activity, 62, "sample-app", "sample-banner", "sample-inter", "sample-video", 0, 0, 30, 0);
        idle(2);

        ad(5);
        ad(8);
        ad(6);
        ad(5);
        ad(8);
        idle(2);
        ad(5);
        ad(8);

        ad(3);
        idle(30);
        ad(3);
        ad(7);
        ad(4);
        idle(2);
        ad(3);

        ad(2);
        ad(1);
        ads.updateBanners();
        idle(0);

        AntiAddictionMi anti = new AntiAddictionMi(activity);
        idle(0);
        System.out.println("AntiAddictionMi.passAnti() = " + anti.passAnti());
        idle(5);
        System.out.println("after a retry, passAnti() = " + anti.passAnti());
        // Under the default exit answer 10001 the plug-in kills its process once idle runs it;
        // Robolectric only records the kill, so the session goes on and prints true.
        System.out.println("onBackPressed() = " + anti.onBackPressed());
        idle(0);
        System.out.println("process killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));

        AntiFake fake = new AntiFake();
        System.out.println("AntiFake.passAnti() = " + fake.passAnti() + ", onBackPressed() = " + fake.onBackPressed());
    }
}
