/*
 * Room DAO for the tb_app_add table: it lists rows ordered by intId, inserts one row, clears all
 * rows, counts them, and deletes rows by package name.
 */
package tsv.callpanel.speed.pro.localData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VpnAppListDao {

    @Query("SELECT * from tb_app_add ORDER BY intId ASC")
    List<VpnAppItem> getAllAppList();

    @Insert
    void insert(VpnAppItem appItem);

    @Query("DELETE FROM tb_app_add")
    void deleteAll();

    @Query("SELECT count(*) from tb_app_add")
    int getAllAppCount();

    /**
     * Returns the number of rows removed; 0 means no row had that exact packagename.
     */
    @Query("DELETE FROM tb_app_add WHERE packagename==:pakagename")
    int deleteAppItem(String pakagename);

}
