/*
 * Tests Launcher through Robolectric: the terms dialog on first run, leaving by back, storing
 * remote settings from Firebase and the git configuration, refusing to go on without a network,
 * and the roughly ten-second splash that opens VPNHome once. Most tests first accept the terms so
 * the splash runs straight away. Time is advanced with the paused main looper rather than real
 * waits, except where work runs on other threads.
 */
package tsv.callpanel.speed.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsv.callpanel.speed.pro.home.VPNHome;
import tsv.callpanel.speed.pro.launcher.Launcher;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;

public class LauncherTest extends AppTest {

    /**
     * setup() drives the activity through create, start and resume, so its dialogs and timers are
     * already scheduled.
     */
    private static Launcher launch() {
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @Test
    public void firstRunAsksForTheTermsAndLaterRunsDoNot() {
        launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertFalse(prefs().getTermsandCondition());
        // btnReconnect is the accept button on this dialog; accepting saves the flag and closes
        // it.
        terms.findViewById(R.id.btnReconnect).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs().getTermsandCondition());

        // Resetting clears the last dialog record, so a null afterwards shows the second launch
        // opened no dialog.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheTermsLeavesTheLauncher() {
        Launcher launcher = launch();
        // Back on the dialog closes the Launcher without storing acceptance.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertFalse(prefs().getTermsandCondition());
    }

    @Test
    public void remoteSettingsAreStoredFromFirebaseAndTheGitConfig() throws Exception {
        prefs().setTermsandCondition(true);
        firebase("{\"realtspeed\": {\"gateaw\": \"vpn-gateway.example\", \"enablead\": \"false\"}}");
        launch();
        // Gateway and ad settings come from the Firebase file, and the git base URL is the local
        // server set in resetProcessState. The test waits until the git flag is stored, since that
        // work ends off the main thread.
        waitFor(() -> prefs().getGitEnable());
        assertEquals(serverUrl, prefs().getGitBaseUrl());
        assertEquals("vpn-gateway.example", prefs().getBaseUrl());
        assertFalse(prefs().getAdEnable());
        assertTrue(prefs().getFirebaseEnable());
    }

    @Test
    public void remoteSettingsWithoutTheirKeysStoreNothing() throws Exception {
        prefs().setTermsandCondition(true);
        firebase("{\"realtspeed\": {\"enablead\": \"false\"}}");
        // Only this test changes BASIC_CALL; resetProcessState restores it before the next one.
        ApplicationConstant.BASIC_CALL = "/profile?location=def&app=TURBO";
        launch();
        // No stored flag marks the end here, so the test sleeps and then idles to let background
        // work finish before checking that the defaults remain.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getGitEnable());
        assertEquals("gateway.example", prefs().getBaseUrl());
        assertTrue(prefs().getAdEnable());
        assertFalse(prefs().getFirebaseEnable());
    }

    @Test
    public void withoutNetworkItAsksForOneAndStays() {
        prefs().setTermsandCondition(true);
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes VpnCommonUtils.isConnectingToInternet return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        Launcher launcher = launch();
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        // Eleven seconds is past the ten-second splash, so nothing started by then means the
        // Launcher never moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void progressFillsAndVpnHomeOpensAfterTenSeconds() {
        prefs().setTermsandCondition(true);
        Launcher launcher = launch();
        ProgressBar progress = launcher.findViewById(R.id.progressBar);
        // At 9.9 seconds the splash has not yet opened VPNHome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertNull(shadowOf(app()).getNextStartedActivity());

        long end = System.currentTimeMillis() + 15000;
        // Idles the looper until the bar reaches 100, capped at 15 seconds of real time so a stuck
        // bar fails the assertion instead of hanging.
        while (progress.getProgress() < 100 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, progress.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(VPNHome.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void rotatingDuringTheSplashOpensVpnHomeOnce() {
        prefs().setTermsandCondition(true);
        // recreate replaces the activity mid-splash; the second null check shows the two instances
        // open VPNHome only once between them.
        Robolectric.buildActivity(Launcher.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(VPNHome.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
