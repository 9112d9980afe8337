package com.tormelin.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import util.ThreadUtils;

import java.util.List;

/**
 * Helper class to bind, start and stop services
 */
public class ServiceHelper {

    /**
     * Upper limit passed to getRunningServices; a service beyond the first 64 reported is taken as
     * not running.
     */
    public static final int MAX_RUNNING_SERVICES = 64;
    public static ServiceHelper instance;

    public ActivityManager activityManager;

    /**
     * Default constructor
     */
    public ServiceHelper() {
        // Needs ThreadUtils.applicationContext set before the first getInstance call, or this
        // throws.
        activityManager = (ActivityManager) ThreadUtils.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
    }


    /**
     * Creates a single {@link com.tormelin.common.ServiceHelper} instance.
     *
     * @return The single {@link com.tormelin.common.ServiceHelper} instance.
     */
    public synchronized static ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }

        return instance;
    }

    /**
     * Validates the arguments of the methods of this class.
     */
    public final void validateArgs(Context ctx, Class<?> service) {

        if (ctx == null) {
            throw new NullPointerException("Context is null");
        }

        if (service == null) {
            throw new NullPointerException("service is null");
        }

    }

    /**
     * Checks whether the service is null
     */
    public final void checkService(Class<?> service) {
        if (service == null) {
            throw new NullPointerException("service is null");
        }

    }

    /**
     * Binds a client to a service.
     *
     * @param ctx              The current context
     * @param service          The service to bind
     * @param optionalExtras   Optional extras that will be passed to the intent that starts the service
     * @param connection       The callback interface between a service and client
     * @param flags            Operation options for the binding, see {@link android.content.Context#bindService(Intent, ServiceConnection, int)} documentation.
     * @param startBeforeBinds A flag to indicate that a service shall be started before binding to it.
     * @return true If the binding has been successful
     */
    public boolean bindService(Context ctx, Class<?> service, Bundle optionalExtras,
                               ServiceConnection connection, int flags, boolean startBeforeBinds) {

        // When startBeforeBinds is set the service is started first, so it keeps running after the
        // last client unbinds.
        validateArgs(ctx, service);

        if (startBeforeBinds) {
            startServiceWithExtras(ctx, service, optionalExtras);
        }

        // optionalExtras reach only the start intent; the bind intent carries none, and binding
        // always goes through the application context.
        Intent intent = new Intent(ThreadUtils.applicationContext, service);

        return ThreadUtils.applicationContext.bindService(intent, connection, flags);
    }

    /**
     * Checks whether a certain class name is registered as a running service.
     *
     * @param serviceClass The name of the class to check
     * @return true If the service is running
     */
    public boolean isServiceRunning(Class<?> serviceClass) {

        // Matches by class name only, so a service of the same class in another process also
        // counts as running.
        checkService(serviceClass);

        List<ActivityManager.RunningServiceInfo> runningServices = activityManager
                .getRunningServices(MAX_RUNNING_SERVICES);

        // Service list is empty
        if (runningServices == null || runningServices.isEmpty()) {
            return false;
        }

        // Check if service is running
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            // Compares the component class name with the fully qualified name of the given class.
            if (serviceInfo.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts a service.
     *
     * @param ctx     The current context
     * @param service The service to start
     * @return The started service's unique identifier or <code>null</code>
     */
    public ComponentName startService(Context ctx, Class<?> service) {
        return startServiceWithExtras(ctx, service, null);
    }

    /**
     * Starts a service using "extras".
     *
     * @param ctx     The current context
     * @param service The service to start
     * @param extras  A Bundle object. This Bundle always will be included in the service's Intent
     * @return The started service's unique identifier
     */
    public ComponentName startServiceWithExtras(Context ctx, Class<?> service, Bundle extras) {

        validateArgs(ctx, service);

        ComponentName name = null;

        // A running service is not started again; null is returned then, the same as when starting
        // fails.
        if (isServiceRunning(service)) {
            return name;
        }

        Intent intent = new Intent(ThreadUtils.applicationContext, service);

        // Add optional extras
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Start service
        try {
            // Exceptions from startService are printed and swallowed, so a failed start also
            // returns null.
            name = ctx.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Stops a service.
     *
     * @param ctx     The current context
     * @param service The service to stop
     */
    public boolean stopService(Context ctx, Class<?> service) {
        return stopServiceWithForce(ctx, service, false);
    }

    /**
     * Stops a service with an optional force parameter. If force is <code>true</code>, the service will be stop even if it is not running.
     *
     * @param ctx     The current context
     * @param service The service to stop
     * @param force   A flag to force stopping the service if it was not running
     */
    public boolean stopServiceWithForce(Context ctx, Class<?> service, boolean force) {

        validateArgs(ctx, service);

        // Without force, stopping a service that isn't listed as running returns false and sends
        // nothing.
        boolean isServiceRunning = isServiceRunning(service);
        if ((!isServiceRunning) && (!force)) {
            return false;
        }

        Intent intent = new Intent(ThreadUtils.applicationContext, service);

        return ctx.stopService(intent);
    }

    /**
     * Unbind the existing service connection
     */
    public boolean unbindService(Context ctx, Class<?> service, ServiceConnection connection) {
        // ctx is only checked for null; the unbind always uses the application context, which must
        // be the one the bind used.
        validateArgs(ctx, service);

        // Always returns true; unbindService throws if the connection was never bound through the
        // application context.
        ThreadUtils.applicationContext.unbindService(connection);
        return true;
    }

    /** Unbinds the connection, and stops the service too when stopService is set. */
    public boolean unbindService(Context ctx, Class<?> service, ServiceConnection connection, boolean stopService) {
        boolean result = unbindService(ctx, service, connection);
        if (stopService) {
            ctx.stopService(new Intent(ThreadUtils.applicationContext, service));
        }
        return result;
    }
}
