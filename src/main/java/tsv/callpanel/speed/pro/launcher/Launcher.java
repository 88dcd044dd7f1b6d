/*
 * Shows a splash screen with banner ads and a progress bar, asks for the terms on first use, then
 * fetches remote settings and moves on to VPNHome. onCreate reads stored flags from
 * SetLocalPreferences, loads the banners if ads are on, and either shows the terms dialog or calls
 * afterTermsAccepted directly. afterTermsAccepted starts the Firebase read and the HTTP fetch side
 * by side and schedules the switch to VPNHome ten seconds later. It also runs a thread that fills
 * the progress bar over the same ten seconds. Fetched values only land in preferences; nothing
 * here waits for them.
 */
package tsv.callpanel.speed.pro.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.home.VPNHome;
import tsv.callpanel.speed.pro.localData.SetLocalPreferences;
import tsv.callpanel.speed.pro.retrofit.APIService;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;
import tsv.callpanel.speed.pro.utils.VpnCommonUtils;

public class Launcher extends AppCompatActivity {

    /**
     * Shared with the dialog's button listener, which stores the accepted-terms flag through this
     * instance.
     */
    SetLocalPreferences customPreferences;

    private AdView mAdView, adViewBottom;
    private ProgressBar progressBar;
    /**
     * Written by the progress thread and read by runnables posted to the main thread; it climbs
     * from 0 to 100 once and is never reset.
     */
    private int progressStatus = 0;
    /**
     * Created on the main thread, so both the delayed navigation and the progress-bar updates run
     * there, and onDestroy can clear both through this one handler.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Coloring the status bar needs API 21 or later; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so banner requests below go out without waiting
            // for initialization to finish.
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        customPreferences = new SetLocalPreferences(this);

        // The ad flag is read here, before firebaseCall runs, so a value fetched during this launch
        // only affects banners on the next launch. When nothing is stored, the flag is true.
        if (customPreferences.getAdEnable()) {

            // Both banners get plain, identical requests; when the flag is false the views are
            // never looked up or loaded.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            adViewBottom = findViewById(R.id.adViewBottom);

            adRequest = new AdRequest.Builder()
                    .build();
            adViewBottom.loadAd(adRequest);

        }

        // Looked up on every launch, because the progress thread started from afterTermsAccepted
        // updates it.
        progressBar = findViewById(R.id.progressBar);

        // The flag stays false until the dialog button is pressed. That button calls
        // afterTermsAccepted itself, so both branches reach afterTermsAccepted exactly once.
        if (!customPreferences.getTermsandCondition()) {
            showTermsAndConditionDialog(this);
        } else {
            afterTermsAccepted();
        }
    }

    /**
     * Does not wait for firebaseCall or gitUpdate: after a fixed 10000 ms it opens VPNHome and
     * finishes, so Back from VPNHome does not return to the splash.
     */
    private void goToVpnHome() {
        final Context context = this;
        handler.postDelayed(() -> {
            startActivity(new Intent(context, VPNHome.class));
            finish();
        }, 10000);
    }

    /** A launcher destroyed during the splash, by rotation or by leaving it, opens nothing. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the realtspeed node once and, only when it holds a usable gateway, stores the base
     * URL, the ad flag and the Firebase flag together; any exception leaves all three as they
     * were.
     */
    private void firebaseCall() {
        try {
            FirebaseDatabase.getInstance().getReference().child("realtspeed").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        boolean adEnable = true;
                        String strGateway = "";
                        // Only a non-empty snapshot whose map holds a non-null gateaw is read;
                        // otherwise strGateway stays empty and nothing is saved.
                        if (snapshot.exists()) {
                            if (snapshot.getChildrenCount() > 0) {
                                Map m = (Map) snapshot.getValue();

                                if (m.get("gateaw") != null) {
                                    // enablead is compared with true ignoring case, so "TRUE"
                                    // gives true and any other text gives false; a missing
                                    // enablead throws here and the catch drops the whole update.
                                    adEnable = m.get("enablead").toString().equalsIgnoreCase("true");
                                    strGateway = m.get("gateaw").toString();
                                }
                            }
                        }
                        // A blank gateway such as "  " trims to empty and skips all three writes,
                        // so the ad flag only changes together with a usable base URL.
                        if (strGateway != null && !strGateway.trim().isEmpty()) {
                            SetLocalPreferences customPreferences = new SetLocalPreferences(Launcher.this);
                            customPreferences.setBaseUrl(strGateway);
                            customPreferences.setAdEnable(adEnable);
                            Log.e("appTitle--", "passs");
                            customPreferences.setFirebase(true);
                        }
                    } catch (Exception x) {
                    }
                }

