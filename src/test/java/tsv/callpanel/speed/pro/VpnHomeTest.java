/*
 * Drives VPNHome under Robolectric through connecting, disconnecting, choosing a location, the VPN
 * permission, the traffic counters, the drawer, back, share, shortcuts and the alarm. Wherever the
 * app asks the system for something, the test plays the system's part. It builds the activity or
 * service VPNHome started from the recorded intent, delivers activity results with receiveResult,
 * sets what VpnService.prepare returns, and fires scheduled alarms. Some fetches finish after the
 * click that starts them, so those tests poll with waitFor. State is read back through prefs(),
 * the static ApplicationConstant.vpnUsedProfile and the static VpnStatus.
 */
package tsv.callpanel.speed.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.activities.DisconnectOneHourVPN;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import tsv.callpanel.speed.pro.home.AlarmNotificationService;
import tsv.callpanel.speed.pro.home.VPNHome;
import tsv.callpanel.speed.pro.location.LocationSet;
import tsv.callpanel.speed.pro.retrofit.retrofitCommon;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;

public class VpnHomeTest extends AppTest {

    private VPNHome home() {
        // setup() runs create, start and resume and makes the window visible, so clicks work as
        // soon as this returns.
        return Robolectric.buildActivity(VPNHome.class).setup().get();
    }

