/*
 * Stand-in for the Play grouping service client internals (not served): the service client. It binds the
 * service's intent when a request comes, runs the requests once connected, and unbinds when no
 * request is left.
 */
package com.google.android.gms.internal.playcore_grouping;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class zzo {
    private final Context context;
    private final zzd logger;
    private final String name;
    private final Intent intent;
    private final List<zze> waiting = new ArrayList<>();
    private final Set<TaskCompletionSource> requests = new HashSet<>();
    private ServiceConnection connection;
    private boolean connected;
    private IInterface service;

    public zzo(Context context, zzd logger, String name, Intent intent, Object unusedA, Object unusedB) {
        this.context = context;
        this.logger = logger;
        this.name = name;
        this.intent = intent;
    }

    public synchronized void zzs(zze task, TaskCompletionSource completionSource) {
        requests.add(completionSource);
        if (connected) {
            task.run();
            return;
        }
        waiting.add(task);
        if (connection != null)
            return;
        connection = new Connection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            logger.zza(null, "Failed to bind to %s", name);
            connection = null;
            waiting.clear();
            for (TaskCompletionSource request : requests)
                request.trySetException(new zzp("Failed to bind to the service " + name));
            requests.clear();
        }
    }

    /** The bound service's interface; null when the bind gave none. */
    public synchronized IInterface zze() {
        return service;
    }

    public synchronized void zzu(TaskCompletionSource completionSource) {
        requests.remove(completionSource);
        if (requests.isEmpty() && connection != null) {
            context.unbindService(connection);
            connection = null;
            connected = false;
            service = null;
        }
    }

    private class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            synchronized (zzo.this) {
                connected = true;
                service = null;
                if (binder != null) {
                    try {
                        service = binder.queryLocalInterface(binder.getInterfaceDescriptor());
                    } catch (RemoteException e) {
                        logger.zza(e, "Failed to reach %s", name);
                    }
                }
                List<zze> ready = new ArrayList<>(waiting);
                waiting.clear();
                for (zze task : ready)
                    task.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (zzo.this) {
                connected = false;
                service = null;
            }
        }
    }
}
