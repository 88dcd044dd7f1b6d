// Stand-in for the OpenVPN engine's status service: holds the passwords given for a profile.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenVPNStatusService extends Service {
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();

    private final IServiceStatus.Stub binder = new IServiceStatus.Stub() {
        @Override
        public void setCachedPassword(String uuid, int type, String password) {
            passwords.put(uuid + "/" + type, password);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
