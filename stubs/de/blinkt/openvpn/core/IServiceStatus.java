// Stand-in for the OpenVPN engine's status service interface, for callers in the same process.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceStatus extends IInterface {
    String DESCRIPTOR = "de.blinkt.openvpn.core.IServiceStatus";

    void setCachedPassword(String uuid, int type, String password) throws RemoteException;

    abstract class Stub extends Binder implements IServiceStatus {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceStatus asInterface(IBinder binder) {
            // A remote binder gives null here; generated AIDL code wraps it in a proxy.
            return binder == null ? null : (IServiceStatus) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