                // A cancelled read is ignored, so values stored on earlier launches stay in
                // effect.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        } catch (Exception b) {
        }
    }

    private void gitUpdate() {
        SetLocalPreferences customPreferences = new SetLocalPreferences(this);
        // Runs only while no git URL is stored; once setGitEnable(true) is written below, later
        // launches skip the request entirely.
        if (!customPreferences.getGitEnable()) {
            try {

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApplicationConstant.BASIC_CALL_GIT)
                        .client(okHttpClient)
                        .build();

                APIService api = retrofit.create(APIService.class);
                // BASIC_CALL is resolved against BASIC_CALL_GIT, and the body comes back raw
                // because no converter is registered.
                Call<ResponseBody> call = api.getMainBase(ApplicationConstant.BASIC_CALL);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        String strGitUrl = "";
                        try {
                            // A null body or a read error leaves strGitUrl empty, which skips
                            // parsing below.
                            strGitUrl = new String(response.body().bytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!strGitUrl.trim().isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(strGitUrl);
                                // getString throws when trubodcod is missing, so the flag stays
                                // false and the request runs again on the next launch.
                                String url = jsonObject.getString("trubodcod");
                                SetLocalPreferences customPreferences = new SetLocalPreferences(Launcher.this);
                                customPreferences.setGitBaseUrl(url);
                                customPreferences.setGitEnable(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    // A network failure is ignored too; with the flag still false, the next launch
                    // tries again.
                    @Override
                    public void onFailure(Call<ResponseBody> call, @NonNull Throwable t) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Full-screen dialog that ignores touches outside it. Only the button continues the flow; Back
     * leaves the launcher.
     */
    private void showTermsAndConditionDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_termsandcondition);
        dialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog and closes the launcher without storing acceptance, so the
        // dialog returns on the next launch; dismiss() from the button does not fire this
        // listener.
        dialog.setOnCancelListener(d -> finish());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorStatus));
        }
        // The drawable replaces the default dialog frame, and the layout call stretches the dialog
        // to fill the whole window.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_bg));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnReconnect = dialog.findViewById(R.id.btnReconnect);
        btnReconnect.setOnClickListener(view -> {
            dialog.dismiss();
            afterTermsAccepted();
            // commit() writes synchronously, so from the next launch onCreate goes straight to
            // afterTermsAccepted.
            customPreferences.setTermsandCondition(true);
        });

        dialog.show();
    }

    private void afterTermsAccepted() {
        // Firebase is initialized before firebaseCall, which depends on
        // FirebaseDatabase.getInstance().
        FirebaseApp.initializeApp(this);
        // When offline, only a toast is shown: no fetches, no progress and no navigation, so the
        // user stays on the splash.
        if (VpnCommonUtils.isConnectingToInternet(Launcher.this)) {
            firebaseCall();
            gitUpdate();
            goToVpnHome();
            // 100 steps of 1, each followed by a 100 ms sleep, take about 10000 ms, matching the
            // delay in goToVpnHome, so the bar is near full when VPNHome opens.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progressStatus < 100) {
                        progressStatus += 1;
                        // Views may only be touched on the main thread, so each step posts its
                        // update; the runnable reads progressStatus when it runs, which may
                        // already be a step ahead.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                            }
                        });
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            Toast.makeText(Launcher.this, "please connect to internet", Toast.LENGTH_LONG).show();
        }
    }
}
