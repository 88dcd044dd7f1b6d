/*
 * Runs the home screen of the VPN client: it wires the drawer and navigation rows, loads ads, and
 * drives the connect and disconnect flow from one toggle button. A connect tap calls
 * getApiProfile, which tries three endpoint tiers in turn and stores the returned settings,
 * credentials, server code and app list in SetLocalPreferences. On success, changeVpnProfile
 * clears the stored OpenVPN profiles and runs chained AsyncTasks that import, add and start the
 * new profile through the de.blinkt.openvpn library. VpnStatus callbacks then update the button
 * text, icon and traffic counters on the UI thread. The button text doubles as the connection
 * state, and ApplicationConstant.vpnUsedProfile is the profile shared between the import tasks,
 * the password handling and the launch code. A one-hour alarm and a one-hour disconnect timer are
 * armed on each successful fetch.
 */
package tsv.callpanel.speed.pro.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.activities.CheckVpnStatus;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IServiceStatus;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnProfileHelper;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.fragmentDataSet.FragmentDataActivity;
import tsv.callpanel.speed.pro.localData.SetLocalPreferences;
import tsv.callpanel.speed.pro.location.LocationSet;
import tsv.callpanel.speed.pro.retrofit.APIService;
import tsv.callpanel.speed.pro.retrofit.SelectedAppList;
import tsv.callpanel.speed.pro.retrofit.VPNProfileModel;
import tsv.callpanel.speed.pro.retrofit.retrofitCommon;
import tsv.callpanel.speed.pro.shortcut.ShortActivity;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;
import tsv.callpanel.speed.pro.utils.VpnCommonUtils;

/**
 * Registers itself with VpnStatus for state, log and byte-count events. The click, back and
 * location-return handlers read the button text ("Connect" or "Disconnect", set in
 * setUpdateStatus) to decide whether a tunnel is up.
 */
