/*
 * Hosts one of three screens in a single container, chosen by an int "pageSet" extra on the
 * launching intent. It also colours the status bar where the platform allows. The page fragment is
 * added only on first creation, and after that the fragment manager owns it.
 */
package tsv.callpanel.speed.pro.fragmentDataSet;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import de.blinkt.openvpn.fragments.GraphFragment;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.itemFragment.AboutusFragment;
import tsv.callpanel.speed.pro.itemFragment.SettingsFragment;

public class FragmentDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setStatusBarColor exists only from API 21, and the colour is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag must come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_dark));

        }
        // After recreation the fragment manager restores the fragment it already holds, and adding
        // another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // A missing extra defaults to 1 and so shows GraphFragment, while any value outside 1
            // to 3 adds nothing and leaves the container empty.
            switch (getIntent().getIntExtra("pageSet",1)){
                case 1:
                    getFragmentManager().beginTransaction().add(R.id.container, new GraphFragment()).commit();
                    break;
                case 2:
                    getFragmentManager().beginTransaction().add(R.id.container, new AboutusFragment()).commit();
                    break;
                case 3:
                    getFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
                    break;

            }

        }
    }
}
