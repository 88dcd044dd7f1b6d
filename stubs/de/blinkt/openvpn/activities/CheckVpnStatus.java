// Stand-in for the OpenVPN engine's CheckVpnStatus: stops a running tunnel for the app's timers.
package de.blinkt.openvpn.activities;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

public class CheckVpnStatus {

    /** The tunnel service runs in this process, so there is nothing to bind. */
    public void serviceOpen(Context context) {
    }

    public void stopService(Context context) {
        if (VpnStatus.isVPNActive()) {
            OpenVPNService.stopVPN(context);
        }
    }

    public void onPauseBind(Context context) {
    }
}
