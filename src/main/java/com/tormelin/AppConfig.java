/*
 * Holds the app's global settings as static fields: request parameter names, fixed URLs and paths,
 * and build values copied from ShareUrlHelper. Some fields are filled only when first read: the
 * session id from SessionStorage, and the Android id and guid through DensityUtil. Other fields
 * are filled only when resetDefaults reads them from ShareUrlHelper and app resources. The setters
 * for session id, idfa, language id and guid store the new value and then fire a change event.
 * Listeners added through addListener receive it, with the matching ParamKeys name as the property
 * name.
 */
package com.tormelin;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import display.DensityUtil;
import com.tormelin.frameutil.ResourceUtils;
import util.SessionStorage;

public class AppConfig {
    /** Debug build: reward ads load in test mode. */
    public static boolean debugMode = false;
    /** Shows the sign-in alert on each visit of the sign-in screen, not only on the day's first. */
    public static boolean FORCE_SIGN_ALERT = false;
    /**
     * The four setters below use sid, idfa, LangId and xguid from this set as their change-event
     * property names.
     */
    public static class ParamKeys {
        public static final String sysLanguage = "syslanguage";
        public static final String sessionIdKey = "sid";
        public static final String locale = "locale";
        public static final String osVersion = "osver";
        public static final String androidIdKey = "androidid";
        public static final String timestamp = "timestamp";
        public static final String utcOffset = "utcoffset";
        public static final String device2 = "device2";
        public static final String build = "build";
        public static final String userId = "userid";
        public static final String uniqueReaderId = "UniqueCdReaderId";
        public static final String androidIdForGuid = "AndroidIdForDeviceGUID";
        public static final String screenWidth = "sw";
        public static final String screenHeight = "sh";
        public static final String density = "density";
        public static final String imei = "imei";
        public static final String guidKey = "guid";
        public static final String fixedImei = "FixIMEI";
        public static final String deviceKey = "device";
        public static final String sysReleaseVersion = "sysreleasever";
        public static final String coreVersion = "corever";
        public static final String source = "from";
        public static final String mobileType = "mt";
        public static final String isDPower = "IsDPower";
        public static final String appVersionNumber = "ver";
        public static final String processName = "process_name";
        public static final String channel = "chl";
        public static final String appVersion = "appver";
        public static final String extraX = "x";
        public static final String uniqueAppId = "UniqueAppId";
        public static final String configVersionKey = "configVer";
        public static final String xguid = "xguid";
        public static final String sendId = "sendid";
        public static final String langId = "LangId";
        public static final String idfaKey = "idfa";
        public static final String isAdPackage = "IsAdPackage";
    }

    public static final String smsBodyParam = "body=";
    public static final String smsUriPrefix = "sms:";

    /**
     * Read from resources once, when the class loads. smileyImageUrl is built from it at that
     * moment, so a later change to defaultBaseImgUrl does not reach smileyImageUrl.
     */
    public static String defaultBaseImgUrl = ResourceUtils.getString(R.string.default_base_img_url);
    public static final String smileyImagePath = "/resource/smiley_image.zip";
    public static String smileyImageUrl = defaultBaseImgUrl + smileyImagePath;

    public static final String catalogCacheName = "CatalogCache1";

    /**
     * These copies are taken when the class loads and taken again by resetDefaults, so they follow
     * ShareUrlHelper only at those two moments.
     */
    public static int defaultChannelId = ShareUrlHelper.channelId;
    public static String defaultChannelName = ShareUrlHelper.channelName;
    public static long defaultBuildTime = ShareUrlHelper.buildTime;
    public static int defaultVersionCode = ShareUrlHelper.versionCode;
    /** Version of the running app; part of every response cache key, so an update drops old caches. */
    public static int version = ShareUrlHelper.versionCode;

    public static final String blankPageUrl = "about:blank";

    /** The help centre page. */
    public static String HELP_URL = ShareUrlHelper.getVisitUrl();

    /**
     * Both stay null until resetDefaults has run.
     */
    public static String aboutUsUrl;
    public static String refundPolicyUrl;