    /** Does the host's part once VPNHome has asked for the tunnel: the launcher, then the service. */
    private void runTunnel() {
        // Connecting only records a start of LaunchVPN, so it is created here from that intent to
        // run its part of the launch.
        Robolectric.buildActivity(LaunchVPN.class, startedActivity(LaunchVPN.class)).create();
        // OpenVPNService is built from the intent it was started with. startCommand(0, 1) passes
        // no flags and start id 1. The idle then lets the home screen show the new state.
        Robolectric.buildService(OpenVPNService.class, startedService(OpenVPNService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a home screen whose tunnel is up: base URL at the local server, permission already
     * granted, connect clicked, then the host steps.
     */
    private VPNHome connected() {
        prefs().setBaseUrl(serverUrl);
        // A null prepare result means VpnService.prepare reports permission as already granted. No
        // permission screen is requested, and the click goes straight on to the tunnel.
        ShadowVpnService.setPrepareResult(null);
        VPNHome home = home();
        click(home, R.id.btn_state);
        runTunnel();
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The download speed and total, then the upload speed and total, as shown. */
    private static List<String> counters(Activity activity) {
        return Arrays.asList(text(activity, R.id.txt_download_1), text(activity, R.id.txt_download_2),
                text(activity, R.id.txt_upload_1), text(activity, R.id.txt_upload_2));
    }

    private static int imageOf(Activity activity, int id) {
        // The shadow remembers which drawable resource the image came from, so tests compare ids
        // such as R.drawable.flag_de.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectFetchesTheProfileStoresItAndStartsTheVpn() {
        VPNHome home = connected();

        // The fetched profile text, credentials, protocol choice, location and app list are all
        // stored in prefs during the connect.
        assertTrue(prefs().getUserProfile().contains("remote de.vpn.example 1194"));
        assertEquals("member", prefs().getUserName());
        assertEquals("member-secret", prefs().getUserPassword());
        assertTrue(prefs().getOpenVpn());
        assertEquals("GER", prefs().getProfileLocation());
        assertEquals("com.android.chrome", prefs().getAppList().get(0).getPackageName());
        assertEquals(R.drawable.flag_de, imageOf(home, R.id.image_logout));

        // The profile actually started is the one held in the static vpnUsedProfile. Its allowed
        // apps match the stored app list.
        VpnProfile profile = ApplicationConstant.vpnUsedProfile;
        assertEquals("de.vpn.example", profile.mServerName);
        assertTrue(profile.mAllowedAppsVpn.contains("com.android.chrome"));
        assertEquals(profile.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());
        assertEquals("Disconnect", text(home, R.id.btn_state));
        assertEquals(R.drawable.ic_round_pause_button, imageOf(home, R.id.img_pause));
        // A dialog is showing after connecting; only the fact that it is shown is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Connecting schedules an alarm, the same one
        // hourlyAlarmAsksToDisconnectAndPostsServerChange later fires.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void connectUsesTheChosenLocation() {
        // The location must be stored before connecting. The server then follows it: USA gives
        // us.vpn.example.
        prefs().setUserLocation("USA");
        connected();
        assertEquals("us.vpn.example", ApplicationConstant.vpnUsedProfile.mServerName);
    }

    @Test
    public void connectFallsBackToTheGitUrlThenToTheRefreshedBaseUrl() throws Exception {
        // In the first pass the base URL is under missing/ while the git URL is the server itself.
        // The profile still arrives, as the wait on GER shows.
        prefs().setBaseUrl(serverUrl + "missing/");
        prefs().setGitBaseUrl(serverUrl);
        VPNHome home = home();
        click(home, R.id.btn_state);
        waitFor(() -> "GER".equals(prefs().getProfileLocation()));

        // The second pass clears the stored location so the wait can tell a new fetch from the old
        // one. It also moves the git URL under missing/ and offers serverUrl under the tree's name
        // key. The final assert shows the base URL was replaced by that value.
        prefs().setProfileLocation(null);
        prefs().setGitBaseUrl(serverUrl + "missing/");
        firebase("{\"name\": \"" + serverUrl + "\"}");
        ApplicationConstant.BASIC_CALL = "/nothing-here.json";
        VPNHome again = home();
        click(again, R.id.btn_state);
        waitFor(() -> "GER".equals(prefs().getProfileLocation()));
        assertEquals(serverUrl, prefs().getBaseUrl());
    }

    @Test
    public void storedBaseUrlWithoutSchemeIsTakenAsHttps() {
        assertEquals("https://gateway.example/profile?location=def&app=TURBO",
                retrofitCommon.getAPIService(prefs().getBaseUrl()).getProfile("def", "TURBO").request().url().toString());
        assertEquals(serverUrl + "profile?location=USA&app=TURBO",
                retrofitCommon.getAPIService(serverUrl).getProfile("USA", "TURBO").request().url().toString());
    }

    @Test
    public void connectWithoutNetworkOnlyAsksForOne() {
        VPNHome home = home();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the click only shows a toast and fetches nothing, so no
        // profile is stored.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(home, R.id.btn_state);
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getUserProfile());
    }

    @Test
    public void disconnectConfirmsStopsTheVpnAndClearsTheCounters() {
        VPNHome home = connected();
        // Nonzero totals are set before disconnecting so that the reset to zero below is visible.
        VpnStatus.updateByteCount(3000, 5000);
        click(home, R.id.btn_state);
        // The click only records a start of DisconnectVPN. The test builds it, and the positive
        // button of its confirm dialog stops the tunnel.
        Robolectric.buildActivity(DisconnectVPN.class, startedActivity(DisconnectVPN.class)).setup();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(VpnStatus.isVPNActive());
        assertEquals("Connect", text(home, R.id.btn_state));
        assertEquals(R.drawable.ic_play_button, imageOf(home, R.id.img_pause));
        // After the stop every counter reads zero: rates in bit/s and totals in kB.
        assertEquals(Arrays.asList("0.0 bit/s", "0.0 kB", "0.0 bit/s", "0.0 kB"), counters(home));
    }

    @Test
    public void byteCountsAppearInTheCounters() {
        VPNHome home = home();
        VpnStatus.updateByteCount(1536, 3 * 1024 * 1024);
        // The second update sets the rates. Download rises by 250 bytes: 250 × 8 = 2000 bits,
        // shown as 1.0 kbit/s. Upload rises by 125000 bytes: 1,000,000 bits, shown as 500.0
        // kbit/s. So each step is halved before scaling on base 1000. Totals use base 1024: 1786
        // bytes is 1.7 kB and 3,270,728 bytes is 3.1 MB.
        VpnStatus.updateByteCount(1536 + 250, 3 * 1024 * 1024 + 125000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1.0 kbit/s", "1.7 kB", "500.0 kbit/s", "3.1 MB"), counters(home));
    }

    @Test
    public void chosenLocationIsFetchedAndItsFlagShown() {
        prefs().setBaseUrl(serverUrl);
        VPNHome home = home();
        // Clicking the flag starts LocationSet for a result. The same recorded intent is reused
        // below to hand the result back.
        click(home, R.id.image_logout);
        Intent choose = startedActivity(LocationSet.class);
        ActivityController<LocationSet> location = Robolectric.buildActivity(LocationSet.class, choose).setup();
        ListView list = location.get().findViewById(R.id.list_location);
        // Row 9 stores USA, sets RESULT_OK and finishes the list.
        shadowOf(list).performItemClick(9);
        assertEquals("USA", prefs().getUserLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(location.get()).getResultCode());
        assertTrue(location.get().isFinishing());

        // receiveResult passes the recorded request to VPNHome's onActivityResult. The profile for
        // the new location arrives later, hence the wait before the flag is checked.
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, null);
        waitFor(() -> "USA".equals(prefs().getProfileLocation()));
        assertEquals(R.drawable.flag_us, imageOf(home, R.id.image_logout));
    }

    @Test
    public void locationWhoseServerRedirectsOffersTheInstall() {
        prefs().setBaseUrl(serverUrl);
        prefs().setUserLocation("KOR");
        VPNHome home = home();
        click(home, R.id.image_logout);
        shadowOf(home).receiveResult(startedActivity(LocationSet.class), Activity.RESULT_OK, null);
        waitFor(() -> "KOR".equals(prefs().getProfileLocation()));

        // For KOR, once the fetch has finished, the newest dialog offers an install. Its
        // btnReconnect reads Install and opens the store page for this package, and no profile is
        // added to ProfileManager.
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("This location needs the newest version of the app.", ((TextView) install.findViewById(R.id.txt_center)).getText().toString());
        Button button = install.findViewById(R.id.btnReconnect);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=tsv.callpanel.speed.pro", view.getDataString());
        assertTrue(ProfileManager.getInstance(app()).getProfiles().isEmpty());
    }

    @Test
    public void permissionGrantedForAPasswordProfileUsesTheStoredPassword() {
        prefs().setBaseUrl(serverUrl);
        // A non-null prepare result makes VpnService.prepare ask for permission, so VPNHome has to
        // start that intent for a result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        VPNHome home = home();
        OpenVPNStatusService status = Robolectric.buildService(OpenVPNStatusService.class).create().get();
        // Binding to OpenVPNStatusService is answered with this service's own binder, so VPNHome's
        // connection to the status service receives it.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), OpenVPNStatusService.class), status.onBind(null));
        click(home, R.id.btn_state);
        // The permission request comes only after the profile fetch, so the test polls for it.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        // Cleared before the result is delivered, so any later prepare call reports permission as
        // granted.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        VpnProfile profile = ApplicationConstant.vpnUsedProfile;
        // The started profile carries the credentials stored from the fetch.
        assertEquals("member", profile.mUsername);
        assertEquals("member-secret", profile.mPassword);
        // The button turns to Disconnect only once the service has started.
        Robolectric.buildService(OpenVPNService.class, startedService(OpenVPNService.class)).create().startCommand(0, 1);
        assertEquals("Disconnect", text(home, R.id.btn_state));
    }

    @Test
    public void permissionCancelledSaysSo() {
        prefs().setBaseUrl(serverUrl);
        VPNHome home = home();
        click(home, R.id.btn_state);
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        // A cancelled permission result produces a toast and nothing else checked here.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("User vpn permission cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumePublishesTheDisconnectAndRecentProfileShortcuts() {
        VPNHome home = connected();
        // A second VPNHome is set up after connecting. Its shortcuts include one to disconnect and
        // one for the last used profile, keyed by UUID.
        Robolectric.buildActivity(VPNHome.class).setup();
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : shortcuts.getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        assertTrue(ids.contains("disconnectVPN"));
        assertTrue(ids.contains(ApplicationConstant.vpnUsedProfile.getUUIDString()));
    }

    /** Plays the frames of the drawer's slide, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // DrawerLayout moves only when computeScroll runs, which normally happens while drawing.
        // Sixty frames of 16 ms give the slide about 960 ms of clock to finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuOpensAndClosesTheDrawer() {
        VPNHome home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_homevpn);
        // The same menu row toggles the drawer: the first click opens it and the second closes it.
        click(home, R.id.linear_menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(home, R.id.linear_menu);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backWhileDisconnectedAsksBeforeLeaving() {
        VPNHome home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(R.id.txt_center)).getText().toString());
        // In the exit dialog, btnReconnect only dismisses and keeps the activity. btnCancel is the
        // button that finishes it.
        exit.findViewById(R.id.btnReconnect).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareSendsTheInstallText() {
        VPNHome home = home();
        click(home, R.id.linear_gotoShare);
        Intent send = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with two spaces, at:, and the store link built from this package
        // name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("  at: https://play.google.com/store/apps/details?id=" + app().getPackageName()));
    }

    @Test
    public void choosingALocationWhileConnectedStopsTheTunnelAndReconnects() {
        VPNHome home = connected();
        VpnProfile first = ApplicationConstant.vpnUsedProfile;
        prefs().setUserLocation("USA");
        click(home, R.id.image_logout);
        // A location result while connected stops the tunnel at once, before any new fetch, so the
        // button reads Connect right away.
        shadowOf(home).receiveResult(startedActivity(LocationSet.class), Activity.RESULT_OK, null);
        assertFalse(VpnStatus.isVPNActive());
        assertEquals("Connect", text(home, R.id.btn_state));

        // The new tunnel starts through the same launcher-then-service steps. The earlier profile
        // is marked deleted, and the USA one replaces it.
        runTunnel();
        assertTrue(first.profileDeleted);
        assertEquals("us.vpn.example", ApplicationConstant.vpnUsedProfile.mServerName);
        assertEquals("Disconnect", text(home, R.id.btn_state));
    }

    @Test
    public void hourlyAlarmAsksToDisconnectAndPostsServerChange() {
        connected();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled during the connect is fired by sending its PendingIntent. A
        // cancelled intent fails the test as an AssertionError.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        try {
            alarm.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm leads to a start of AlarmNotificationService, which the test runs once through
        // handleIntent.
        Robolectric.buildIntentService(AlarmNotificationService.class, startedService(AlarmNotificationService.class))
                .create().handleIntent();

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // That run posts notification id 1 with the big text Server Change, on a channel that now
        // exists.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Server Change", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));

        // A start of DisconnectOneHourVPN was recorded along the way. Confirming its dialog stops
        // the tunnel.
        Robolectric.buildActivity(DisconnectOneHourVPN.class, startedActivity(DisconnectOneHourVPN.class)).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VpnStatus.isVPNActive());
    }
}
