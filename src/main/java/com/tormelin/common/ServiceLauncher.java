/*
 * Starts, stops and binds one service class, always through the application context. bind() first
 * releases any earlier binding. It then builds a connection that forwards to the listener and runs
 * bindService on a NetExecutors executor through an AsyncTask. onPostExecute records the result in
 * bound and reports it to the listener. connection, bound and bindTask are shared by bind(),
 * unbind() and the task, and unbind() only releases what a finished task marked as bound.
 */
package com.tormelin.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.tormelin.net.utils.NetExecutors;

public class ServiceLauncher {

    public Context context;

    public ServiceConnection connection;

    public boolean bound;

    public Class<?> serviceClass;

    public AsyncTask<Void, Void, Boolean> bindTask;

    public ServiceLauncher(Context context, Class<?> serviceClass) {
        // Only the application context is stored, so unbindService always runs on the same context
        // that called bindService.
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
    }

    /**
     * cancel(true) may interrupt the background bind; the task's onCancelled then unbinds its own
     * connection if bindService had already succeeded.
     */
    public final void cancelBindTask() {
        if (bindTask != null) {
            try {
                bindTask.cancel(true);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            bindTask = null;
        }
    }

    public void start() {
        start(null);
    }

    public void start(Bundle bundle) {
        Intent service = new Intent(context, serviceClass);
        if (bundle != null)
            service.putExtras(bundle);

        try {
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            context.stopService(new Intent(context, serviceClass));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void bind(ServiceBindListener listener) {
        bind(null, listener);
    }

    public void bind(Bundle bundle, final ServiceBindListener listener) {
        // At most one connection is held at a time; replacing the field without this would leave
        // the earlier binding with no way to be released.
        unbind();

        // The local conn pins this task to its own connection, so its callbacks still use it after
        // a later bind() replaces the field.
        final ServiceConnection conn = connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                listener.onServiceConnected(className, binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                listener.onServiceDisconnected(name);
            }
        };

        bindTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... voids) {
                Intent service = new Intent(context, serviceClass);
                if (bundle != null)
                    service.putExtras(bundle);

                // BIND_AUTO_CREATE creates the service if needed; this boolean reaches
                // onPostExecute, or onCancelled when the task was cancelled.
                return context.bindService(service, conn, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void onCancelled(Boolean aBoolean) {
                super.onCancelled(aBoolean);

                // A null result counts as not bound; a bind that got through is released on this
                // task's own connection, leaving any later bind alone.
                if (aBoolean != null && aBoolean) {
                    try {
                        context.unbindService(conn);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // A null result counts as not bound.
                bound = result == null ? false : result;

                listener.onBindResult(bound);
            }
        };
        bindTask.executeOnExecutor(NetExecutors.getExecutor());
    }

    public void unbind() {
        cancelBindTask();

        // A pending task was cancelled just above and cleans up itself, so only a bind that has
        // finished with success is undone here.
        if (bound && connection != null) {
            try {
                context.unbindService(connection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        bound = false;
        connection = null;
    }

    /**
     * onBindResult reports the bindService return value; it can arrive before or after
     * onServiceConnected.
     */
    public interface ServiceBindListener extends ServiceConnection {
        void onBindResult(boolean bindResult);
    }
}
