/*
 * Process-wide static state: a display name, the VPN profile in use, a shared selected-app list,
 * and two strings for a config location.
 */
package tsv.callpanel.speed.pro.utils;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

import tsv.callpanel.speed.pro.retrofit.SelectedAppList;

public class ApplicationConstant {

    public static String VPN_NAME = "VPN";

    public static VpnProfile vpnUsedProfile;

    /**
     * One list instance that every class shares, so a change made anywhere is seen everywhere.
     */
    public static List<SelectedAppList> selectedAppList = new ArrayList<>();

    public static String BASIC_CALL_GIT="https://raw.githubusercontent.com";
    public static String BASIC_CALL="/example-user/example-repo/master/configdata/jumbo/trubospeedconfig.json";
}
