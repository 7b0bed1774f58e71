/*
 * Stand-in for the Play Store's grouping service (host), which the grouping client binds: each
 * request is answered with a "token" made from its package.name and persona. The host (the example,
 * a test) hands this binder to the bind.
 */
package com.android.vending;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import remote.RemoteCallbacks;
import remote.RemoteGroupingService;

public class GroupingService extends Binder implements RemoteGroupingService {
    public GroupingService() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void requestGroupingApiToken(Bundle request, RemoteCallbacks.RemoteCallback callback) {
        String source = request.getString("package.name") + "/" + request.getString("persona");
        Bundle answer = new Bundle();
        answer.putString("token", UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString());
        callback.onResult(answer);
    }
}
