// Stand-in for the OpenVPN engine's LogItem: one log line, given as a string resource.
package de.blinkt.openvpn.core;

public class LogItem {
    public final int resourceId;

    public LogItem(int resourceId) {
        this.resourceId = resourceId;
    }
}
