/*
 * A row of tb_link holding an auto-numbered id, the link text and a boolean flag, each stored in a
 * column of the same name.
 */
package tsv.callpanel.speed.pro.localData;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favourite link in tb_link.
 */
@Entity(tableName = "tb_link")
public class VpnLinkAddress {

    @PrimaryKey(autoGenerate = true)
    private int intId;

    private String linkAddress;

    /**
     * A primitive boolean cannot be null, so it is stored as an INTEGER NOT NULL column.
     */
    private boolean type;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
