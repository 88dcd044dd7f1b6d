/*
 * Room DAO for the tb_link table: it lists rows ordered by intId, inserts one row, counts the
 * rows, and deletes rows by exact link address.
 */
package tsv.callpanel.speed.pro.localData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppLinkDao {

    @Query("SELECT * from tb_link ORDER BY intId ASC")
    List<VpnLinkAddress> getAllLinkAddress();

    @Insert
    void insertLink(VpnLinkAddress linkAddress);

    @Query("SELECT count(*) from tb_link")
    int getAllLinkCount();

    @Query("DELETE FROM tb_link WHERE linkAddress==:pakagename")
    int deleteLinkItem(String pakagename);

}
