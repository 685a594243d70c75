/*
 * Declares the binder interface for the keystore service, with two calls, getState and insert.
 * KeyStoreStub.asInterface turns an IBinder into a KeyStoreService: it returns the local object
 * when the binder is in this process, otherwise a KeyStoreProxy. The proxy packs each call into a
 * Parcel under the "android.security.keystore" interface token and sends it with transaction code
 * 1 for getState or 3 for insert.
 */
package app.security.keystore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeyStoreService extends IInterface {
    int getState() throws RemoteException;

    int insert(String key, byte[] value, int uid, int flags) throws RemoteException;

    /**
     * Only asInterface is defined here; the stub itself does not handle incoming transactions.
     */
    public static abstract class KeyStoreStub extends Binder implements KeyStoreService {
        public static KeyStoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process
            // under that descriptor; a remote binder gets wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface("android.security.keystore");
            if (iin != null && (iin instanceof KeyStoreService)) {
                return (KeyStoreService) iin;
            }
            return new KeyStoreProxy(obj);
        }

        public static class KeyStoreProxy implements KeyStoreService {
            public final IBinder remote;

            public KeyStoreProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The interface token goes first so the receiving side can check the caller's
             * descriptor. readException rethrows an exception reported by the remote side before
             * the result int is read, and the finally block recycles both parcels even when
             * transact throws.
             */
            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The key, value, uid and flags are written in the order the service reads them, so
             * reordering these writes would corrupt the call.
             */
            public int insert(String key, byte[] value, int uid, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    _data.writeString(key);
                    _data.writeByteArray(value);
                    _data.writeInt(uid);
                    _data.writeInt(flags);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
