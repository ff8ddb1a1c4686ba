// Stands in for the Sunmi built-in printer service's AIDL callback (package woyou.aidlservice.jiuiv5):
// the four results IWoyouService reports, served in-process.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onRunResult(boolean isSuccess) throws RemoteException;
    void onReturnString(String result) throws RemoteException;
    void onRaiseException(int code, String msg) throws RemoteException;
    void onPrintResult(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static ICallback asInterface(IBinder binder) {
            // A binder from another process gives null here, whereas AIDL-generated code wraps it
            // in a proxy.
            return binder == null ? null : (ICallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override public IBinder asBinder() { return this; }
    }
}
