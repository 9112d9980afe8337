package language;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tormelin.AppConfig;
import com.tormelin.ApplicationInit;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.LocaleSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.ThreadUtils;

/**
 * Switches the app's language: the language id sent to the server (AppConfig) and the locale the app's
 * strings come from (LocaleSetting and the resources' configuration). The choice is kept in the
 * "language" preferences.
 */
public final class LanguageSwitcher {
    private static final String PREFS = "language";
    private static final String KEY_ID = "lang_id";
    private static final String KEY_CODE = "lang_code";
    /** Language id to its code, from the last language list the server sent. */
    private static final Map<Integer, String> codes = new HashMap<>();

    private LanguageSwitcher() {
    }

    /** Told as a switch goes on; onFinish comes on the main thread. */
    public interface LanguageSwitchListener {
        void onStart();

        /** isAPIChange: the server's language id changed; isAPPChange: the app's strings changed. */
        void onSwitched(boolean isAPIChange, boolean isAPPChange);

        void onFinish();
    }

    /** Remembers the code of each language in the server's list (1301). */
    public static void remember(List<ProtocolData.LangInfo> languages) {
        if (languages == null) {
            return;
        }
        synchronized (codes) {
            for (ProtocolData.LangInfo info : languages) {
                codes.put(info.langId, info.langCode);
            }
        }
    }

    /** Saves the language and makes it current; its code must have come in a language list. */
    public static void switchLanguage(final LanguageSwitchListener listener, int langId) {
        listener.onStart();
        String code;
        synchronized (codes) {
            code = codes.get(langId);
        }
        boolean apiChange = AppConfig.getLanguageId() != langId;
        boolean appChange = code != null && !code.equals(LocaleSetting.getLocale().getLanguage());
        prefs().edit().putInt(KEY_ID, langId).putString(KEY_CODE, code).apply();
        AppConfig.setLanguageId(langId);
        if (code != null) {
            LocaleSetting.locale = new Locale(code);
        }
        listener.onSwitched(apiChange, appChange);
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }

    /**
     * Puts the current language into the resources of the app and of the activity (null: only the app's),
     * so screens created from now on show its strings. restore true first reads the saved choice.
     */
    public static void applyLanguage(Activity activity, boolean restore) {
        if (restore) {
            SharedPreferences prefs = prefs();
            String code = prefs.getString(KEY_CODE, null);
            if (code != null) {
                AppConfig.setLanguageId(prefs.getInt(KEY_ID, 0));
                LocaleSetting.locale = new Locale(code);
            }
        }
        if (LocaleSetting.locale == null) {
            return;
        }
        update(ApplicationInit.appContext.getResources());
        if (activity != null) {
            update(activity.getResources());
        }
    }

    private static void update(Resources resources) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(LocaleSetting.locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
