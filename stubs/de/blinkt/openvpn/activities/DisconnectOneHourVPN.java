// Stand-in for the OpenVPN engine's DisconnectOneHourVPN: the hourly reminder to reconnect.
package de.blinkt.openvpn.activities;

public class DisconnectOneHourVPN extends DisconnectVPN {

    @Override
    protected String message() {
        return "The session has run for an hour. Disconnect it now and reconnect?";
    }
}
