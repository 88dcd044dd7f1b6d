/*
 * Inflates the about layout and fills its two text views: the app name comes from string resources
 * and the version from the build configuration. The inflated view is returned to the framework.
 */
package tsv.callpanel.speed.pro.itemFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tsv.callpanel.speed.pro.BuildConfig;
import tsv.callpanel.speed.pro.R;

/**
 * Fragment showing the app's name and version
 */
public class AboutusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
        TextView txtAppName = rootView.findViewById(R.id.txt_app_name);
        txtAppName.setText(R.string.app_name);
        TextView txtVersion = rootView.findViewById(R.id.txt_version);
        // VERSION_NAME is fixed when the app is built, so the label follows the installed build
        // without any lookup at run time.
        txtVersion.setText("Version " + BuildConfig.VERSION_NAME);
        return rootView;
    }
}
