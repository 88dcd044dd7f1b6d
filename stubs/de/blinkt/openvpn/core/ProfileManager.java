// Stand-in for the OpenVPN engine's ProfileManager: the imported profiles, kept for the running app.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static ProfileManager instance;

    private final Context appContext;
    /**
     * Profiles stay in memory only, lost when the application context changes; the engine's
     * manager saves each to a file and loads them back.
     */
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ProfileManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ProfileManager(appContext);
        }
        return instance;
    }

    public static VpnProfile get(Context context, String profileUUID) {
        return profileUUID == null ? null : getInstance(context).profiles.get(profileUUID);
    }

    public static void updateLRU(Context context, VpnProfile profile) {
        profile.mLastUsed = System.currentTimeMillis();
    }

    public Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public synchronized void saveProfile(Context context, VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUUIDString());
        profile.profileDeleted = true;
    }
}
