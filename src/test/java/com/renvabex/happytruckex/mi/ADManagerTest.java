/*
 * Checks ADManager's ad jobs by calling init and geneAD on the main thread and reading what it
 * logs under the ADManager tag. The ad SDK answers on the main looper and a load lands two seconds
 * after it is asked for, so each step idles the fake clock before asserting. From the assertions,
 * code 3 reports whether the interval has passed, 7 and 8 report a loaded interstitial and video,
 * 5 also gives 1 for a loaded video, 4 and 6 show them, and 2 and 1 turn banners on and off. The
 * last-ad time and the default ids are statics, so each test resets them around itself.
 */
package com.renvabex.happytruckex.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

/** The ad jobs, run as the game runs them: ADManager on the main thread, init, then geneAD codes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvabex.happytruckex.mi")
public class ADManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ADManager ads;

    /** Robolectric's clock starts anew each test, ADManager's statics don't: start as if just loaded. */
    @Before
    public void startAsJustLoaded() throws Exception {
        // Sets the static last-ad time to Robolectric's fake clock, the same clock idle advances,
        // so interval checks count from the start of each test.
        Field lastAdTick = ADManager.class.getDeclaredField("lastAdTick");
        lastAdTick.setAccessible(true);
        lastAdTick.setLong(null, ShadowSystem.currentTimeMillis());
    }

    @After
    public void restoreDefaults() {
        // Two tests blank this static default id, and statics outlive a test, so without this line
        // later tests' interstitial loads would fail.
        ADDefaultId.mi_default_interid = "YOUR_MI_INTERSTITIAL_ID";
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The idle(0) lets answers posted by the call, such as a show's callbacks and the rotation
     * log, run before the caller asserts.
     */
    private static int gene(int code) {
        int result = ADManager.geneAD(code);
        idle(0);
        return result;
    }

    private static List<String> logs() {
        return ShadowLog.getLogsForTag("ADManager").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Counts exact matches, which is needed where init runs twice in one test and logs the same
     * line again.
     */
    private static long count(String msg) {
        return logs().stream().filter(msg::equals).count();
    }

    private void init(int adIndex, String interId, int interval) {
        ads = new ADManager();
        ads.init(activity, adIndex, "app", "banner", interId, "video", 0, 0, interval, 0);
        // Two seconds covers the ad SDK's load delay, so init's loads have answered before a test
        // checks them.
        idle(2);
    }

    @Test
    public void setupInitsEachNamedNetworkAndLoadsMiAds() {
        init(62, "inter", 10);
        // With 62, init sets up gdt and mi from the two digits and leaves admob alone; mi's loads
        // succeed because an interstitial id is given.
        assertTrue(logs().containsAll(List.of("init gdt", "init mi", "MI init succ", "MI inter load succ", "MI video load succ")));
        assertFalse(logs().contains("init admob"));
    }

    @Test
    public void interstitialIsReadyOnceTheIntervalPassed() {
        init(62, "inter", 10);
        assertEquals(0, gene(3));
        idle(10);
        // At 2 s code 3 gives 0; at 12 s the interval of 10, counted from the test's start, has
        // passed.
        assertEquals(1, gene(3));
        assertEquals(1, gene(7));
    }

    @Test
    public void showingAnInterstitialRotatesTheOrderAndReloads() {
        init(62, "inter", 1);
        gene(4);
        // The show moves the first digit of 62 to the end, giving 26, and starts a new
        // interstitial load.
        assertTrue(logs().containsAll(List.of("MI inter onAdShow", "MI inter onAdClosed", "strADIndex: 26")));
        idle(1);
        gene(3);
        // The reload started at the show needs 2 s, so after 1 s code 7 still gives 0 and after 2
        // s it gives 1.
        assertEquals(0, gene(7));
        idle(1);
        gene(3);
        assertEquals(1, gene(7));
    }

    @Test
    public void rewardVideoIsReadyOnceLoaded() {
        init(62, "inter", 10);
        assertEquals(1, gene(5));
        assertEquals(1, gene(8));
    }

    @Test
    public void showingAVideoRotatesTheOrderAndReloads() {
        init(62, "inter", 10);
        gene(6);
        assertTrue(logs().containsAll(List.of("MI video onAdPresent", "MI video onAdDismissed", "strADIndex: 26")));
        gene(5);
        // The video reload also takes 2 s, so code 8 gives 0 right after the show and 1 after
        // idle(2).
        assertEquals(0, gene(8));
        idle(2);
        gene(5);
        assertEquals(1, gene(8));
    }

    @Test
    public void updateBannersReplaysTheLastRequest() {
        init(62, "inter", 10);
        gene(2);
        assertTrue(logs().containsAll(List.of("showBanner: 6", "showBanner: 2")));
        ads.updateBanners();
        idle(0);
        // updateBanners replays the last banner request, so showBanner: 6 now appears twice; after
        // code 1, a replay adds no further line and the count stays 2.
        assertEquals(2, count("showBanner: 6"));
        gene(1);
        ads.updateBanners();
        idle(0);
        assertEquals(2, count("showBanner: 6"));
    }

    @Test
    public void intervalDefaultsTo60AndAShowRequestStartsANewOne() {
        init(62, "inter", 0);
        idle(57);
        // Interval 0 falls back to 60 s. At 2 + 57 = 59 s code 3 gives 0 and code 4 shows nothing.
        // At 60 s code 3 gives 1, code 4 shows, and code 3 drops back to 0.
        assertEquals(0, gene(3));
        gene(4);
        assertFalse(logs().contains("MI inter onAdShow"));
        idle(1);
        assertEquals(1, gene(3));
        gene(4);
        assertTrue(logs().contains("MI inter onAdShow"));
        assertEquals(0, gene(3));
    }

    @Test
    public void digitThreeFoldsIntoZeroAndOneDigitDoesNotRotate() {
        init(63, "inter", 10);
        assertTrue(logs().containsAll(List.of("init admob", "init mi")));
        gene(6);
        // In 63 the 3 becomes 0, so after the video shows the order rotates from 60 to 06.
        assertTrue(logs().containsAll(List.of("showRewardVideoAd: 6", "strADIndex: 06")));

        // Clearing the log keeps the second init's lines apart from the first's.
        ShadowLog.clear();
        init(6, "inter", 10);
        gene(6);
        assertTrue(logs().contains("MI video onAdPresent"));
        // A one-digit index still shows the mi video but logs no rotation.
        assertFalse(logs().stream().anyMatch(m -> m.startsWith("strADIndex")));
    }

    @Test
    public void miIdsComeFromParasOnlyWhenMiIsFirstAndTheParaIsSet() {
        ADDefaultId.mi_default_interid = "";
        init(62, "inter", 10);
        // With the default id blank, the interstitial loads only from the given id and only when
        // mi's 6 comes first: 62 with an id loads, while 26, and 62 with an empty id, both fail.
        assertEquals(1, count("MI inter load succ"));
        init(26, "inter", 10);
        assertEquals(1, count("MI inter onAdLoadFailed errorMsg=empty position id"));
        init(62, "", 10);
        // The failure count reaches 2 because the log keeps every init's lines within the test.
        assertEquals(2, count("MI inter onAdLoadFailed errorMsg=empty position id"));
    }

    @Test
    public void aFailedLoadLeavesTheAdNotReadyAndIsNotRetried() {
        ADDefaultId.mi_default_interid = "";
        init(62, "", 10);
        idle(10);
        // After the failed load and ten idle seconds, code 3 gives 1 but code 7 gives 0, and code
        // 4 shows nothing.
        assertEquals(1, gene(3));
        assertEquals(0, gene(7));
        gene(4);
        assertFalse(logs().contains("MI inter onAdShow"));
        // Another 120 s bring no second load attempt, so the failure line stays at one.
        idle(120);
        assertEquals(1, count("MI inter onAdLoadFailed errorMsg=empty position id"));
    }

    @Test
    public void aSecondInitChangesNothing() {
        init(62, "inter", 10);
        ads.init(activity, 26, "", "", "", "", 0, 0, 10, 0);
        idle(0);
        // The second init with 26 and empty ids is ignored: no adIndex:26 is logged, and a show
        // still rotates from 62.
        assertEquals(1, count("adIndex:62"));
        assertFalse(logs().contains("adIndex:26"));
        gene(6);
        assertTrue(logs().contains("strADIndex: 26"));
    }
}
