// Stand-in for the OpenVPN engine's Preferences: its default preferences file.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
