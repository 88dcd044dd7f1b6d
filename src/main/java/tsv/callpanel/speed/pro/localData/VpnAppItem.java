/*
 * A row of tb_app_add holding an auto-numbered id and a package name; Room maps each field to a
 * column of the same name through its getter and setter.
 */
package tsv.callpanel.speed.pro.localData;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favourite app in tb_app_add, stored by package name.
 */
@Entity(tableName = "tb_app_add")
public class VpnAppItem {

    /**
     * A new item keeps 0 here, so the insert lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int intId;

    private String packagename;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
