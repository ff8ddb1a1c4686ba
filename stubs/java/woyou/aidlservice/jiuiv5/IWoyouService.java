// Stands in for the Sunmi built-in printer service's AIDL interface (package woyou.aidlservice.jiuiv5),
// which is not on Maven Central: only the members SunmiInternalPrinter calls, served in-process.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {
    String getPrinterSerialNo() throws RemoteException;
    String getPrinterModal() throws RemoteException;
    int updatePrinterState() throws RemoteException;
    void setAlignment(int alignment, ICallback callback) throws RemoteException;
    void printText(String text, ICallback callback) throws RemoteException;
    void lineWrap(int n, ICallback callback) throws RemoteException;
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IWoyouService asInterface(IBinder binder) {
            return binder == null ? null : (IWoyouService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override public IBinder asBinder() { return this; }
    }
}
