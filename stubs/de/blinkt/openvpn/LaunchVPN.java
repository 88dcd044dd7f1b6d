// Stand-in for the OpenVPN engine's LaunchVPN: starts the tunnel for the profile that the intent names.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        if (profile != null) {
            ProfileManager.updateLRU(this, profile);
            VPNLaunchHelper.startOpenVpn(profile, getBaseContext());
        }
        finish();
    }
}
