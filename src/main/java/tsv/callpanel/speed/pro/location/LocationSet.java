/*
 * Shows the location codes in a list, each row with its flag. Tapping a row saves that code in
 * SetLocalPreferences, reports RESULT_OK and closes the screen. Leaving any other way sends no
 * result.
 */
package tsv.callpanel.speed.pro.location;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.localData.SetLocalPreferences;

/**
 * Lists the server locations. A tap stores the chosen code and returns RESULT_OK to VPNHome, which
 * reconnects for it; back returns without a result.
 */
public class LocationSet extends AppCompatActivity {

    /**
     * CODES and FLAGS are parallel arrays, so FLAGS[i] is the flag for CODES[i]. Adding a location
     * means adding to both at the same index.
     */
    static final String[] CODES = {"AUS", "CAN", "FRA", "GER", "IND", "JAP", "SIN", "KOR", "UK", "USA"};
    static final int[] FLAGS = {R.drawable.flag_au, R.drawable.flag_ca, R.drawable.flag_fr, R.drawable.flag_de,
            R.drawable.flag_in, R.drawable.flag_jp, R.drawable.flag_sg, R.drawable.flag_kr, R.drawable.flag_gb,
            R.drawable.flag_us};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Status bar colouring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }
        ListView listLocation = findViewById(R.id.list_location);
        listLocation.setAdapter(new ArrayAdapter<String>(this, R.layout.item_location, R.id.txt_location, CODES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills txt_location with the code; only the flag image is set here.
                View view = super.getView(position, convertView, parent);
                ImageView imgFlag = view.findViewById(R.id.img_flag);
                imgFlag.setImageResource(FLAGS[position]);
                return view;
            }
        });
        listLocation.setOnItemClickListener((parent, view, position, id) -> {
            // The code is saved before finishing so the caller can read it once it gets RESULT_OK.
            new SetLocalPreferences(LocationSet.this).setUserLocation(CODES[position]);
            setResult(RESULT_OK);
            finish();
        });
    }
}
