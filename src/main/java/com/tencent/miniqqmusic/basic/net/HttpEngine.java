/*
 * Binds to ConnectionService and publishes its AIDL interface in the static sService field, which
 * other code reads to reach the service. startServer binds with the shared cos callback wrapped in
 * a ServiceBinder, and that wrapper stores the interface itself before forwarding each event. A
 * map keyed by Context holds one binder per context, so binding a context again first unbinds its
 * earlier binder. unbindFromService removes a context's binder, and once the map is empty it stops
 * the service and clears sService.
 */
package com.tencent.miniqqmusic.basic.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.HashMap;

public class HttpEngine {
    private static final String TAG = "HttpEngine";
    /**
     * Null until a connection callback arrives, because bindService only starts an asynchronous
     * connection, and set back to null on disconnection or the last unbind, so readers must check
     * it each time.
     */
    public static IConnectionService sService = null;
    /**
     * Its emptiness after a removal is what decides that the service gets stopped.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap();
    /**
     * Callback used by startServer; ServiceBinder has already set sService before this runs, so
     * the assignment here repeats it.
     */
    private static ServiceConnection cos = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            HttpEngine.sService = IConnectionService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName classname) {
            MusicLog.e("HttpEngine error", "sService = null by ServiceConnection|onServiceDisconnected");
            HttpEngine.sService = null;
        }
    };

    private HttpEngine() {
        MusicLog.i(TAG, "new HttpEngine");
        ConnectionServiceHelper.getInstance();
    }

    public static void startServer(Context appCtx) {
        bindToService(appCtx, cos);
    }

    /**
     * Returns bindService's result, where false means Android could not make the binding and no
     * connection callback will follow.
     */
    private static boolean bindToService(Context context, ServiceConnection callback) {
        ServiceBinder sb = new ServiceBinder(callback);
        // put hands back the binder already stored for this same context, and that binder is
        // unbound so one context never keeps two bindings.
        ServiceBinder old = sConnectionMap.put(context, sb);
        if (old != null) {
            context.unbindService(old);
        }
        // BIND_AUTO_CREATE creates the service if it is not already running.
        return context.bindService(new Intent().setClass(context, ConnectionService.class), sb, Context.BIND_AUTO_CREATE);
    }

    public static void unbindFromService(Context ctx) {
        try {
            // Removing before unbinding means a second call for the same context only logs and
            // returns.
            ServiceBinder sb = sConnectionMap.remove(ctx);
            if (sb == null) {
                MusicLog.e(TAG, "Trying to unbind for unknown Context");
                return;
            }
            ctx.unbindService(sb);
            // Stop the service once no context is bound any more
            if (sConnectionMap.isEmpty()) {
                ctx.stopService(new Intent().setClass(ctx, ConnectionService.class));
                MusicLog.e("HttpEngine error", "sService = null by unbindFromService");
                sService = null;
            }
        } catch (Exception e) {
            // Failures while unbinding or stopping are logged here and never reach the caller.
            MusicLog.e(TAG, "unbindFromService:" + e.toString());
        }
    }

    /**
     * Wraps a callback so the shared sService is set before the callback sees a connection and
     * cleared after it sees a disconnection; a null callback is allowed.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            this.mCallback = callback;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            HttpEngine.sService = IConnectionService.Stub.asInterface(service);
            if (this.mCallback != null) {
                this.mCallback.onServiceConnected(className, service);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            if (this.mCallback != null) {
                this.mCallback.onServiceDisconnected(className);
            }
            MusicLog.e("HttpEngine error", "sService = null by ServiceBinder|onServiceDisconnected");
            HttpEngine.sService = null;
        }
    }
}
