/*
 * Runs one start of the app, from its manifest launcher activity to the screen that follows it,
 * and prints that screen's visible views. Before anything starts, it serves the files in
 * stubs/data over a local server. It writes a JSON tree whose realtspeed node carries that
 * server's URL, points FirebaseDatabase.FILE_PROPERTY at the tree, and sets
 * ApplicationConstant.BASIC_CALL_GIT to the same URL. The test makes no assertions; its output is
 * the printed list.
 */
package tsv.callpanel.speed.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import profileserver.ProfileServer;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;

/**
 * Starts the app the way a user does, under Robolectric as its host, and prints what VPNHome shows.
 * The host's part: the profile server on this machine, the Firebase file pointing at it, the
 * launcher's activity from the manifest, a press on the terms button and ten seconds passing.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String serverUrl = new ProfileServer(new File("stubs/data")).start();
        File database = File.createTempFile("firebase", ".json");
        // The tree goes into a temporary file. gateaw carries the server URL, and enablead is the
        // string "true", not a JSON boolean.
        Files.write(database.toPath(), ("{\"realtspeed\": {\"gateaw\": \"" + serverUrl + "\", \"enablead\": \"true\"}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, database.getPath());
        ApplicationConstant.BASIC_CALL_GIT = serverUrl;

        // The package manager resolves the entry activity declared in the manifest, so no launcher
        // class is named in the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The newest dialog at this point is the one the launcher opened during setup. Its
        // btnReconnect is pressed before the progress is watched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReconnect).performClick();
        ProgressBar progress = launcher.findViewById(R.id.progressBar);
        // Polls until the bar reaches 100. Each idle runs what is queued on the main looper, and
        // the 50 ms sleep lets real time pass for work on other threads. The number of rounds has
        // no upper bound.
        while (progress.getProgress() < 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Advances the main looper's clock by ten seconds in one step, running every task posted
        // with a delay in that span without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The next screen was only requested, so it is built here from the recorded intent,
        // whatever class that intent names.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        // android.R.id.content is the root of the activity's own layout, so window decor is left
        // out.
        print(home.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree. Children of a GONE
        // or INVISIBLE group never print, even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id get no prefix. Others get their resource entry name and a space, for
        // example btn_state "Connect".
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        // TextView also covers Button and EditText, so button labels and typed input print here
        // too.
        if (view instanceof TextView) {
            System.out.println(name + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The shadow records which resource the drawable was loaded from. Its entry name is
            // printed in brackets, such as [flag_de].
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(name + "[" + view.getResources().getResourceEntryName(image) + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output is a depth-first walk of the
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
