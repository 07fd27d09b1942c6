/*
 * Robolectric tests of the launcher menu screen. They cover starting it from the launch intent,
 * buttons opening screens behind a timed ad step, the Play files check for a recording, the share,
 * more-apps and rate intents, and the back-button exit flow with its stored preferences. Helpers
 * launch the menu, advance the main looper's clock and read the next started activity. The tests
 * rely on the clock moves they make, so the order of clicks and idles within a test matters.
 */
package com.ma.perfectpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void clearStatuses() {
        // These statics outlive a single test, so each test starts with all three cleared.
        ActivitySecond.rateStatus = ActivitySecond.laterStatus = ActivitySecond.noStatus = null;
    }

    // Starts the app as a launcher does: the package manager's launch intent.
    static ActivitySecond launch() throws Exception {
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent is the one built, so the cast below fails if the
        // launcher activity is not ActivitySecond.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivitySecond) Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call takes one intent off the shadow's queue. An explicit intent yields its class
        // name, an implicit one yields its action and data joined by a space, and no intent yields
        // null.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void launchIntentOpensMenu() throws Exception {
        ActivitySecond menu = launch();
        assertTrue(menu.app.interstitialAd.isLoaded());
        // The ad view becomes visible only once the posted tasks run.
        idle(0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void screensOpenBehindTheAdGate() throws Exception {
        ActivitySecond menu = launch();
        // The first tap shows the ad; the screen opens when it closes.
        click(menu, R.id.imgPlay);
        // Nothing starts until the ad closes, which idle(0) lets happen.
        assertNull(nextStarted(menu));
        idle(0);
        assertEquals(PianowithSub.class.getName(), nextStarted(menu));
        // Within 25 s the gate is closed and the screen opens at once.
        click(menu, R.id.imgPlaysub);
        // There is no idle here: within the window, the second screen opens during the click
        // itself.
        assertEquals(PianowithoutSub.class.getName(), nextStarted(menu));
        // After 25 s the (reloaded) ad is offered again.
        idle(25000);
        click(menu, R.id.imgcolors);
        assertNull(nextStarted(menu));
        idle(0);
        assertEquals(PianoColors.class.getName(), nextStarted(menu));
    }

    @Test
    public void playFilesNeedsARecordingInTheTree() throws Exception {
        ActivitySecond menu = launch();
        // An empty folder two levels under PianoRecorder is not enough, but the file later created
        // in it is, so the search reaches nested folders.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "PianoRecorder/a/b");
        assertTrue(dir.mkdirs());
        click(menu, R.id.imgPlayfiles);
        assertEquals("No any recordings found.", ShadowToast.getTextOfLatestToast());
        idle(0);
        assertNull(nextStarted(menu));

        assertTrue(new File(dir, "x.mp4").createNewFile());
        click(menu, R.id.imgPlayfiles);
        idle(0);
        assertEquals(RecordingFileList.class.getName(), nextStarted(menu));
    }

    @Test
    public void shareMoreAppsAndRateStartTheirIntents() throws Exception {
        ActivitySecond menu = launch();
        click(menu, R.id.share_img);
        assertNull(nextStarted(menu));
        // The share intent starts only after a delay that 400 ms of clock time covers.
        idle(400);
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ma.perfectpiano"));
        click(menu, R.id.more_img);
        idle(400);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted(menu));
        click(menu, R.id.rate_img);
        idle(400);
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.ma.perfectpiano", nextStarted(menu));
    }

    @Test
    public void doubleBackShowsExitDialogAndRateItIsRemembered() throws Exception {
        ActivitySecond menu = launch();
        click(menu, R.id.ic_back);
        assertEquals("Pleaseclick Again", ShadowToast.getTextOfLatestToast());
        // A second press after 2 s counts as a first press again.
        idle(2000);
        click(menu, R.id.ic_back);
        assertNull(ShadowDialog.getLatestDialog());
        // This press follows closely, completing the pair that opens the exit dialog.
        click(menu, R.id.ic_back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Rate it stores both the rate and no preferences, opens the store page and finishes the
        // menu.
        dialog.findViewById(R.id.tvRateit).performClick();
        SharedPreferences prefs = menu.getSharedPreferences("MyPref", 0);
        assertEquals("rateThisApp", prefs.getString("rate", null));
        assertEquals("noThisApp", prefs.getString("no", null));
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.ma.perfectpiano", nextStarted(menu));
        assertTrue(menu.isFinishing());

        // Once rated, a double back press leaves without a dialog.
        ShadowDialog.reset();
        // The preferences written above persist into this second launch.
        ActivitySecond again = launch();
        click(again, R.id.ic_back);
        click(again, R.id.ic_back);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitForgetsTheLaterStatus() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // commit writes synchronously, so the menu sees the later status when it starts.
        prefs.edit().putString("true", "laterThisApp").commit();
        ActivitySecond menu = launch();
        menu.onBackPressed();
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        // Exit removes that key entirely, not only its value.
        assertFalse(prefs.contains("true"));
        assertTrue(menu.isFinishing());
    }
}
