/*
 * Holds one answer from the profile API, filled by Gson from the JSON fields of the same names. It
 * has getters only, so nothing in the app changes a profile after parsing.
 */
package tsv.callpanel.speed.pro.retrofit;

import java.util.List;

/**
 * The profile API's answer: the OpenVPN configuration text and what comes with it.
 */
public class VPNProfileModel {

    /**
     * A key missing from the JSON leaves its field null, or false for the booleans, so callers
     * must handle absent values.
     */
    private String settings;
    private String username;
    private String password;
    private boolean type3;
    private String server;
    private List<SelectedAppList> applist;
    private boolean redirect;
    private String message;
    private String url;

    public String getSettings() {
        return settings;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean getType3() {
        return type3;
    }

    public String getServer() {
        return server;
    }

    public List<SelectedAppList> getApplist() {
        return applist;
    }

    public boolean getRedirect() {
        return redirect;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
