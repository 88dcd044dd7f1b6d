/*
 * Settings screen that loads a banner ad and shows two stored boolean preferences, one as a switch
 * and one as an IPsec/OpenVPN radio pair. It writes each change straight back through
 * SetLocalPreferences. Both controls are set from stored values before their listeners are
 * attached. Tapping the back area finishes the whole host activity.
 */
package tsv.callpanel.speed.pro.itemFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.localData.SetLocalPreferences;

/**
 * Fragment holding setting views
 */
public class SettingsFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        LinearLayout linearLayout=rootView.findViewById(R.id.liear_back);
        AdView adView = rootView.findViewById(R.id.adView);
        // A new ad request is made each time the view is created, for example after every
        // recreation.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RadioButton radioOpenvpn = rootView.findViewById(R.id.radioOpenvpn);
        RadioButton radioIpsec = rootView.findViewById(R.id.radioIpsec);
        // It is final so that the anonymous listeners below can capture it.
        final SetLocalPreferences setLocalPreferences=new SetLocalPreferences(getActivity());
        Switch aSwitch=rootView.findViewById(R.id.switch1);
        // These setChecked calls come before the listener is attached, so restoring the state does
        // not trigger a redundant write.
        if(setLocalPreferences.getUserSwitch())
        {
            aSwitch.setChecked(true);
        }
        else
        {
            aSwitch.setChecked(false);
        }
        // true means IPsec and false means OpenVPN, so exactly one radio starts checked.
        if(setLocalPreferences.getUserSettings()) {
            radioIpsec.setChecked(true);
        }
        else
        {
            radioOpenvpn.setChecked(true);
        }
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The stored value always equals the switch's new state.
              if(isChecked){
                  setLocalPreferences.setUserSwitch(true);
              }
              else {
                  setLocalPreferences.setUserSwitch(false);
              }
            }
        });
        final  RadioGroup rg = rootView.findViewById(R.id.radioButtonId);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id matching neither button leaves the stored value unchanged.
                switch (checkedId) {
                    case R.id.radioIpsec:
                        setLocalPreferences.setUserSettings(true);
                        break;
                    case R.id.radioOpenvpn:
                        setLocalPreferences.setUserSettings(false);
                        break;

                }

            }

        });
        // This closes the hosting activity rather than popping the fragment, so any other screen
        // in that activity goes with it.
        linearLayout.setOnClickListener(v -> {
            getActivity().finish();

        });
        return rootView;
    }
}
