// Stand-in for the device's open device identifier service interface (a system service's binder
// interface, not part of this SDK): a binder proxy with the two calls the fetcher makes.
package ir.dorravo.f.opendevice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService {
    String getOaid() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    final class Stub {
        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * Always wraps the binder in a remote proxy; AIDL-generated asInterface first tries
         * queryLocalInterface and returns the in-process object when there is one.
         */
        public static OpenDeviceIdentifierService asInterface(final IBinder binder) {
            if (binder == null) return null;
            return new OpenDeviceIdentifierService() {
                public String getOaid() throws RemoteException {
                    return call(1).readString();
                }

                public boolean isTrackingLimited() throws RemoteException {
                    return call(2).readInt() != 0;
                }

                private Parcel call(int code) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(code, data, reply, 0);
                    reply.readException();
                    data.recycle();
                    return reply;
                }
            };
        }
    }
}
