/*
 * Wraps one private SharedPreferences file named VpnNew, with a typed setter and getter for each
 * stored key. Every setter opens a fresh editor and commits synchronously, so the value is on disk
 * when the call returns and any instance created afterwards reads it. Getters fall back to fixed
 * defaults when a key is missing: most booleans default to false, but the ad and interstitial
 * flags default to true. The selected app list is stored as one Gson JSON string.
 */
package tsv.callpanel.speed.pro.localData;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.retrofit.SelectedAppList;

public class SetLocalPreferences {
    /**
     * These strings are the on-disk key names; renaming one orphans any value already saved under
     * the old string.
     */
    public static final String USER_GIT_BASE_URL = "gitBaseUrl";
    public static final String GIT_ENABLE = "gitEnable";
    public static final String FIREBASE_ENABLE = "firbaseEnable";
    public static final String IS_USE_OPENVPN_3 = "typeOpenVpn";
    public static final String APP_LIST = "selectedAppList";
    public static final String USER_BASE_URL = "userBaseUrl";
    public static final String USER_PROFILE_ID = "userProfileID";
    public static final String USER_PROFILE_NAME = "userProfileName";
    public static final String USER_PROFILE_PASSWORD = "userProfilePassword";
    public static final String USER_PROFILE = "userProfile";
    public static final String USER_LAUNCH = "userLaunch";
    public static final String USER_LOCATION = "userLocation";
    public static final String USER_LOCATION_IMAGE = "userLocationImage";
    public static final String USER_SELECTED_SETTINGS = "userSelectedSettings";
    public static final String USER_SWITCH = "userSwitchPanel";
    public static final String PROFILE_LOCATION = "profileLocation";
    /**
     * Every instance opens the file by this name, so instances built from different contexts share
     * the same values.
     */
    public static final String PREF_NAME = "VpnNew";
    public static final String USER_AD_ENABLE = "user_add_enable";
    public static final String TERMSANDCONDITION = "terms_and_condition";
    public static final String MY_BLOCK = "my_block";
    public static final String INTERSTITIAL_AD_ENABLE = "intersitial_add_enable";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    Context mContext;
    /**
     * Reassigned by each setter, so it only holds the most recent editor; no getter uses it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharePref;

    public SetLocalPreferences(Context pContext) {
        mContext = pContext;
        sharePref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setUserSettings(boolean pUserSettings) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SELECTED_SETTINGS, pUserSettings).commit();
    }

    public boolean getUserSettings(){
        return  sharePref.getBoolean(USER_SELECTED_SETTINGS, false);

    }

    public void setUserSwitch(boolean pUserSwitch) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SWITCH, pUserSwitch).commit();
    }

    public boolean getUserSwitch(){
        return  sharePref.getBoolean(USER_SWITCH, false);
    }

    public void setUserName(String pProfileName) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_NAME, pProfileName).commit();
    }

    public String getUserName(){
       // The profile name, password, profile, profile id and both location strings all default to
       // null when unset.
       return  sharePref.getString(USER_PROFILE_NAME, null);
    }

    public void setBaseUrl(String pBaseUrl) {
        editor = sharePref.edit();
        editor.putString(USER_BASE_URL, pBaseUrl).commit();
    }

    public String getBaseUrl(){
        // Returns the fixed default string until setBaseUrl stores a gateway, as Launcher's
        // Firebase read does.
        return  sharePref.getString(USER_BASE_URL, "gateway.example");
    }

    public void setNewLaunch(boolean pProfileLaunch) {
        editor = sharePref.edit();
        editor.putBoolean(USER_LAUNCH, pProfileLaunch).commit();
    }

    public boolean getNewLaunch(){
        return  sharePref.getBoolean(USER_LAUNCH,false);
    }

    public void setUserPassword(String pProfilePassword) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_PASSWORD, pProfilePassword).commit();
    }

    public String getUserPassword() {
        return sharePref.getString(USER_PROFILE_PASSWORD, null);
    }

    public void setUserProfile(String pProfile) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE, pProfile).commit();
    }

    public String getUserProfile() {
        return sharePref.getString(USER_PROFILE, null);
    }

    public void setOpenVpn(boolean pOpenVpn) {
        editor = sharePref.edit();
        editor.putBoolean(IS_USE_OPENVPN_3, pOpenVpn).commit();
    }

    public boolean getOpenVpn() {
        return sharePref.getBoolean(IS_USE_OPENVPN_3, false);
    }

    /**
     * Serializes the whole list into one JSON string, replacing any previously stored list.
     */
    public void setAppList(List<SelectedAppList> mAppListShowItems) {
        editor = sharePref.edit();
        Gson gson = new Gson();

        String json = gson.toJson(mAppListShowItems);
        editor.putString(APP_LIST, json).commit();
    }

