/*
 * Drives the screens reached from VPNHome's rows under Robolectric and checks what they show and
 * keep. Each test builds VPNHome, clicks a row, then builds the activity that click started, using
 * the intent it was started with. Pages hosted by FragmentDataActivity are looked up in its
 * container after the main looper has run any queued work. Traffic figures are seeded through the
 * static VpnStatus byte counts. Settings and favourites are read back through prefs() or by
 * opening the screen a second time.
 */
package tsv.callpanel.speed.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsv.callpanel.speed.pro.fragmentDataSet.FragmentDataActivity;
import tsv.callpanel.speed.pro.home.VPNHome;
import tsv.callpanel.speed.pro.launcher.Launcher;
import tsv.callpanel.speed.pro.shortcut.ShortActivity;

public class ScreensTest extends AppTest {

    /** Opens the screen that a VPNHome row starts. */
    private static <T extends Activity> ActivityController<T> openFromHome(int row, Class<T> screen) {
        VPNHome home = Robolectric.buildActivity(VPNHome.class).setup().get();
        click(home, row);
        // The click only records the start request, so the screen is built here from that same
        // intent and run through setup. The controller is returned so a caller can later drive
        // pause, stop and destroy itself.
        return Robolectric.buildActivity(screen, startedActivity(screen)).setup();
    }

    private static Fragment page(int row) {
        FragmentDataActivity activity = openFromHome(row, FragmentDataActivity.class).get();
        // Runs any fragment work still queued on the main looper before the container is searched.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void usagePageShowsTheTraffic() {
        // Seeds a download total of 2048 bytes and an upload total of 1024 × 1024 bytes before the
        // page exists, so the first text shows 2.0 kB and 1.0 MB with both rates at 0.0 bit/s.
        VpnStatus.updateByteCount(2048, 1024 * 1024);
        Fragment graph = page(R.id.linearmenu_graph);
        assertEquals("↓2.0 kB 0.0 bit/s - ↑1.0 MB 0.0 bit/s", text((TextView) graph.getView()));
        // Raising the download total by 2048 bytes gives 2048 × 8 = 16384 bits, which the page
        // shows as 16.4 kbit/s on a base of 1000. The totals use a base of 1024. The idle lets the
        // page's update reach its view.
        VpnStatus.updateByteCount(4096, 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("↓4.0 kB 16.4 kbit/s - ↑1.0 MB 0.0 bit/s", text((TextView) graph.getView()));
    }

    @Test
    public void aboutPageShowsNameAndVersion() {
        Fragment about = page(R.id.linear_about);
        // The page's root view holds the name from the app_name string resource and a fixed
        // version line.
        assertEquals(app().getString(R.string.app_name), text(about.getView().findViewById(R.id.txt_app_name)));
        assertEquals("Version 1.0.1", text(about.getView().findViewById(R.id.txt_version)));
    }

    @Test
    public void settingsAreStoredAndShownAgain() {
        Fragment settings = page(R.id.linear_setting);
        CompoundButton aSwitch = settings.getView().findViewById(R.id.switch1);
        CompoundButton openVpn = settings.getView().findViewById(R.id.radioOpenvpn);
        // The OpenVPN choice is already checked before anything is changed.
        assertTrue(openVpn.isChecked());
        // Each toggle is written to prefs at once, with no save step, as the two asserts below
        // read back. Choosing IPsec makes getUserSettings true.
        aSwitch.setChecked(true);
        ((CompoundButton) settings.getView().findViewById(R.id.radioIpsec)).setChecked(true);
        assertTrue(prefs().getUserSwitch());
        assertTrue(prefs().getUserSettings());

        // Opening the page again builds a new activity and fragment, so the checked states can
        // only come from what was stored.
        Fragment again = page(R.id.linear_setting);
        assertTrue(((CompoundButton) again.getView().findViewById(R.id.switch1)).isChecked());
        assertTrue(((CompoundButton) again.getView().findViewById(R.id.radioIpsec)).isChecked());
        again.getView().findViewById(R.id.liear_back).performClick();
        assertTrue(again.getActivity().isFinishing());
    }

    @Test
    public void favouritesAreAddedListedOpenedAndDeleted() {
        ActivityController<ShortActivity> visit = openFromHome(R.id.linear_gotofavoute, ShortActivity.class);
        ShortActivity favourites = visit.get();
        EditText link = favourites.findViewById(R.id.edit_link);
        ListView links = favourites.findViewById(R.id.list_link);
        ListView apps = favourites.findViewById(R.id.list_app);
        link.setText("first.example");
        click(favourites, R.id.btn_add_link);
        link.setText("https://second.example/page");
        click(favourites, R.id.btn_add_link);
        click(favourites, R.id.btn_add_app);
        // The add-app button opens a list dialog. Clicking entry 0 adds this app's own package, as
        // the assert on apps shows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);

        assertEquals(2, links.getAdapter().getCount());
        // Links are kept exactly as typed and in the order they were added.
        assertEquals("first.example", links.getAdapter().getItem(0));
        assertEquals("https://second.example/page", links.getAdapter().getItem(1));
        assertEquals("tsv.callpanel.speed.pro", apps.getAdapter().getItem(0));

        shadowOf(links).performItemClick(0);
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The scheme is added only when the link is opened; the stored item stays first.example.
        assertEquals("http://first.example", view.getDataString());
        shadowOf(apps).performItemClick(0);
        // Opening the entry for this package starts its Launcher activity.
        assertEquals(Launcher.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The long-click listener is called directly with a null view. Only the position, 0, picks
        // which entry is deleted.
        links.getOnItemLongClickListener().onItemLongClick(links, null, 0, 0);
        assertEquals(1, links.getAdapter().getCount());
        assertEquals("https://second.example/page", links.getAdapter().getItem(0));

        // Input of only spaces counts as empty: a toast appears and the list keeps its single
        // entry.
        link.setText("  ");
        click(favourites, R.id.btn_add_link);
        assertEquals("Enter a link to add", ShadowToast.getTextOfLatestToast());
        assertEquals(1, links.getAdapter().getCount());

        // The first visit is fully torn down before reopening, so any surviving link must come
        // back from storage, not from the old activity.
        favourites.onBackPressed();
        visit.pause().stop().destroy();
        ShortActivity again = openFromHome(R.id.linear_gotofavoute, ShortActivity.class).get();
        ((EditText) again.findViewById(R.id.edit_link)).setText("third.example");
        click(again, R.id.btn_add_link);
        ListView linksAgain = again.findViewById(R.id.list_link);
        // The link left from before plus third.example makes two, with the new one appended at
        // index 1.
        assertEquals(2, linksAgain.getAdapter().getCount());
        assertEquals("third.example", linksAgain.getAdapter().getItem(1));
    }
}
