/*
 * Stand-in for the Play grouping service's remote interface (not served).
 */
package remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteGroupingService extends IInterface {
    String DESCRIPTOR = "remote.RemoteGroupingService";

    void requestGroupingApiToken(Bundle request, RemoteCallbacks.RemoteCallback callback) throws RemoteException;
}