public class VPNHome extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.LogListener, VpnStatus.ByteCountListener {
    /**
     * Its text is compared with "CONNECT" case-insensitively, so the "Connect" written by
     * setUpdateStatus matches.
     */
    Button btn_state;
    /**
     * Disabled while a profile request or disconnect is in progress. It is re-enabled by a
     * CONNECTED, DISCONNECTED or NOPROCESS state update, or by setDisconnect when every endpoint
     * tier fails.
     */
    RelativeLayout connect;
    TextView connectStatus;
    ImageView imgLocation;
    /**
     * Written under the "version" key of every shortcut's extras. Raising it makes
     * updateDynamicShortcuts rebuild each existing shortcut whose stored value differs.
     */
    static final int SHORTCUT_VERSION = 1;
    /**
     * Holds whichever task of the profile import chain was started most recently; each new task
     * overwrites the reference.
     */
    private AsyncTask<Void, Void, Integer> mProfileAdd;
    /**
     * Request code checked in onActivityResult. mConnection also passes it to re-enter that branch
     * after it caches passwords.
     */
    private final static int START_VPN_PROFILE = 70;
    /**
     * Request code for the LocationSet screen. RESULT_OK reconnects with the newly chosen
     * location.
     */
    private final static int RESTART_VPN_PROFILE = 80;
    /**
     * The same request code combined with the same AlarmReceiver intent yields the same
     * PendingIntent, so a later alarm replaces the earlier one and cancel removes it.
     */
    private final static int ALARM_REQUEST_CODE = 133;
    // Password types passed to the status service's password cache
    private final static int PASSWORD_FOR_AUTH_REPLY_PW = 3;
    private final static int PASSWORD_FOR_CERT_REPLY_PKCS12 = 2;
    /**
     * A new dialog is created for each connect attempt, and a delayed runnable dismisses it after
     * 12 seconds.
     */
    Dialog dialogConnect;
    /**
     * Stays null when ads are disabled, so each place that shows it checks for null before
     * isLoaded().
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView, mAdViewMedium;
    private DrawerLayout drawerHomePage;
    private LinearLayout linearMenu_favorite, linearMenu_graph, linearMenu_location,
            linearMenu_share, linearMenu_about, linear_menu, linear_gotofavoute, linear_setting, linear_graph, linear_gotoShare;
    ImageView imageViewConnect;
    TextView uploadBitSecond, uploadKb, downLoadBit, downloadKb;
    /**
     * Built in onCreate only when ads are enabled; otherwise they stay null. The dialogs try to
     * attach adViewDialog and fall back to their own layout AdView when that throws.
     */
    public static AdView adViewDialog, adViewDialogDisconnect;
    /**
     * Stays zero until the first byte-count callback stores a timestamp in tenths of a second.
     */
    private long firstTs;
    /**
     * Recreated by addVpnProfileData and addVpnProfilePermission just before the AsyncTasks that
     * call profileImport and userAddProfile on it.
     */
    VpnProfileHelper vpnProfileHelper;
    /**
     * Filled from the stored user password when the profile needs a certificate or PKCS12
     * password. It is passed to needUserPWInput and cached in the status service under type 2.
     */
    private String mTransientCertOrPCKS12PW;
    /**
     * Read in onActivityResult: the profile starts only while this is false and the showlogwindow
     * preference is true.
     */
    boolean mLogdata = false;
    /**
     * Passed to needUserPWInput and cached in the status service under type 3, but only when it is
     * non-null.
     */
    private String mTransientAuthPW;
    /**
     * Broadcast to AlarmReceiver, created in onCreate. alarmPopup and stopAlarmManager depend on
     * it being set first.
     */
    PendingIntent pendingIntent;
    /**
     * Timer for the one-hour disconnect. It is cancelled when rescheduled and in onDestroy, so at
     * most one such task is pending.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_home);
        // Must come before the listener setup below, because every setOnClickListener call uses a
        // view field that init assigns.
        init();
        // The completion callback is empty, and the ad requests below are issued right away
        // instead of waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        SetLocalPreferences setLocalPreferences = new SetLocalPreferences(VPNHome.this);
        // When the stored ad flag is off, none of the ad objects are created and mAdView,
        // mAdViewMedium, mInterstitialAd and both static dialog ad views stay null.
        if (setLocalPreferences.getAdEnable()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdViewMedium = findViewById(R.id.adViewmedium);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdViewMedium.loadAd(adRequest1);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // An interstitial can be shown only once, so a new one is requested as soon as the
            // current one closes, ready for the next disconnect or dialog dismissal.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            // Built in code rather than inflated, so connectDialog and exitDialog can add this one
            // preloaded view into their containers.
            adViewDialog = new AdView(this);
            adViewDialog.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adViewDialog.setAdUnitId("YOUR_CONNECT_DIALOG_AD_UNIT_ID");
            AdRequest request = new AdRequest.Builder().build();
            adViewDialog.loadAd(request);

            adViewDialogDisconnect = new AdView(this);
            adViewDialogDisconnect.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adViewDialogDisconnect.setAdUnitId("YOUR_DISCONNECT_DIALOG_AD_UNIT_ID");
            AdRequest request2 = new AdRequest.Builder().build();
            adViewDialogDisconnect.loadAd(request2);
            // All callbacks are empty; the listener only marks where ad events arrive.
            adViewDialog.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }

        // With flags 0, a matching existing PendingIntent is returned instead of a new one, which
        // keeps alarmPopup and stopAlarmManager acting on the same alarm.
        pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE,
                new Intent(this, AlarmReceiver.class),
                0);
        // Opens LocationSet for a result; RESTART_VPN_PROFILE handling then reconnects.
        imgLocation.setOnClickListener((v) -> {
            gotoLocation();
        });
        linear_graph.setOnClickListener((v) -> {
            gotoCheckUsage();
        });
        linear_setting.setOnClickListener((v) -> {
            gotoSettings();
            drawerHomePage.closeDrawers();
        });
        linear_gotofavoute.setOnClickListener((v) -> {
            gotoAddFavourite();
        });
        linearMenu_favorite.setOnClickListener((v) -> {
            gotoAddFavourite();
            drawerHomePage.closeDrawers();
        });
        linearMenu_graph.setOnClickListener((v) -> {
            gotoCheckUsage();
            drawerHomePage.closeDrawers();
        });
        linearMenu_location.setOnClickListener((v) -> {
            gotoLocation();
            drawerHomePage.closeDrawers();
        });
        linearMenu_share.setOnClickListener((v) -> {
            gotoShare();
            drawerHomePage.closeDrawers();
        });
        // This row sits outside the drawer, so unlike the menu rows it does not close the drawer.
        linear_gotoShare.setOnClickListener((v) -> gotoShare());
        linearMenu_about.setOnClickListener((v) -> {
            gotoAbout();
            drawerHomePage.closeDrawers();
        });
        // Toggles the start-edge drawer: closes it if open, otherwise opens it.
        linear_menu.setOnClickListener((v) -> {
            if (drawerHomePage.isDrawerOpen(Gravity.START)) {
                drawerHomePage.closeDrawers();
            } else {
                drawerHomePage.openDrawer(Gravity.START);
            }
        });
        // A "Connect" label starts a fresh profile fetch, shows the connect dialog and arms the
        // one-hour alarm. Any other label, in practice "Disconnect", opens DisconnectVPN. The
        // button is disabled in both cases until a state update re-enables it.
        btn_state.setOnClickListener((v) -> {
            if (btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
                connect.setEnabled(false);
                SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                // With no saved location, "def" is sent as the location code.
                if (pref.getUserLocation() != null) {
                    getApiProfile(pref.getUserLocation(), VPNHome.this);
                } else {
                    getApiProfile("def", VPNHome.this);
                }
                // The status text is set but left hidden; setUpdateStatus also keeps it gone in
                // every handled state.
                connectStatus.setVisibility(View.GONE);
                connectStatus.setText("Connection progress");
                connectDialog(VPNHome.this);
                // The alarm is armed when the fetch starts, not after the tunnel comes up.
                alarmPopup();
            } else {
                // Disabled here and re-enabled when the disconnect produces a DISCONNECTED or
                // NOPROCESS state.
                connect.setEnabled(false);
                startActivity(new Intent(VPNHome.this, DisconnectVPN.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // ShortcutManager exists only from API 25 (N_MR1), which is why the shortcut refresh is
        // guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            updateDynamicShortcuts();
        }
        // State and byte-count listeners are added here and removed in onPause, so the UI updates
        // only while the screen is visible.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        // Re-reads the stored server code, since a profile fetch or the location screen may have
        // changed it while the activity was paused.
        getImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the log listener that startCheckVPN adds, and cancels the pending disconnect
        // timer so its task cannot run against a finished activity.
        VpnStatus.removeLogListener(this);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the launcher shortcuts in step with the stored profiles: one fixed disconnect shortcut
     * plus up to the per-activity limit minus one shortcuts for the most recently used profiles.
     * It does this by comparing the existing dynamic shortcuts with that target set, then issuing
     * update, remove, add and disable calls in batches.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    void updateDynamicShortcuts() {
        PersistableBundle pBundle = new PersistableBundle();
        pBundle.putInt("version", SHORTCUT_VERSION);

        ShortcutManager applicationShortCutManager = getSystemService(ShortcutManager.class);
        // While the system is rate-limiting shortcut changes, the refresh is skipped entirely
        // until the next onResume.
        if (applicationShortCutManager.isRateLimitingActive())
            return;
        List<ShortcutInfo> shortcuts = applicationShortCutManager.getDynamicShortcuts();
        // One slot is reserved for the disconnect shortcut. For example, a limit of 5 leaves 4
        // slots for profiles.
        int maxnbvpnshortcuts = applicationShortCutManager.getMaxShortcutCountPerActivity() - 1;

        // Uses the fixed id "disconnectVPN" so the loop below can recognise an existing copy and
        // avoid adding a duplicate.
        ShortcutInfo disconnectShortcut = new ShortcutInfo.Builder(this, "disconnectVPN")
                .setShortLabel("Disconnect")
                .setLongLabel("Disconnect VPN")
                .setIntent(
                        new Intent(this, DisconnectVPN.class)
                                .setAction("de.blinkt.openvpn.DISCONNECT_VPN"))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_cancel))
                .setExtras(pBundle)
                .build();

        List<ShortcutInfo> newShortcuts = new LinkedList<>();
        List<ShortcutInfo> updateShortcuts = new LinkedList<>();
        List<String> removePinnedShortcutIds = new LinkedList<>();
        List<String> disabledMessageShortcutIds = new LinkedList<>();
        List<VpnProfile> recentProfiles = new LinkedList<>();

        // The LRU comparator orders the most recently used profile first. Profiles that compare
        // equal (same last-used time and same name) are kept only once by the set.
        TreeSet<VpnProfile> profileTreeSet = new TreeSet<>(new VpnProfileLRUComparator());
        profileTreeSet.addAll(getPM().getProfiles());
        // With 6 profiles and 4 slots, count is 4 and pollFirst takes the 4 most recent. With 2
        // profiles, count is 2 and both are taken.
        int count = Math.min(maxnbvpnshortcuts, profileTreeSet.size());
        for (int i = 0; i < count; i++) {
            VpnProfile profile = profileTreeSet.pollFirst();
            recentProfiles.add(profile);
        }

        boolean needsDisconnectShortcut = true;
        for (ShortcutInfo shortcutInfo : shortcuts) {
            if (shortcutInfo.getId().equals("disconnectVPN")) {
                // A missing or stale version triggers a rebuild even when nothing else changed.
                if (shortcutInfo.getExtras() == null || shortcutInfo.getExtras().getInt("version") != SHORTCUT_VERSION)
                    updateShortcuts.add(disconnectShortcut);
                needsDisconnectShortcut = false;
                continue;
            }

            // Profile shortcut ids are profile UUID strings (see createShortcut), so the id looks
            // the profile up directly.
            VpnProfile profile = ProfileManager.get(this, shortcutInfo.getId());
            // For a missing or deleted profile, an enabled shortcut is both disabled with a
            // message and removed from the dynamic list, and an unpinned one is removed. A pinned
            // shortcut that is already disabled is left alone.
            if (profile == null || profile.profileDeleted) {
                if (shortcutInfo.isEnabled()) {
                    disabledMessageShortcutIds.add(shortcutInfo.getId());
                    removePinnedShortcutIds.add(shortcutInfo.getId());
                }
                if (!shortcutInfo.isPinned())
                    removePinnedShortcutIds.add(shortcutInfo.getId());

            } else {
                // A profile still in the recent set already has a shortcut, so it is dropped from
                // recentProfiles to avoid adding it again. A profile that fell out of the top
                // slots has its dynamic shortcut removed.
                if (recentProfiles.contains(profile))
                    recentProfiles.remove(profile);
                else
                    removePinnedShortcutIds.add(profile.getUUIDString());

                // Rebuilt when the profile was renamed or the stored version differs.
                if (!profile.getName().equals(shortcutInfo.getShortLabel())
                        || shortcutInfo.getExtras() == null || shortcutInfo.getExtras().getInt("version") != SHORTCUT_VERSION)
                    updateShortcuts.add(createShortcut(profile));
            }

        }

        if (needsDisconnectShortcut)
            newShortcuts.add(disconnectShortcut);

        // Whatever is left in recentProfiles is a recent profile with no shortcut yet.
        for (VpnProfile profile : recentProfiles) {
            newShortcuts.add(createShortcut(profile));
        }

        // Batches run in this order: update, remove, add, disable. Removals therefore free slots
        // before the additions are made.
        if (updateShortcuts.size() > 0)
            applicationShortCutManager.updateShortcuts(updateShortcuts);

        if (removePinnedShortcutIds.size() > 0)
            applicationShortCutManager.removeDynamicShortcuts(removePinnedShortcutIds);

        if (newShortcuts.size() > 0)
            applicationShortCutManager.addDynamicShortcuts(newShortcuts);

        if (disabledMessageShortcutIds.size() > 0)
            applicationShortCutManager.disableShortcuts(disabledMessageShortcutIds, "VpnProfile does not exist anymore.");

    }

    /**
     * Builds a launcher shortcut whose id is the profile UUID string and whose intent opens
     * LaunchVPN with that UUID as an extra. This is the link updateDynamicShortcuts relies on to
     * map a shortcut back to its profile.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    ShortcutInfo createShortcut(VpnProfile profile) {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClass(this, LaunchVPN.class);

        shortcutIntent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        // Also carries the EXTRA_HIDELOG flag set to true and the current SHORTCUT_VERSION in its
        // extras.
        shortcutIntent.putExtra("EXTRA_HIDELOG", true);

        PersistableBundle pBundle = new PersistableBundle();
        pBundle.putInt("version", SHORTCUT_VERSION);

        ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(this, profile.getUUIDString())
                .setShortLabel(profile.getName())
                .setLongLabel(getString(R.string.qs_connect, profile.getName()))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_vpn_key))
                .setIntent(shortcutIntent)
                .setExtras(pBundle);

        return shortcutBuilder.build();
    }

    /**
     * Saves the profile into ProfileManager before launching, then passes LaunchVPN only the UUID
     * string in the same extra key the shortcuts use.
     */
    private void startVPN(VpnProfile vp) {
        getPM().saveProfile(VPNHome.this, vp);
        Intent intent = new Intent(VPNHome.this, LaunchVPN.class);
        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vp.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    private ProfileManager getPM() {
        return ProfileManager.getInstance(VPNHome.this);
    }

    /**
     * Only the state string is used; the log message, resource id and level are ignored.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        setUpdateStatus(connectStatus, state, btn_state);
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    @Override
    public void newLog(LogItem logItem) {
    }

    /**
     * Maps the three terminal connection states onto the button label, icon and counters. The work
     * is posted with runOnUiThread so it is safe from whatever thread delivers the callback. Any
     * other state, such as an intermediate connecting state, changes nothing and leaves the button
     * as it was.
     */
    private void setUpdateStatus(TextView txtStatus, String vpnStatusValue, Button connectState) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Connected: the label becomes "Disconnect", so the next tap takes the disconnect
                // path, and the button is re-enabled.
                if (vpnStatusValue.equals("CONNECTED")) {
                    connectState.setText("Disconnect");
                    connect.setEnabled(true);
                    txtStatus.setText("connected");
                    txtStatus.setVisibility(View.GONE);
                    imageViewConnect.setImageResource(R.drawable.ic_round_pause_button);
                } else if (vpnStatusValue.equals("DISCONNECTED")) {
                    connectState.setText("Connect");
                    connect.setEnabled(true);
                    downLoadBit.setText("0.0 bit/s");
                    downloadKb.setText("0.0 kB");
                    uploadBitSecond.setText("0.0 bit/s");
                    uploadKb.setText("0.0 kB");
                    imageViewConnect.setImageResource(R.drawable.ic_play_button);
                    txtStatus.setVisibility(View.GONE);
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else if (vpnStatusValue.equals("NOPROCESS")) {
                    connectState.setText("Connect");
                    connect.setEnabled(true);
                    imageViewConnect.setImageResource(R.drawable.ic_play_button);
                    txtStatus.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Orders profiles most recently used first, with nulls before anything else and ties broken by
     * name. For example, mLastUsed 200 against 100 returns -1, so the profile used at 200 sorts
     * first. Equal times fall through to VpnProfileNameComparator.
     */
    static class VpnProfileLRUComparator implements Comparator<VpnProfile> {
        VpnProfileNameComparator nameComparator = new VpnProfileNameComparator();

        @Override
        public int compare(VpnProfile lhs, VpnProfile rhs) {
            if (lhs == rhs)
                return 0;

            if (lhs == null)
                return -1;

            if (rhs == null)
                return 1;


            if (lhs.mLastUsed > rhs.mLastUsed)
                return -1;

            if (lhs.mLastUsed < rhs.mLastUsed)
                return 1;

            return nameComparator.compare(lhs, rhs);
        }

    }
        /**
         * Replaces the stored OpenVPN profiles with the freshly fetched one. When no profile
         * exists yet, VpnService.prepare decides the path: it returns an Intent while the user has
         * not yet granted VPN consent, and null once consent is held.
         */
        private void changeVpnProfile (Activity context){
            ProfileManager pm = ProfileManager.getInstance(context);
            if (pm.getProfiles().size() == 0) {
                Intent intent = VpnService.prepare(context);
                if (intent != null) {
                    // The consent path imports and adds the profile without starting it; see
                    // loadProfileTaskPermission.
                    addVpnProfilePermission(context);
                } else {
                    addVpnProfileData(context);
                }
            } else {
                // Every existing profile is removed first, so the newly imported profile is the
                // only one left. This path skips the prepare check and goes straight to import and
                // start.
                for (VpnProfile profile : pm.getProfiles()) {
                    pm.removeProfile(context, profile);
                }
                addVpnProfileData(context);
            }
        }

        /**
         * Prefers the app list stored from the last server response. When it is null or empty, it
         * uses the default ApplicationConstant.selectedAppList.
         */
        private void addVpnProfileData (Activity context){
            vpnProfileHelper = new VpnProfileHelper(context);
            SetLocalPreferences pref = new SetLocalPreferences(context);
            if (pref.getAppList() != null && !pref.getAppList().isEmpty()) {
                loadProfileTask(pref.getUserProfile(), pref.getAppList());
            } else {
                loadProfileTask(pref.getUserProfile(), ApplicationConstant.selectedAppList);
            }
        }

        /**
         * Same app list choice as addVpnProfileData, but hands off to the task that adds the
         * profile without launching it.
         */
        private void addVpnProfilePermission (Activity context){
            vpnProfileHelper = new VpnProfileHelper(context);
            SetLocalPreferences pref = new SetLocalPreferences(context);
            if (pref.getAppList() != null && !pref.getAppList().isEmpty()) {
                loadProfileTaskPermission(pref.getUserProfile(), pref.getAppList());
            } else {
                loadProfileTaskPermission(pref.getUserProfile(), ApplicationConstant.selectedAppList);
            }
        }

        /**
         * Imports the profile text on a background thread, then calls userAddProfile on the UI
         * thread in onPostExecute. No startCheckVPN call follows on this path.
         */
        private void loadProfileTaskPermission(String vpnProfile, List<SelectedAppList> selectedAppList) {
            mProfileAdd = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    vpnProfileHelper.profileImport(vpnProfile);
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    vpnProfileHelper.userAddProfile(selectedAppList);
                }
            }.execute();
        }

        /**
         * First link of the start chain: profileImport runs in the background, and only after it
         * finishes does onPostExecute queue vpnStartTask.
         */
        private void loadProfileTask(String vpnProfile, List<SelectedAppList> selectedAppList) {
            mProfileAdd = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    vpnProfileHelper.profileImport(vpnProfile);
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    vpnStartTask(selectedAppList);
                }
            }.execute();
        }

        /**
         * Runs userAddProfile in the background, then startCheckVPN on the UI thread.
         * startCheckVPN reads ApplicationConstant.vpnUsedProfile, so chaining through
         * onPostExecute keeps the order import, then add, then start.
         */
        private void vpnStartTask(List<SelectedAppList> selectedAppList) {
            mProfileAdd = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    vpnProfileHelper.userAddProfile(selectedAppList);
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    startCheckVPN(ApplicationConstant.vpnUsedProfile);
                }
            }.execute();
        }

        /**
         * If a VPN is already active with this same profile UUID, the disconnect screen opens
         * instead of starting a second connection. The log and state listeners are added in either
         * case; the log listener is removed only in onDestroy.
         */
        private void startCheckVPN (VpnProfile vp){
            if (VpnStatus.isVPNActive() && vp.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile())) {
                startActivity(new Intent(VPNHome.this, DisconnectVPN.class));
            } else {
                startVPN(vp);
            }
            VpnStatus.addLogListener(VPNHome.this);
            VpnStatus.addStateListener(VPNHome.this);
        }

        /**
         * Cancels any earlier timer, then schedules a single task 3600000 ms ahead (60 × 60 ×
         * 1000, one hour). The task runs on the Timer's own background thread and calls
         * CheckVpnStatus in the order serviceOpen, stopService, onPauseBind.
         */
        private void scheduleDisconnectInAnHour () {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CheckVpnStatus check = new CheckVpnStatus();
                    check.serviceOpen(VPNHome.this);
                    check.stopService(VPNHome.this);
                    check.onPauseBind(VPNHome.this);
                }
            }, 3600000);
        }

        /**
         * End of the failed fallback chain: re-enables the button, which was disabled at connect
         * time, and tells the user that no server answered.
         */
        private void setDisconnect () {
            connect.setEnabled(true);
            connectStatus.setVisibility(View.GONE);
            Toast.makeText(VPNHome.this, "No server could be reached, please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == START_VPN_PROFILE) {
                if (resultCode == RESULT_OK) {
                    // A nonzero result is treated as a resource id naming the missing password:
                    // setVpnProfilePassword compares it with R.string.password to choose between
                    // username/password and certificate password.
                    int needpw = ApplicationConstant.vpnUsedProfile.needUserPWInput(mTransientCertOrPCKS12PW, mTransientAuthPW);
                    if (needpw != 0) {
                        // The state is reported as waiting for user input before the stored
                        // credentials are applied and the service binding starts.
                        VpnStatus.updateStateString("USER_VPN_PASSWORD", "", R.string.state_user_vpn_password,
                                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
                        setVpnProfilePassword(needpw);
                    } else {
                        // The preference defaults to true when unset. The profile starts only if
                        // mLogdata is false and this preference is true.
                        boolean showLogWindow = Preferences.getDefaultSharedPreferences(this)
                                .getBoolean("showlogwindow", true);
                        if (!mLogdata) {
                            if (showLogWindow) {
                                loadVpnProfile();
                            }
                        }
                    }
                    SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                    // Recorded for every RESULT_OK, including the password branch.
                    pref.setNewLaunch(true);
                    Log.e("RESULT_OK---", "RESULT_OK");
                } else if (resultCode == RESULT_CANCELED) {
                    Log.e("RESULT_CANCELED---", "RESULT_CANCELED");
                    // Reports the cancelled consent through VpnStatus so listeners see a
                    // not-connected state. On Android 7.0 and later, an always-on warning is
                    // logged as well.
                    VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled,
                            ConnectionStatus.LEVEL_NOTCONNECTED);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        VpnStatus.logError(R.string.nought_alwayson_warning);
                    }
                    Toast.makeText(VPNHome.this, "User vpn permission cancelled", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == RESTART_VPN_PROFILE) {
                if (resultCode == RESULT_OK) {
                    getImages();
                    // While connected, the current service is stopped and unbound before the new
                    // location's profile is fetched. Any exception in this block is swallowed, and
                    // no dialog is shown in that case.
                    if (!btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
                        try {
                            CheckVpnStatus check = new CheckVpnStatus();
                            check.serviceOpen(VPNHome.this);
                            check.stopService(VPNHome.this);
                            check.onPauseBind(VPNHome.this);
                            connect.setEnabled(false);
                            SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                            if (pref.getUserLocation() != null) {
                                getApiProfile(pref.getUserLocation(), VPNHome.this);
                            } else {
                                getApiProfile("def", VPNHome.this);
                            }
                            connectStatus.setVisibility(View.GONE);
                            connectStatus.setText("Connection progress");
                            connectDialog(VPNHome.this);
                        } catch (Exception e) {

                        }
                    } else {
                        connect.setEnabled(false);
                        SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                        if (pref.getUserLocation() != null) {
                            getApiProfile(pref.getUserLocation(), VPNHome.this);
                        } else {
                            getApiProfile("def", VPNHome.this);
                        }
                        connectStatus.setVisibility(View.GONE);
                        connectStatus.setText("Connection progress");
                        connectDialog(VPNHome.this);
                    }
                    // The alarm is armed after either branch, replacing any earlier one because
                    // the PendingIntent is the same.
                    alarmPopup();

                }
            }
        }

        /**
         * Takes credentials from SetLocalPreferences instead of prompting. For a username/password
         * need, they are written onto the shared profile; otherwise the stored password becomes
         * the certificate or PKCS12 password. Binding the status service then continues the flow
         * in mConnection.
         */
        private void setVpnProfilePassword ( int needpw){
            SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
            if (needpw == R.string.password) {
                ApplicationConstant.vpnUsedProfile.mUsername = pref.getUserName();
                ApplicationConstant.vpnUsedProfile.mPassword = pref.getUserPassword();
            } else {
                mTransientCertOrPCKS12PW = pref.getUserPassword();
            }
            Intent service = new Intent(this, OpenVPNStatusService.class);
            bindService(service, mConnection, Context.BIND_AUTO_CREATE);
        }

        /**
         * On connection, caches whichever transient passwords are non-null under the profile's
         * UUID. It then re-enters onActivityResult as a successful START_VPN_PROFILE result, so
         * the password check and start run again with those values, and finally unbinds. A
         * RemoteException skips the re-entry but still unbinds.
         */
        private ServiceConnection mConnection = new ServiceConnection() {

            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                IServiceStatus mService = IServiceStatus.Stub.asInterface(service);
                try {
                    if (mTransientAuthPW != null)
                        mService.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(), PASSWORD_FOR_AUTH_REPLY_PW, mTransientAuthPW);
                    if (mTransientCertOrPCKS12PW != null)
                        mService.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(), PASSWORD_FOR_CERT_REPLY_PKCS12, mTransientCertOrPCKS12PW);

                    onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                unbindService(this);
            }

            public void onServiceDisconnected(ComponentName className) {
            }
        };

        /**
         * Marks the shared profile as most recently used, which also moves it to the front of the
         * LRU shortcut ordering, then starts OpenVPN with the application-level base context.
         */
        private void loadVpnProfile () {
            ProfileManager.updateLRU(this, ApplicationConstant.vpnUsedProfile);
            VPNLaunchHelper.startOpenVpn(ApplicationConstant.vpnUsedProfile, getBaseContext());
        }

        /**
         * Turns cumulative and per-interval byte counts into display strings before posting to the
         * UI thread. Only the TextView updates run in the Runnable.
         */
        @Override
        public void updateByteCount ( final long in, final long out,
        final long diffIn, final long diffOut){
            // Set once, in tenths of a second: for example, 12345 ms gives 123.
            if (firstTs == 0) {
                firstTs = System.currentTimeMillis() / 100;
            }
            Resources res = getResources();
            // The interval deltas are halved and formatted with the flag set to true, as for a
            // rate, while the running totals in and out use false.
            String downloadbit = OpenVPNService.humanReadableByteCount(diffIn / 2, true, res);
            String strDownloadKb = OpenVPNService.humanReadableByteCount(in, false, res);
            String uploadbit = OpenVPNService.humanReadableByteCount(diffOut / 2, true, res);
            String struploadKb = OpenVPNService.humanReadableByteCount(out, false, res);
            runOnUiThread(new Runnable() {
                public void run() {
                    downLoadBit.setText(downloadbit);
                    downloadKb.setText(strDownloadKb);
                    uploadBitSecond.setText(uploadbit);
                    uploadKb.setText(struploadKb);

                }
            });
        }

        /**
         * Null profiles sort first, then profiles with a null name, then names by
         * String.compareTo. That comparison is case-sensitive, so "Zeta" sorts before "alpha".
         */
        static class VpnProfileNameComparator implements Comparator<VpnProfile> {

            @Override
            public int compare(VpnProfile lhs, VpnProfile rhs) {
                if (lhs == rhs)
                    return 0;

                if (lhs == null)
                    return -1;

                if (rhs == null)
                    return 1;

                if (lhs.mName == null)
                    return -1;

                if (rhs.mName == null)
                    return 1;

                return lhs.mName.compareTo(rhs.mName);
            }

        }

        /**
         * Binds every view field used by onCreate's listeners and the status callbacks, and
         * colours the status bar on Android 5.0 and later.
         */
        private void init () {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
            }
            connect = findViewById(R.id.btn_VpnStatus);
            btn_state = findViewById(R.id.btn_state);
            connectStatus = findViewById(R.id.txt_Detail);
            imgLocation = findViewById(R.id.image_logout);
            uploadBitSecond = findViewById(R.id.txt_upload_1);
            uploadKb = findViewById(R.id.txt_upload_2);
            downLoadBit = findViewById(R.id.txt_download_1);
            downloadKb = findViewById(R.id.txt_download_2);
            linear_graph = findViewById(R.id.linear_graph);
            drawerHomePage = findViewById(R.id.drawer_homevpn);
            linear_menu = findViewById(R.id.linear_menu);
            linearMenu_favorite = findViewById(R.id.linear_add_favorite);
            linearMenu_graph = findViewById(R.id.linearmenu_graph);
            linearMenu_location = findViewById(R.id.linear_location);
            linearMenu_share = findViewById(R.id.linear_share);
            linearMenu_about = findViewById(R.id.linear_about);
            imageViewConnect = findViewById(R.id.img_pause);
            linear_setting = findViewById(R.id.linear_setting);
            linear_gotofavoute = findViewById(R.id.linear_gotofavoute);
            linear_gotoShare = findViewById(R.id.linear_gotoShare);
            // Shows the flag for the stored server code as soon as the views exist.
            getImages();
        }

        /**
         * Shows the flag for the server code stored from the last profile response. A null code,
         * or a NullPointerException from the lookup, falls back to the globe icon.
         */
        private void getImages () {
            SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
            try {
                if (pref.getProfileLocation() == null) {
                    imgLocation.setImageResource(R.drawable.ic_globe_location);
                } else {
                    imgLocation.setImageResource(getImageIcon(pref.getProfileLocation()));
                }
            } catch (NullPointerException e) {
                imgLocation.setImageResource(R.drawable.ic_globe_location);
            }
        }

        /**
         * Maps a server code to a flag drawable. The match is case-sensitive, so lowercase "def"
         * and any unknown code fall through to the globe icon, the same result as "DEF". A null
         * code throws NullPointerException at the switch, which getImages catches.
         */
        private int getImageIcon (String strCode){

            switch (strCode) {
                case "AUS":
                    return R.drawable.flag_au;
                case "CAN":
                    return R.drawable.flag_ca;
                case "FRA":
                    return R.drawable.flag_fr;
                case "GER":
                    return R.drawable.flag_de;
                case "IND":
                    return R.drawable.flag_in;
                case "JAP":
                    return R.drawable.flag_jp;
                case "SIN":
                    return R.drawable.flag_sg;
                case "KOR":
                    return R.drawable.flag_kr;
                case "UK":
                    return R.drawable.flag_gb;
                case "USA":
                    return R.drawable.flag_us;
                case "DEF":
                    return R.drawable.ic_globe_location;
                default:
                    return R.drawable.ic_globe_location;
            }

        }

        /**
         * FragmentDataActivity picks its page from the "pageSet" extra: 1 here, 2 in gotoAbout, 3
         * in gotoSettings.
         */
        private void gotoCheckUsage () {
            Intent intent = new Intent(VPNHome.this, FragmentDataActivity.class);
            intent.putExtra("pageSet", 1);
            startActivity(intent);
        }

        private void gotoLocation () {
            Intent intent = new Intent(VPNHome.this, LocationSet.class);
            startActivityForResult(intent, RESTART_VPN_PROFILE);
        }

        private void gotoAddFavourite () {
            startActivity(new Intent(VPNHome.this, ShortActivity.class));
        }

        /**
         * Sends a plain-text share message that includes the store listing for this app's own
         * package name.
         */
        private void gotoShare () {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Please install  Turbo Speed VPN  at: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        private void gotoAbout () {
            Intent intent = new Intent(this, FragmentDataActivity.class);
            intent.putExtra("pageSet", 2);
            startActivity(intent);
        }

        private void gotoSettings () {
            Intent intent = new Intent(this, FragmentDataActivity.class);
            intent.putExtra("pageSet", 3);
            startActivity(intent);
        }

        /**
         * Shows a full-screen, non-cancellable-by-outside-touch dialog during connection. It
         * closes itself after 12 seconds, and a loaded interstitial is shown when it is dismissed.
         */
        private void connectDialog (Context mContext){
            dialogConnect = new Dialog(mContext);
            dialogConnect.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogConnect.setContentView(R.layout.dialog_connect);
            dialogConnect.setCanceledOnTouchOutside(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogConnect.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogConnect.getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.colorStatus));
            }
            dialogConnect.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.dialog_bg));
            dialogConnect.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogConnect.show();

            LinearLayout linear_Ads = dialogConnect.findViewById(R.id.linear_Ads);
            AdView adView = dialogConnect.findViewById(R.id.adView);
            try {
                // ViewGroup.addView throws when the child is null (ads disabled) or already has a
                // parent (an earlier dialog kept it). Either case falls back to the dialog's own
                // AdView with a fresh request.
                linear_Ads.addView(adViewDialog);
                linear_Ads.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("eeere", "errror");
                linear_Ads.setVisibility(View.GONE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }
            // The 12000 ms delay is 12 seconds. Dismissing triggers the dismiss listener below, so
            // the interstitial appears at that point.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.e("dialogConnect", "dialogConnect");
                    dialogConnect.dismiss();
                }
            }, 12000);
            // Runs for both the timed dismissal and any other dismissal.
            dialogConnect.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    Log.e("Dismiss", "Dismiss");
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
        }

        /**
         * Schedules one broadcast to AlarmReceiver 3600 seconds from now on the wall clock.
         * RTC_WAKEUP wakes the device, and calling set again with the same PendingIntent replaces
         * the previous alarm.
         */
        public void alarmPopup () {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.SECOND, 3600);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                    pendingIntent);
        }

        /**
         * Cancels the pending alarm and clears the notification posted under
         * AlarmNotificationService.NOTIFICATION_ID.
         */
        public void stopAlarmManager () {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(AlarmNotificationService.NOTIFICATION_ID);
        }

        /**
         * While the label reads Connect, back asks for confirmation through exitDialog; otherwise
         * the default back handling runs.
         */
        @Override
        public void onBackPressed () {
            if (btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
                exitDialog();
            } else {
                super.onBackPressed();
            }
        }

        /**
         * Reuses the disconnect dialog layout with relabelled text: btnCancel becomes "Yes" and
         * finishes the activity, and btnReconnect becomes "No" and only dismisses. The ad is
         * placed the same way as in connectDialog.
         */
        private void exitDialog () {
            Dialog disconnectDialog = new Dialog(VPNHome.this);
            disconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            disconnectDialog.setContentView(R.layout.dialog_disconnect);
            disconnectDialog.setCanceledOnTouchOutside(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                disconnectDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                disconnectDialog.getWindow().setStatusBarColor(ContextCompat.getColor(VPNHome.this, R.color.colorStatus));
            }
            disconnectDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(VPNHome.this, R.drawable.dialog_bg));
            disconnectDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView txtHead, txtCenter;
            txtHead = disconnectDialog.findViewById(R.id.txt_head);
            txtHead.setText("Exit");
            txtCenter = disconnectDialog.findViewById(R.id.txt_center);
            txtCenter.setText("Do you want to exit?");
            Button btnCancel, btnReconnect;
            btnCancel = disconnectDialog.findViewById(R.id.btnCancel);
            btnCancel.setText("Yes");
            btnReconnect = disconnectDialog.findViewById(R.id.btnReconnect);
            btnReconnect.setText("No");
            LinearLayout linear_adView = disconnectDialog.findViewById(R.id.linear_adView);
            AdView adView = disconnectDialog.findViewById(R.id.adView);
            try {
                // Uses the same shared adViewDialog as connectDialog, so it falls into the catch
                // whenever that view is null or still attached elsewhere.
                linear_adView.addView(adViewDialog);
                linear_adView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("eeere", "errror");
                linear_adView.setVisibility(View.GONE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.e("load", "load");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("errorCode", "errorCode" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Log.e("open", "open");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });
            }
            btnCancel.setOnClickListener(view -> {
                disconnectDialog.dismiss();
                finish();
            });
            btnReconnect.setOnClickListener(view -> {
                disconnectDialog.dismiss();

            });
            disconnectDialog.show();
        }

        /**
         * First tier of the profile fetch. It requests a profile for the location code from the
         * stored primary base URL. On success it stores settings, username, password, type3 value,
         * server code and app list, then either shows the redirect dialog or continues to connect.
         * A non-2xx reply, an empty body, a network failure or any exception while storing moves
         * on to getGitApiProfile.
         */
        private void getApiProfile (String strValue, Context mContext){
            if (VpnCommonUtils.isConnectingToInternet(mContext)) {
                Log.e("getApiProfile", "getApiProfile---");
                SetLocalPreferences pref = new SetLocalPreferences(mContext);
                APIService mService = retrofitCommon.getAPIService(pref.getBaseUrl());
                // The Retrofit call is queued and its callback runs later, so this method returns
                // before any profile is stored.
                mService.getProfile(strValue, "TURBO").enqueue(new Callback<VPNProfileModel>() {
                    @Override
                    public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                        if (response.isSuccessful()) {
                            if (response != null && response.body() != null) {
                                try {
                                    SetLocalPreferences setPreferences = new SetLocalPreferences(mContext);
                                    setPreferences.setUserProfile(response.body().getSettings());
                                    setPreferences.setUserName(response.body().getUsername());
                                    setPreferences.setUserPassword(response.body().getPassword());
                                    setPreferences.setOpenVpn(response.body().getType3());
                                    setPreferences.setProfileLocation(response.body().getServer());
                                    // An empty app list in the response is replaced by the default
                                    // list. A null list throws here, and the catch sends the
                                    // request on to the next tier.
                                    if (!response.body().getApplist().isEmpty()) {
                                        setPreferences.setAppList(response.body().getApplist());
                                    } else {
                                        setPreferences.setAppList(ApplicationConstant.selectedAppList);
                                    }
                                    // When the response asks for a redirect, only the install
                                    // dialog is shown: no flag update, no timer and no profile
                                    // change happen.
                                    if (response.body().getRedirect()) {
                                        showErrorMessageDialog(mContext, true, response.body().getMessage(), response.body().getUrl());
                                    } else {
                                        // Refreshes the flag, arms the one-hour disconnect timer,
                                        // then replaces and starts the VPN profile.
                                        getImages();
                                        scheduleDisconnectInAnHour();
                                        changeVpnProfile(VPNHome.this);
                                    }
                                } catch (Exception e) {
                                    getGitApiProfile(strValue, mContext);
                                }
                            } else {
                                getGitApiProfile(strValue, mContext);
                            }
                        } else {
                            getGitApiProfile(strValue, mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                        getGitApiProfile(strValue, mContext);
                    }
                });
            } else {
                // Without a connection, only a toast is shown; none of the fallback tiers run.
                Toast.makeText(mContext, "please connect to internet", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Second tier, the same request against the stored second base URL. Any failure falls
         * through to getCommonDefaultProfile.
         */
        private void getGitApiProfile (String strValue, Context mContext){
            // Starts an asynchronous refresh of the primary base URL from the realtime database.
            // The new value applies to calls made after it arrives, not necessarily to the request
            // below.
            updateFirebase();
            if (VpnCommonUtils.isConnectingToInternet(mContext)) {
                Log.e("git----", "gittProfile---");
                SetLocalPreferences pref = new SetLocalPreferences(mContext);
                APIService mService = retrofitCommon.getAPIService(pref.getGitBaseUrl());
                mService.getProfile(strValue, "TURBO").enqueue(new Callback<VPNProfileModel>() {
                    @Override
                    public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                        if (response.isSuccessful()) {
                            if (response != null && response.body() != null) {
                                try {
                                    SetLocalPreferences setPreferences = new SetLocalPreferences(mContext);
                                    setPreferences.setUserProfile(response.body().getSettings());
                                    setPreferences.setUserName(response.body().getUsername());
                                    setPreferences.setUserPassword(response.body().getPassword());
                                    setPreferences.setOpenVpn(response.body().getType3());
                                    setPreferences.setProfileLocation(response.body().getServer());
                                    if (!response.body().getApplist().isEmpty()) {
                                        setPreferences.setAppList(response.body().getApplist());
                                    } else {
                                        setPreferences.setAppList(ApplicationConstant.selectedAppList);
                                    }
                                    if (response.body().getRedirect()) {
                                        showErrorMessageDialog(mContext, true, response.body().getMessage(), response.body().getUrl());
                                    } else {
                                        getImages();
                                        scheduleDisconnectInAnHour();
                                        changeVpnProfile(VPNHome.this);
                                    }
                                } catch (Exception e) {
                                    getCommonDefaultProfile(strValue, mContext);
                                }
                            } else {
                                getCommonDefaultProfile(strValue, mContext);
                            }
                        } else {
                            getCommonDefaultProfile(strValue, mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                        getCommonDefaultProfile(strValue, mContext);
                    }
                });
            } else {
                Toast.makeText(mContext, "please connect to internet", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Final tier: requests the primary base URL once more. Any failure ends the chain in
         * setDisconnect.
         */
        private void getCommonDefaultProfile (String strValue, Context mContext){
            // Starts an asynchronous refresh of the second base URL, which applies to later
            // fetches rather than to this one.
            updateGit();
            if (VpnCommonUtils.isConnectingToInternet(mContext)) {
                Log.e("git----", "gittProfile---");
                SetLocalPreferences pref = new SetLocalPreferences(mContext);
                APIService mService = retrofitCommon.getAPIService(pref.getBaseUrl());
                mService.getProfile(strValue, "TURBO").enqueue(new Callback<VPNProfileModel>() {
                    @Override
                    public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                        if (response.isSuccessful()) {
                            if (response != null && response.body() != null) {
                                try {
                                    SetLocalPreferences setPreferences = new SetLocalPreferences(mContext);
                                    setPreferences.setUserProfile(response.body().getSettings());
                                    setPreferences.setUserName(response.body().getUsername());
                                    setPreferences.setUserPassword(response.body().getPassword());
                                    setPreferences.setOpenVpn(response.body().getType3());
                                    setPreferences.setProfileLocation(response.body().getServer());
                                    if (!response.body().getApplist().isEmpty()) {
                                        setPreferences.setAppList(response.body().getApplist());
                                    } else {
                                        setPreferences.setAppList(ApplicationConstant.selectedAppList);
                                    }
                                    if (response.body().getRedirect()) {
                                        showErrorMessageDialog(mContext, true, response.body().getMessage(), response.body().getUrl());
                                    } else {
                                        getImages();
                                        scheduleDisconnectInAnHour();
                                        changeVpnProfile(VPNHome.this);
                                    }
                                } catch (Exception e) {
                                    setDisconnect();
                                }
                            } else {
                                setDisconnect();
                            }
                        } else {
                            setDisconnect();
                        }
                    }

                    @Override
                    public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                        setDisconnect();
                    }
                });
            } else {
                Toast.makeText(mContext, "please connect to internet", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reads the "name" node once from the realtime database. A non-null, non-blank string is
         * stored as the primary base URL. Read errors and cancellation are ignored.
         */
        private void updateFirebase () {
            if (VpnCommonUtils.isConnectingToInternet(VPNHome.this)) {
                try {
                    Log.e("gitfirebase----", "gitfirebase---");
                    DatabaseReference mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("name");
                    mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            try {
                                String strValue = snapshot.getValue(String.class);
                                if (strValue != null) {
                                    if (!strValue.trim().isEmpty()) {
                                        SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                                        pref.setBaseUrl(strValue);
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // Disconnects the database client after the single read, whether or
                            // not a value was stored.
                            FirebaseDatabase.getInstance().goOffline();
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        }

        /**
         * Fetches a JSON document from the configured git base address using Retrofit's built-in
         * ResponseBody support, then stores one string field from it as the second base URL.
         * Failures are logged or ignored, and the stored URL stays unchanged.
         */
        private void updateGit () {
            try {
                Retrofit retrofit = new Retrofit.Builder().baseUrl(ApplicationConstant.BASIC_CALL_GIT).build();
                APIService mService = retrofit.create(APIService.class);
                mService.getMainBase(ApplicationConstant.BASIC_CALL).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        String result = "";
                        try {
                            // The body bytes are decoded with the platform default charset. A null
                            // body throws into the catch and leaves result empty, so parsing is
                            // skipped.
                            result = new String(response.body().bytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!result.trim().isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // A missing key or invalid JSON throws JSONException, which the
                                // catch logs without changing the stored URL.
                                String bbase = object.getString("trubodcod");
                                SetLocalPreferences pref = new SetLocalPreferences(VPNHome.this);
                                pref.setGitBaseUrl(bbase);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, @NonNull Throwable t) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the server's message in a full-screen dialog. With isInstall true, as every call
         * in this class passes, the button reads "Install" and opens redirectUrl with ACTION_VIEW.
         * With false, the button reads "Connect" and does nothing when tapped.
         */
        private void showErrorMessageDialog (Context context,boolean isInstall, String strMsg, String
        redirectUrl){
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_error_install);
            dialog.setCanceledOnTouchOutside(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorStatus));
            }
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_bg));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button btnReconnect;
            btnReconnect = dialog.findViewById(R.id.btnReconnect);
            TextView txtCenter = dialog.findViewById(R.id.txt_center);
            txtCenter.setText(strMsg);
            if (isInstall) {
                btnReconnect.setText("Install");
            } else {
                btnReconnect.setText("Connect");
            }
            // Only the install case acts; the dialog closes right after the view intent starts.
            btnReconnect.setOnClickListener(view -> {
                if (isInstall) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }
