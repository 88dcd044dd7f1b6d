package tsv.callpanel.speed.pro.localData;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The favourites database: apps in tb_app_add, links in tb_link.
 */
@Database(entities = {VpnAppItem.class, VpnLinkAddress.class}, version = 1, exportSchema = false)
public abstract class VpnSetDataBase extends RoomDatabase {

    public abstract VpnAppListDao appListDao();

    public abstract AppLinkDao appLinkDao();
}
