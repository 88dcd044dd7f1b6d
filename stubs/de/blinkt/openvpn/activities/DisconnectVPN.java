// Stand-in for the OpenVPN engine's DisconnectVPN: asks, then stops the tunnel.
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("Disconnect")
                .setMessage(message())
                .setPositiveButton("Disconnect", (dialog, which) -> {
                    // Stops the tunnel by a static call, where the engine's dialog binds the
                    // service first.
                    OpenVPNService.stopVPN(this);
                    finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    protected String message() {
        return "Do you want to disconnect the VPN?";
    }
}