    /**
     * With nothing stored the JSON string is null and Gson returns null, so callers must check
     * before iterating.
     */
    public List<SelectedAppList> getAppList() {
        String json = sharePref.getString(APP_LIST, null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<SelectedAppList>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setUserProfileId(String pProfileId) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_ID, pProfileId).commit();
    }

    public String getUserProfileId() {
        return sharePref.getString(USER_PROFILE_ID, null);
    }

    public void setUserLocation(String pLocation) {
        editor = sharePref.edit();
        editor.putString(USER_LOCATION, pLocation).commit();
    }

    public String getUserLocation() {
        return sharePref.getString(USER_LOCATION, null);
    }

    public void setProfileLocation(String pLocation) {
        editor = sharePref.edit();
        editor.putString(PROFILE_LOCATION, pLocation).commit();
    }

    public String getProfileLocation() {
        return sharePref.getString(PROFILE_LOCATION, null);
    }

    public void setLocationImage(int pImage) {
        editor = sharePref.edit();
        editor.putInt(USER_LOCATION_IMAGE, pImage).commit();
    }

    public int getLocationImage() {
        // Stores a drawable resource id as an int; the default is the globe location icon's id.
        return sharePref.getInt(USER_LOCATION_IMAGE, R.drawable.ic_globe_location);
    }

    public void setFirebase(boolean pFirebaseEnable) {
        editor = sharePref.edit();
        editor.putBoolean(FIREBASE_ENABLE, pFirebaseEnable).commit();
    }

    public boolean getFirebaseEnable() {
        return sharePref.getBoolean(FIREBASE_ENABLE, false);
    }

    public void setGitEnable(boolean pGitEnable) {
        editor = sharePref.edit();
        editor.putBoolean(GIT_ENABLE, pGitEnable).commit();
    }

    public boolean getGitEnable() {
        // False until Launcher's gitUpdate stores a URL; after that it stays true, so a successful
        // git fetch happens only once.
        return sharePref.getBoolean(GIT_ENABLE, false);
    }

    public void setGitBaseUrl(String pGitBaseUrl) {
        editor = sharePref.edit();
        editor.putString(USER_GIT_BASE_URL, pGitBaseUrl).commit();
    }

    public String getGitBaseUrl(){
        // Same fixed default as getBaseUrl until setGitBaseUrl stores a value.
        return  sharePref.getString(USER_GIT_BASE_URL, "gateway.example");
    }

    public void setAdEnable(boolean pAdEnable) {
        editor = sharePref.edit();
        editor.putBoolean(USER_AD_ENABLE, pAdEnable).commit();
    }

    public boolean getAdEnable(){
        // Defaults to true, so banners load on a fresh install until a Firebase read stores a
        // value.
        return  sharePref.getBoolean(USER_AD_ENABLE,true);
    }

    public void setBlock(boolean pIsBlock) {
        editor = sharePref.edit();
        editor.putBoolean(MY_BLOCK, pIsBlock).commit();
    }

    public boolean getBlock(){
        return  sharePref.getBoolean(MY_BLOCK,false);
    }


    public void setInterstitialAdEnable(boolean pAdEnable) {
        editor = sharePref.edit();
        editor.putBoolean(INTERSTITIAL_AD_ENABLE, pAdEnable).commit();
    }

    public boolean getInterstitialAdEnable(){
        // Defaults to true when unset, like the banner flag.
        return  sharePref.getBoolean(INTERSTITIAL_AD_ENABLE,true);
    }

    public void setTermsandCondition(boolean pTermsandCondition) {
        editor = sharePref.edit();
        editor.putBoolean(TERMSANDCONDITION, pTermsandCondition).commit();
    }

    public boolean getTermsandCondition(){
        // Stays false until the terms dialog's button is pressed; Launcher reads it to decide
        // whether to show the dialog.
        return  sharePref.getBoolean(TERMSANDCONDITION,false);
    }
}
