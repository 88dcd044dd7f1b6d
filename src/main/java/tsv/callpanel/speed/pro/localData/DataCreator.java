/*
 * Holds one process-wide DataCreator and the first non-null VpnSetDataBase passed to with(); later
 * calls keep that first database. The add methods forward single inserts to the app-list or link
 * DAO and do nothing while no database has been set.
 */
package tsv.callpanel.speed.pro.localData;

public class DataCreator {
    private static DataCreator instance;
    private static VpnSetDataBase dataBase;

    public static DataCreator with(VpnSetDataBase database) {
        if (dataBase == null) {
            dataBase = database;
        }
        if (instance == null) {
            instance = new DataCreator();
        }
        return instance;
    }

    public void addAppList(VpnAppItem appItem) {
        if (dataBase == null) return;
        dataBase.appListDao().insert(appItem);
    }

    public void addLinkList(VpnLinkAddress linkAddress) {
        if (dataBase == null) return;
        dataBase.appLinkDao().insertLink(linkAddress);
    }

}
