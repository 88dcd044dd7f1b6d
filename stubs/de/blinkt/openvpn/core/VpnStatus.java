// Stand-in for the OpenVPN engine's VpnStatus: the process-wide state, log and traffic listeners.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String lastConnectedVPN;
    private static long lastIn, lastOut;

    /** A new listener hears the current state at once. */
    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        if (!logListeners.contains(listener)) {
            logListeners.add(listener);
        }
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    /** A new listener hears the totals so far at once. */
    public static synchronized void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
        // Replays the totals with zero changes, where the engine also replays the last change.
        listener.updateByteCount(lastIn, lastOut, 0, 0);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        lastState = state;
        lastMessage = msg;
        lastResId = resid;
        lastLevel = level;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resid, level);
        }
    }

    public static synchronized void setConnectedVPN(String uuid) {
        lastConnectedVPN = uuid;
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    /** Totals in bytes since the tunnel started; listeners also get the change since the last call. */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    public static boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static String getLastConnectedVPNProfile() {
        return lastConnectedVPN;
    }

    /**
     * Goes only to current listeners and is not kept; the engine also stores the item in its log
     * buffer.
     */
    public static void logError(int resourceId) {
        for (LogListener listener : logListeners) {
            listener.newLog(new LogItem(resourceId));
        }
    }
}