    public static final String emptyString = "";

    public static final String typeCode3 = "3";
    public static final String typeCode4 = "4";
    /**
     * Resolves to typeCode4, so its value is "4".
     */
    public static final String resourceTypeCode = typeCode4;

    public static final String deviceKindleFire = "Kindle Fire";
    public static final String deviceModelM040 = "M040";
    public static final String deviceModelM351 = "M351";
    public static final String deviceModelM032 = "M032";
    public static final String deviceHtc802 = "HTC 802";
    public static final String deviceMi1sc = "MI 1SC";
    public static final String deviceGtI9200 = "GT-I9200";
    public static final String deviceSmN9109w = "SM-N9109W";
    public static final String deviceSmN7507 = "SM-N7507";

    /**
     * Holds only the path and query, with no scheme or host.
     */
    public static final String updateCheckPath = "/UpdaterService/ResUpdater/request.ashx?domain=checkbookupdate";

    public static final String appIdFirst = "37535164";

    public static final String appIdSecond = "112056314";

    /**
     * All three are null until resetDefaults runs. It sets rootBookClass and gameClass before
     * joining them with a slash, so "a" and "b" give "a/b".
     */
    public static String rootBookClass;
    public static String gameClass;
    public static String rootBookGameClassPath;

    /**
     * Developer switch: the splash screen then always tries a Huawei test splash ad. Off in
     * every build.
     */
    public static boolean TEST_MODE = false;

    /**
     * Stays 0 until resetDefaults reads the VER_WEB_API integer resource.
     */
    public static int webApiVersion = 0;

    /**
     * Stays "1" until resetDefaults replaces it with the config_ver resource string.
     */
    public static String configVersion = "1";

    public static final String[] knownHashes = new String[]{
            "0F224B212E3A404098EBDB61CAA79804",
            "1B49D2C733BA49D195F21BF69B0F354F",
            "1C2D85268E8A4EAD8D45C7014EF62F75",
            "2FACACD15F224A36B140C263E62C1A31",
            "3C19D53124714CD3BEA580580909CC0B",
            "8B2EF1ACA7244D8E8FD93606808E1898",
            "9AEB4E5D3B36400EB0CD1A52EA5D1812",
            "23F9ED791394425BA316D6B35072ECA7",
            "34ED6DF271934286BB689DE8F94DEDB6"
    };

    /**
     * 升级服务器地址
     */
    public static String upgradeServerUrl = UrlConfig.hostOr("https://upgrade.books.example");

    public static String defaultKey = ShareUrlHelper.defaultKey;

    public static boolean defaultFlagEnabled = ShareUrlHelper.flagEnabled;

    public static String catalogCacheKey = ShareUrlHelper.catalogCacheKey;

    public static String defaultModel = ShareUrlHelper.model;

    /**
     * Null until resetDefaults reads it from resources.
     */
    public static String appUpdateUrl;

    public static int pageMode = 1;

    public static String fallbackUrl = null;

    /**
     * Volatile so that a value written by setIdfa on one thread is seen by getIdfa on another,
     * which takes no lock.
     */
    public static volatile String idfa = null;

    public static int languageId = 0;

    public static String getIdfa() {
        return idfa;
    }

    public static String sessionId = null;

    /**
     * Synchronized on the class, so only one thread at a time loads from SessionStorage. If the
     * load gives null, the field stays null and the next call loads again.
     */
    synchronized public static String getSessionId() {
        if (null == sessionId) {
            sessionId = SessionStorage.loadSessionId();
        }

        return sessionId;
    }

    /** Key of the install's uuid in the default preference file. */
    public static final String UUID_KEY = "app_uuid";

    /** The uuid made for this install on its first start; null before that. */
    public static String getUuid() {
        return storage.AppPrefsHolder.getDefault().getString(UUID_KEY, null);
    }

    public static void setUuid(String uuid) {
        // Writes straight to the default preferences and fires no change event, unlike the other
        // setters here.
        storage.AppPrefsHolder.getDefault().putString(UUID_KEY, uuid);
    }

