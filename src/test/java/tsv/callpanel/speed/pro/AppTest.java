/*
 * Base class for the Robolectric tests. It runs the profile server from stubs/data once per class.
 * Before each test it resets VPN status and byte counts, points the git base URL at that server,
 * restores BASIC_CALL and clears any Firebase file. Helpers write a Firebase JSON file, poll the
 * main looper until a condition holds, and pick out started activities or services.
 */
package tsv.callpanel.speed.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import profileserver.ProfileServer;
import tsv.callpanel.speed.pro.localData.SetLocalPreferences;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;

/**
 * What the tests share: the profile server on this machine, a Firebase file, a fresh VPN state,
 * and waiting for work that ends on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Read once when the class loads, so every test starts from the value the app had before any
     * test changed it.
     */
    private static final String BASIC_CALL = ApplicationConstant.BASIC_CALL;
    static ProfileServer server;
    static String serverUrl;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ProfileServer(new File("stubs/data"));
        serverUrl = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetProcessState() {
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnStatus.updateByteCount(0, 0);
        // Each test reaches the local server instead of a remote one.
        ApplicationConstant.BASIC_CALL_GIT = serverUrl;
        ApplicationConstant.BASIC_CALL = BASIC_CALL;
        // Clearing the property means a test that never calls firebase sees no Firebase file.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SetLocalPreferences prefs() {
        return new SetLocalPreferences(app());
    }

    void firebase(String json) throws IOException {
        File file = temp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper, so callbacks posted there can
     * run, then sleeps 10 ms so work on other threads can finish.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent startedActivity(Class<?> activity) {
        return started(activity, () -> shadowOf(app()).getNextStartedActivity());
    }

    static Intent startedService(Class<?> service) {
        return started(service, () -> shadowOf(app()).getNextStartedService());
    }

    /** Waits for the app to start the given component, passing over others it started. */
    private static Intent started(Class<?> component, Supplier<Intent> next) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each next.get() removes an intent from the queue, so intents for other components
            // are dropped while searching.
            for (Intent i; (i = next.get()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(component.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Idling after the click runs anything the click posted to the main thread before the caller
     * asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
