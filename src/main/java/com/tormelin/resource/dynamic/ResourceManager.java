package com.tormelin.resource.dynamic;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.DynamicResourceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic resource layer. Texts can come from a resource pack (an APK holding only resources)
 * named by the {@link Config}; entries are matched by type and name, and anything the pack does
 * not hold, or everything when no pack is present, comes from the app's own res/.
 */
public final class ResourceManager {

    private static final String[] VIEW_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private static Application application;
    private static final List<LayoutProcessor> processors = new ArrayList<>();
    private static DynamicResourceCallback callback;
    private static Config config;
    private static volatile DynamicResourceSource source;
    private static Context context;

    private ResourceManager() {
    }

    /** Where the resource pack is read from. */
    public static class Config {
        public final File packFile;

        public Config(File packFile) {
            this.packFile = packFile;
        }
    }

    public static synchronized void init(Application app, List<LayoutProcessor> layoutProcessors,
                                         DynamicResourceCallback resourceCallback, Config resourceConfig) {
        application = app;
        processors.clear();
        if (layoutProcessors != null) {
            processors.addAll(layoutProcessors);
        }
        callback = resourceCallback;
        config = resourceConfig;
        context = null;
        source = loadSource(app, resourceConfig, resourceCallback);
    }

    /** Reloads the pack named by the last configuration, e.g. after a new one was stored. */
    public static synchronized void init() {
        if (application != null) {
            source = loadSource(application, config, callback);
            context = null;
            util.AdvertiseApi.notifyResourceChange();
        }
    }

    /**
     * The application context with dynamic resources and layout processing, or null before
     * {@link #init(Application, List, DynamicResourceCallback, Config)}.
     */
    public static synchronized Context getContext(Context app) {
        if (application == null) {
            return null;
        }
        if (context == null) {
            context = new DynamicContext(app != null ? app : application);
        }
        return context;
    }

    /** The pack loaded by the last {@link #init}, or null when none is present. */
    public static DynamicResourceSource getSource() {
        return source;
    }

    /**
     * Wraps a base context so its resources prefer the pack named by the configuration; returns
     * the base itself when no pack is present.
     */
    public static Context wrap(Context base, Config resourceConfig) {
        DynamicResourceSource s = loadSource(base, resourceConfig, null);
        if (s == null) {
            return base;
        }
        final Resources resources = new DynamicResources(base.getResources(), s);
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private static DynamicResourceSource loadSource(Context base, Config resourceConfig, DynamicResourceCallback cb) {
        if (resourceConfig == null || resourceConfig.packFile == null || !resourceConfig.packFile.isFile()) {
            return null;
        }
        try {
            String path = resourceConfig.packFile.getAbsolutePath();
            PackageManager pm = base.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo ai = info.applicationInfo;
            ai.sourceDir = path;
            ai.publicSourceDir = path;
            return new DynamicResourceSource(pm.getResourcesForApplication(ai), info.packageName);
        } catch (Throwable e) {
            if (cb != null) {
                cb.onError(e);
            }
            return null;
        }
    }

    /** Application context whose inflater runs the layout processors on each created view. */
    private static final class DynamicContext extends ContextWrapper {
        private Resources resources;
        private LayoutInflater inflater;

        DynamicContext(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                DynamicResourceSource s = source;
                resources = s == null ? super.getResources() : new DynamicResources(super.getResources(), s);
            }
            return resources;
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    inflater.setFactory2(new ProcessingFactory(inflater));
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }

    private static final class ProcessingFactory implements LayoutInflater.Factory2 {
        private final LayoutInflater inflater;

        ProcessingFactory(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
            return onCreateView(name, ctx, attrs);
        }

        @Override
        public View onCreateView(String name, Context ctx, AttributeSet attrs) {
            View view = null;
            if (name.indexOf('.') >= 0) {
                view = create(name, null, attrs);
            } else {
                for (String prefix : VIEW_PREFIXES) {
                    view = create(name, prefix, attrs);
                    if (view != null) {
                        break;
                    }
                }
            }
            if (view != null) {
                for (LayoutProcessor processor : processors) {
                    try {
                        processor.process(view, attrs);
                    } catch (Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            }
            return view;
        }

        private View create(String name, String prefix, AttributeSet attrs) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }
}
