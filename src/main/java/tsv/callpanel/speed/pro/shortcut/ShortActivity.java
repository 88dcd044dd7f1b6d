/*
 * Manages favourite apps and links stored in the favourites database. onCreate opens the database
 * once per process and wires the buttons and lists. Each add or delete writes through DataCreator
 * or a DAO and then calls showItems, which reloads both tables and rebuilds the adapters. List
 * positions are resolved against appItems and linkItems, so those lists must always match what the
 * adapters show.
 */
package tsv.callpanel.speed.pro.shortcut;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.localData.DataCreator;
import tsv.callpanel.speed.pro.localData.VpnAppItem;
import tsv.callpanel.speed.pro.localData.VpnLinkAddress;
import tsv.callpanel.speed.pro.localData.VpnSetDataBase;
import tsv.callpanel.speed.pro.utils.ItemClickListener;

/**
 * Favourite apps and links. Both are added through DataCreator and listed and deleted through the
 * DAOs; a tap opens the item, a long press deletes it.
 */
public class ShortActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Static, so the database is built once and reused by later instances of this screen.
     * allowMainThreadQueries lets all the DAO calls below run on the UI thread.
     */
    private static VpnSetDataBase dataBase;
    private EditText editLink;
    private ListView listApp, listLink;
    /**
     * These lists back the list views row for row; a position from a click indexes straight into
     * them.
     */
    private List<VpnAppItem> appItems = new ArrayList<>();
    private List<VpnLinkAddress> linkItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }
        if (dataBase == null) {
            dataBase = Room.databaseBuilder(getApplicationContext(), VpnSetDataBase.class, "vpn_favourites")
                    .allowMainThreadQueries()
                    .build();
        }
        // Hands the database to DataCreator before any add button can be pressed.
        DataCreator.with(dataBase);
        editLink = findViewById(R.id.edit_link);
        listApp = findViewById(R.id.list_app);
        listLink = findViewById(R.id.list_link);
        findViewById(R.id.btn_add_link).setOnClickListener(v -> addLink());
        findViewById(R.id.btn_add_app).setOnClickListener(v -> chooseApp());
        listApp.setOnItemClickListener((parent, view, position, id) -> {
            // A package with no launcher entry gives a null intent, and the tap then does nothing.
            Intent launch = getPackageManager().getLaunchIntentForPackage(appItems.get(position).getPackagename());
            if (launch != null) {
                startActivity(launch);
            }
        });
        listApp.setOnItemLongClickListener((parent, view, position, id) -> {
            // Deletes by package name, so every row with that name goes, not only the pressed one.
            dataBase.appListDao().deleteAppItem(appItems.get(position).getPackagename());
            showItems();
            return true;
        });
        listLink.setOnItemClickListener((parent, view, position, id) -> linkItemClick(position));
        listLink.setOnItemLongClickListener((parent, view, position, id) -> {
            linkItemLongClick(position);
            return true;
        });
        showItems();
    }

    private void addLink() {
        // Surrounding spaces are trimmed, and a blank entry is refused with a toast. The type flag
        // is left at its default of false.
        String link = editLink.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(this, "Enter a link to add", Toast.LENGTH_SHORT).show();
            return;
        }
        VpnLinkAddress linkAddress = new VpnLinkAddress();
        linkAddress.setLinkAddress(link);
        DataCreator.with(dataBase).addLinkList(linkAddress);
        editLink.setText("");
        showItems();
    }

    /**
     * Offers the installed apps that have a launcher entry.
     */
    private void chooseApp() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(main, 0);
        // labels is built in the same order as apps, so the dialog's which index picks the
        // matching ResolveInfo.
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(getPackageManager()).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle("Add app")
                .setItems(labels, (dialog, which) -> {
                    VpnAppItem appItem = new VpnAppItem();
                    appItem.setPackagename(apps.get(which).activityInfo.packageName);
                    DataCreator.with(dataBase).addAppList(appItem);
                    showItems();
                })
                .show();
    }

    /**
     * Rereads both tables and replaces both adapters, which keeps positions in line with the
     * stored rows after each change.
     */
    private void showItems() {
        appItems = dataBase.appListDao().getAllAppList();
        linkItems = dataBase.appLinkDao().getAllLinkAddress();
        List<String> apps = new ArrayList<>();
        for (VpnAppItem appItem : appItems) {
            apps.add(appItem.getPackagename());
        }
        List<String> links = new ArrayList<>();
        for (VpnLinkAddress linkAddress : linkItems) {
            links.add(linkAddress.getLinkAddress());
        }
        listApp.setAdapter(new ArrayAdapter<>(this, R.layout.item_favourite, R.id.txt_item, apps));
        listLink.setAdapter(new ArrayAdapter<>(this, R.layout.item_favourite, R.id.txt_item, links));
    }

    /**
     * Opens the link; one without a scheme is opened as http.
     */
    @Override
    public void linkItemClick(int position) {
        String link = linkItems.get(position).getLinkAddress();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public void linkItemLongClick(int position) {
        dataBase.appLinkDao().deleteLinkItem(linkItems.get(position).getLinkAddress());
        showItems();
    }
}
