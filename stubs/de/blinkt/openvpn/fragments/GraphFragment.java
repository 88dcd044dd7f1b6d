// Stand-in for the OpenVPN engine's traffic graph: shows the traffic that VpnStatus reports as text.
package de.blinkt.openvpn.fragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import tsv.callpanel.speed.pro.R;

public class GraphFragment extends Fragment implements VpnStatus.ByteCountListener {
    private TextView traffic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub shows the traffic as a single text line, while the OpenVPN app's real
        // GraphFragment draws charts of it.
        traffic = new TextView(getActivity());
        traffic.setPadding(32, 32, 32, 32);
        return traffic;
    }

    @Override
    public void onResume() {
        super.onResume();
        VpnStatus.addByteCountListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VpnStatus.removeByteCountListener(this);
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        Resources res = getResources();
        String text = getString(R.string.statusline_bytecount,
                OpenVPNService.humanReadableByteCount(in, false, res),
                OpenVPNService.humanReadableByteCount(diffIn, true, res),
                OpenVPNService.humanReadableByteCount(out, false, res),
                OpenVPNService.humanReadableByteCount(diffOut, true, res));
        traffic.post(() -> traffic.setText(text));
    }
}
