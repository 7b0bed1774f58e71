/*
 * Stand-in for the Play grouping service's remote callbacks (not served).
 */
package remote;

import android.os.Bundle;

public final class RemoteCallbacks {
    private RemoteCallbacks() {
    }

    public abstract static class RemoteCallback {
        public abstract void onResult(Bundle bundle);
    }
}
