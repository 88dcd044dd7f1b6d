// Stand-in for the OpenVPN engine's profile import: reads the configuration text the API sends.
package de.blinkt.openvpn.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import java.util.List;

import de.blinkt.openvpn.VpnProfile;
import tsv.callpanel.speed.pro.retrofit.SelectedAppList;
import tsv.callpanel.speed.pro.utils.ApplicationConstant;

public class VpnProfileHelper {
    /** The request code under which the app's activity receives the VPN permission result. */
    public static final int START_VPN_PROFILE = 70;

    private final Context context;
    private VpnProfile profile;

    public VpnProfileHelper(Context context) {
        this.context = context;
    }

    /** Parses the OpenVPN configuration: the first remote and whether it asks for a password. */
    public void profileImport(String config) {
        profile = new VpnProfile(ApplicationConstant.VPN_NAME);
        if (config == null) {
            return;
        }
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("remote") && words.length > 1 && profile.mServerName == null) {
                profile.mServerName = words[1];
            } else if (words[0].equals("auth-user-pass")) {
                profile.mUserPass = true;
            }
        }
    }

    /** Adds the imported profile for the given apps; asks for the VPN permission where needed. */
    public void userAddProfile(List<SelectedAppList> appList) {
        for (SelectedAppList app : appList) {
            profile.mAllowedAppsVpn.add(app.getPackageName());
        }
        ProfileManager manager = ProfileManager.getInstance(context);
        manager.saveProfile(context, profile);
        ApplicationConstant.vpnUsedProfile = profile;
        Intent permission = VpnService.prepare(context);
        if (permission != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(permission, START_VPN_PROFILE);
        }
    }
}
