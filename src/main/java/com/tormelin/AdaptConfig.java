/*
 * Holds app adaptation settings taken from the adapt_config.xml asset. loadDocument parses the
 * asset into a DOM document. Each static parse method then takes its root element, reads one child
 * element (or, for the root path, its text) and overwrites one field of the static instance only
 * when the value is recognized, so absent or unknown entries keep the defaults. The parse methods
 * touch different fields, so their order does not matter, but instance must be set before any of
 * them runs. getInstance returns the object held by Holder, a separate reference from instance.
 */
package com.tormelin;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import q2.XmlUtils;
import storage.StoragePaths;

/**
 * 适配配置管理类
 * 管理应用的各项适配配置
 */
public class AdaptConfig {

    /** 各解析方法写入结果的配置实例 */
    public static AdaptConfig instance;
    /**
     * Name of the file opened from the application's assets, not from storage.
     */
    public static final String CONFIG_FILE_NAME = "adapt_config.xml";
    public static final String TAG_PATH_ROOT = "path_root";
    public static final String TAG_PANEL_UPDATE = "panel_update";
    public static final String TAG_WIZARD = "wizard";
    public static final String TAG_APP_AD = "app_ad";
    public static final String TAG_SPECIAL_SORT = "speical_sort";
    public static final String TAG_PUSH = "push";
    public static final String TAG_CHANGE_TO_WLAN = "change_to_wlan";
    public static final String TAG_NO_SYS_PUSH = "no_sys_push";
    public static final String ATTR_VISIBILITY = "visibility";
    public static final String ATTR_ENABLED = "enabled";
    public static final String VALUE_VISIBLE = "visible";
    public static final String VALUE_INVISIBLE = "invisible";
    public static final String VALUE_GONE = "gone";
    public static final String VALUE_FALSE = "false";
    public static final String VALUE_TRUE = "true";
    public static final String DEFAULT_PATH_ROOT = StoragePaths.DEFAULT_ROOT;

    /**
     * Defaults kept when the XML lacks an entry. Each parse method can move its field only one
     * way, such as wizardEnabled only to false and pushEnabled only to true, and no parse method
     * here writes appAdEnabled.
     */
    public String rootPath = AdaptConfig.DEFAULT_PATH_ROOT;
    public int panelVisibility = View.VISIBLE;
    public boolean wizardEnabled = true;
    public boolean appAdEnabled = true;
    public boolean specialSortEnabled = false;
    public boolean pushEnabled = false;
    public boolean changeToWlan = false;
    public boolean noSysPush = false;

    public AdaptConfig() {}

    /**
     * Holder is initialized on first access, so the shared object is created once, on the first
     * call, through JVM class initialization. Parse results appear here only when instance points
     * to this same object.
     */
    public static AdaptConfig getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static AdaptConfig INSTANCE = new AdaptConfig();
    }

    /**
     * Returns null instead of throwing on any failure, such as a missing asset, malformed XML or
     * an unset ApplicationInit.appContext, so callers must check the result before taking its root
     * element.
     */
    public static Document loadDocument() {
        Document document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(ApplicationInit.appContext.getAssets().open(CONFIG_FILE_NAME));
        } catch (Exception e) {
            e.printStackTrace();
            document = null;
        }
        return document;
    }

    public static void parsePathRoot(Element root) {
        if (root != null) {
            // An empty or null value keeps the current root path. A value without a leading
            // separator gets one, so data/books becomes /data/books where the separator is /.
            String value = XmlUtils.getText(root, TAG_PATH_ROOT);
            if (!TextUtils.isEmpty(value)) {
                if (!value.startsWith(File.separator)) {
                    value = File.separator + value;
                }
                AdaptConfig.instance.rootPath = value;
            }
        }
    }

    public static void parsePanelUpdate(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_PANEL_UPDATE);
            if (element != null) {
                // Matching ignores case: INVISIBLE and gone map to View.INVISIBLE and View.GONE,
                // while visible or any other text leaves the current value, which defaults to
                // View.VISIBLE.
                String value = element.getAttribute(ATTR_VISIBILITY);
                if (!TextUtils.isEmpty(value)) {
                    if (VALUE_INVISIBLE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.panelVisibility = View.INVISIBLE;
                    } else if (VALUE_GONE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.panelVisibility = View.GONE;
                    }
                }
            }
        }
    }

    public static void parseWizard(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_WIZARD);
            if (element != null) {
                String value = element.getAttribute(ATTR_ENABLED);
                if (!TextUtils.isEmpty(value)) {
                    // Only false, in any case, turns the wizard off; true or any other text leaves
                    // the field as it is, so the XML cannot switch it back on within the same
                    // object.
                    if (VALUE_FALSE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.wizardEnabled = false;
                    }
                }
            }
        }
    }

    public static void parseSpecialSort(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_SPECIAL_SORT);
            if (element != null) {
                // Same one-way pattern as parseWizard but inverted: only true, in any case,
                // switches the flag on, and false or other text leaves the default false.
                String value = element.getAttribute(ATTR_ENABLED);
                if (!TextUtils.isEmpty(value)) {
                    if (VALUE_TRUE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.specialSortEnabled = true;
                    }
                }
            }
        }
    }

    public static void parsePush(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_PUSH);
            if (element != null) {
                String value = element.getAttribute(ATTR_ENABLED);
                if (!TextUtils.isEmpty(value)) {
                    if (VALUE_TRUE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.pushEnabled = true;
                    }
                }
            }
        }
    }

    /**
     * Like parsePush, this reads the enabled attribute of its own element and only sets the flag
     * on a case-insensitive true.
     */
    public static void parseChangeToWlan(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_CHANGE_TO_WLAN);
            if (element != null) {
                String value = element.getAttribute(ATTR_ENABLED);
                if (!TextUtils.isEmpty(value)) {
                    if (VALUE_TRUE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.changeToWlan = true;
                    }
                }
            }
        }
    }

    public static void parseNoSysPush(Element root) {
        if (root != null) {
            Element element = XmlUtils.findChild(root, TAG_NO_SYS_PUSH);
            if (element != null) {
                String value = element.getAttribute(ATTR_ENABLED);
                if (!TextUtils.isEmpty(value)) {
                    if (VALUE_TRUE.equalsIgnoreCase(value)) {
                        AdaptConfig.instance.noSysPush = true;
                    }
                }
            }
        }
    }

    public String getRootPath() {
        return rootPath;
    }

    public int getPanelVisibility() {
        return panelVisibility;
    }

    public boolean isSpecialSortEnabled() {
        return specialSortEnabled;
    }

    public boolean isWizardEnabled() {
        return wizardEnabled;
    }

    public boolean isNoSysPush() {
        return noSysPush;
    }
}
