// Stand-in for the OpenVPN engine's VpnProfile: the parts of an imported profile that the app uses.
package de.blinkt.openvpn;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import tsv.callpanel.speed.pro.R;

public class VpnProfile {
    public String mName;
    public String mUsername;
    public String mPassword;
    public long mLastUsed;
    public boolean profileDeleted;
    public String mServerName;
    /** The configuration asks for a user name and password (auth-user-pass). */
    public boolean mUserPass;
    public Set<String> mAllowedAppsVpn = new HashSet<>();
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    public String getName() {
        return mName;
    }

    /**
     * R.string.password when the configuration asks for a password and neither the profile nor
     * the transient value holds one; 0 when nothing is needed.
     */
    public int needUserPWInput(String transientCertOrPkcs12PW, String transientAuthPW) {
        if (mUserPass && TextUtils.isEmpty(mPassword) && transientAuthPW == null) {
            return R.string.password;
        }
        return 0;
    }
}
