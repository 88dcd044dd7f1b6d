package tsv.callpanel.speed.pro.retrofit;

/**
 * An app that the profile routes through the VPN, as the API lists it.
 */
public class SelectedAppList {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
