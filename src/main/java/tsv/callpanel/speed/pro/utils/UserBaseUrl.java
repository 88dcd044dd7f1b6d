/*
 * Firebase database value holding one URL. Extra stored properties are ignored when the data is
 * mapped.
 */
package tsv.callpanel.speed.pro.utils;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserBaseUrl {
    public String databaseUrl;
    public void setStrBaseUrl(String strBaseUrl)
    {
        this.databaseUrl=strBaseUrl;

    }

}
