/*
 * Wraps the system keystore binder service in the KeyStore API, implementing getState and put.
 * connect looks up the "android.security.keystore" service through the hidden ServiceManager class
 * by reflection and turns the binder into a KeyStoreService via KeyStoreStub.asInterface.
 * RemoteExceptions are logged and mapped to LOCKED or false instead of being thrown.
 */
package app.security.keystore;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.elrania.app.im.androidkeystore.KeyStore;

// 通过反射获取系统的keystore服务
public class KeyStoreClient extends KeyStore {

    public final KeyStoreService service;

    public KeyStoreClient(KeyStoreService store) {
        service = store;
    }

    /**
     * Each reflection failure is rethrown as a RuntimeException that wraps the cause; if
     * getService returns a null binder, asInterface yields null and the client holds a null
     * service.
     */
    public static KeyStoreClient connect() {
        try {
            Class<?> service_manager_clazz = Class.forName("android.os.ServiceManager");
            Method get_service_method = service_manager_clazz.getMethod("getService",new Class[]{String.class});
            // invoke gets a null receiver because getService is a static method.
            IBinder binder = (IBinder) get_service_method.invoke(null, new Object[]{"android.security.keystore"});
            KeyStoreService  store =  KeyStoreService.KeyStoreStub.asInterface(binder);
            return new KeyStoreClient(store);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the service's codes 1, 2 and 3 to UNLOCKED, LOCKED and UNINITIALIZED. A RemoteException
     * is treated as code 2, and any other code also reports LOCKED.
     */
    @Override
    public State getState() {
        int val;
        try {
            val = service.getState();
        } catch (RemoteException e) {
            Log.w("KeyStore", "Cannot connect to keystore", e);
            val = 2;
        }
        switch (val) {
            case 1: return State.UNLOCKED;
            case 2 /*LOCKED*/:   return State.LOCKED;
            case 3 /*UNINITIALIZED*/: return State.UNINITIALIZED;
            default: return State.LOCKED;
        }
    }

    /**
     * Delegates with a uid of -1 and flags of 1.
     */
    @Override
    public boolean put(String key, byte[] value) {
        return insertKey(key,value,-1,1);
    }

    /**
     * Succeeds only when the service returns exactly 1; any other code, or a RemoteException,
     * gives false.
     */
    public boolean insertKey(String key, byte[] value, int uid, int flags) {
        try {
            return service.insert(key, value, uid, flags) == 1;
        } catch (RemoteException e) {
            Log.w("KeyStore", "Cannot connect to keystore", e);
            return false;
        }
    }
}
