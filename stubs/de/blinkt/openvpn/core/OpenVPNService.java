// Stand-in for the OpenVPN engine's tunnel service. There is no tunnel device here: it reports the
// states a tunnel would, and carries no traffic.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import java.util.Locale;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    /** Connects the profile that the intent names. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        VpnStatus.setConnectedVPN(uuid);
        VpnStatus.updateStateString("CONNECTED", profile.mServerName, 0, ConnectionStatus.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Stops the tunnel and reports it disconnected. */
    public static void stopVPN(Context context) {
        context.stopService(new Intent(context, OpenVPNService.class));
        VpnStatus.updateStateString("DISCONNECTED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /**
     * Byte counts in kB, MB, GB (1024 steps, at least kB); speeds in bit/s, kbit/s, Mbit/s (1000
     * steps, from bytes per second).
     */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        String[] units = speed ? new String[]{"bit/s", "kbit/s", "Mbit/s", "Gbit/s"}
                : new String[]{"B", "kB", "MB", "GB", "TB"};
        double value = speed ? bytes * 8.0 : bytes / 1024.0;
        int unit = speed ? 0 : 1;
        double step = speed ? 1000 : 1024;
        while (value >= step && unit < units.length - 1) {
            value /= step;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