    public static String androidId = null;

    /**
     * Caches the first non-null id from DensityUtil, using the application context. While the
     * lookup gives null, each call looks it up again.
     */
    public static String getAndroidId() {
        if (null == androidId) {
            androidId = DensityUtil.getAndroidId(ApplicationInit.context);
        }

        return androidId;
    }

    public static int getLanguageId() {
        return languageId;
    }

    public static String guid = null;

    /**
     * Creates a new guid on first use and keeps it only in this static field, so each new process
     * starts from null. Creating it this way fires no change event; only setGuid does.
     */
    public static String getGuid() {
        if (null == guid) {
            guid = DensityUtil.generateGuid();
        }

        return guid;
    }

    /** The channel name the app was built for. */
    public static String getChannel() {
        return defaultChannelName;
    }

    /**
     * Copies the ShareUrlHelper values again and reads the URLs, class names, web API version and
     * config version from resources. Fields read before this runs still hold their class-load or
     * null values. As a final step, it passes the proxy replace URL to DensityUtil.
     */
    public static void resetDefaults() {
        defaultKey = ShareUrlHelper.defaultKey;

        defaultFlagEnabled = ShareUrlHelper.flagEnabled;

        catalogCacheKey = ShareUrlHelper.catalogCacheKey;

        defaultModel = ShareUrlHelper.model;

        defaultChannelId = ShareUrlHelper.channelId;
        defaultChannelName = ShareUrlHelper.channelName;
        defaultBuildTime = ShareUrlHelper.buildTime;
        defaultVersionCode = ShareUrlHelper.versionCode;
        version = ShareUrlHelper.versionCode;

        appUpdateUrl = ResourceUtils.getString(R.string.url_app_update);

        aboutUsUrl = ResourceUtils.getString(R.string.url_about_us);
        refundPolicyUrl = ResourceUtils.getString(R.string.url_refund_policy);

        rootBookClass = ResourceUtils.getString(R.string.root_book_class);
        gameClass = ResourceUtils.getString(R.string.game_class);
        rootBookGameClassPath = rootBookClass + "/" + gameClass;

        webApiVersion = ResourceUtils.getInteger(R.integer.VER_WEB_API);

        configVersion = ResourceUtils.getString(R.string.config_ver);

        DensityUtil.setProxyReplaceUrl(ResourceUtils.getString(R.string.proxy_replace_url));
    }

    /**
     * AppConfig.class is the source of every event, since all the state here is static.
     */
    public static final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(AppConfig.class);

    public static void addListener(PropertyChangeListener listener) {
        // Adding and removing listeners both lock the same support object, so they never run at
        // once.
        synchronized (propertyChangeSupport) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public static void removeListener(PropertyChangeListener listener) {
        synchronized (propertyChangeSupport) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public static void notifyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport skips the event when the old and new values are equal and not
        // null. For example, setLanguageId(2) while languageId is already 2 notifies no one.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * The field is set before the event fires, so a listener that calls getSessionId gets the new
     * value. The value is also saved through SessionStorage, so a later process can load it.
     */
    public static void setSessionId(String value) {
        String oldValue = sessionId;

        sessionId = value;

        SessionStorage.saveSessionId(value, ApplicationInit.application);

        notifyChange(ParamKeys.sessionIdKey, oldValue, value);
    }

    /**
     * Kept only in memory; unlike the session id, it is not saved anywhere.
     */
    public static void setIdfa(String value) {
        String oldValue = idfa;

        idfa = value;

        notifyChange(ParamKeys.idfaKey, oldValue, value);
    }

    public static void setLanguageId(int value) {
        int oldValue = languageId;

        languageId = value;

        notifyChange(ParamKeys.langId, oldValue, value);
    }

    /**
     * Announced under the "xguid" key, although the field is named guid.
     */
    public static void setGuid(String value) {
        String oldValue = guid;

        guid = value;

        notifyChange(ParamKeys.xguid, oldValue, value);
    }
}
