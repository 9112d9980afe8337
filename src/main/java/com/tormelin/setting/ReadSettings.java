package com.tormelin.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.common.CommonContext;

/**
 * The reader's settings, kept in the "read_settings" SharedPreferences. Public fields are the
 * values the reader reads directly; setters store the value and write it back at once.
 */
public class ReadSettings {

    private static final String PREFS = "read_settings";

    private static final int[] THEME_TEXT_COLORS = {0xFF333333, 0xFF4A3A28, 0xFF2E3A2A, 0xFF6E6E6E};
    private static final int[] THEME_BG_COLORS = {0xFFF5F5F5, 0xFFF3E8D0, 0xFFDCEBD5, 0xFF1A1A1A};
    private static final int NIGHT_THEME = 3;

    private static volatile ReadSettings instance;

    /** 0 = paged, 1 = scrolling. */
    public int pageMode;
    public int pageTurnMode;
    public int turnMode;
    public int turnPageMode;
    public int scrollMode;
    public int readMode;
    public int topMode;
    public int pageStyle;
    public int readStyle;
    /** The screen mode last set through setScreenMode (0 to 3). */
    public int screenOrientation;
    public int orientationType;
    public boolean followSystem;
    public boolean volumeKeyPaging;
    public boolean batteryHintEnabled;
    public boolean advertiseEnabled;
    public boolean scrollEnabled = true;
    public int intervalChapterNum;

    /** Runtime state, not stored. */
    public boolean readNdActionEnabled;
    public boolean hasReadNdAction;
    public boolean listenMode;
    public boolean isDragging;

    private boolean dayMode;
    private int textSize;
    private float lineSpace;
    private int themeIndex;
    private int shelfSortType;
    private int shelfFolderSite;
    private int bookSubscribeStatus;
    private int autoPayState;
    private int spendGoldFlag;
    private boolean traditional;
    private boolean thoughtHidden;
    private boolean lightingOn;
    private boolean fullScreen;
    private int colorIndex;
    private boolean animationDisabled;
    private boolean autoBrightness;
    private boolean paraCommentEnabled;
    private int topAreaHeight;
    /** 0: the theme's colours; 1: a background picture; 2: colours chosen on the background screen. */
    private int backgroundMode;
    private int backgroundColor;
    private int pageColor;
    private int fontColor;
    private int customTextColor;
    private String backgroundImagePath;
    private String schemeName;
    private boolean schemeChanged;
    private int changeType;

    private ReadSettings() {
        load();
    }

    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    /** Reloads every stored value, e.g. after the settings were synced from the server. */
    public static void refresh() {
        getInstance().load();
    }

    private static SharedPreferences prefs() {
        return CommonContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        if (CommonContext.getContext() == null) {
            return;
        }
        SharedPreferences p = prefs();
        pageMode = p.getInt("page_mode", 0);
        pageTurnMode = p.getInt("page_turn_mode", 0);
        turnMode = p.getInt("turn_mode", 0);
        turnPageMode = p.getInt("turn_page_mode", 0);
        scrollMode = p.getInt("scroll_mode", 0);
        readMode = p.getInt("read_mode", 0);
        topMode = p.getInt("top_mode", 0);
        pageStyle = p.getInt("page_style", 0);
        readStyle = p.getInt("read_style", 1);
        screenOrientation = p.getInt("screen_orientation", 0);
        orientationType = p.getInt("orientation_type", 1);
        followSystem = p.getBoolean("follow_system", true);
        volumeKeyPaging = p.getBoolean("volume_key_paging", false);
        batteryHintEnabled = p.getBoolean("battery_hint", true);
        advertiseEnabled = p.getBoolean("advertise_enabled", true);
        intervalChapterNum = p.getInt("interval_chapter_num", 0);
        dayMode = p.getBoolean("day_mode", true);
        textSize = p.getInt("text_size", 18);
        lineSpace = p.getFloat("line_space", 8f);
        themeIndex = p.getInt("theme_index", 0);
        shelfSortType = p.getInt("shelf_sort_type", 0);
        shelfFolderSite = p.getInt("shelf_folder_site", 0);
        bookSubscribeStatus = p.getInt("book_subscribe_status", 0);
        autoPayState = p.getInt("auto_pay_state", 0);
        spendGoldFlag = p.getInt("spend_gold_flag", 0);
        traditional = p.getBoolean("traditional", false);
        thoughtHidden = p.getBoolean("thought_hidden", false);
        lightingOn = p.getBoolean("lighting_on", false);
        fullScreen = p.getBoolean("full_screen", true);
        colorIndex = p.getInt("note_color_index", 0);
        animationDisabled = p.getBoolean("animation_disabled", false);
        autoBrightness = p.getBoolean("auto_brightness", true);
        paraCommentEnabled = p.getBoolean("para_comment", true);
        topAreaHeight = p.getInt("top_area_height", 40);
        backgroundMode = p.getInt("background_mode", 0);
        backgroundColor = p.getInt("background_color", 0);
        pageColor = p.getInt("page_color", 0);
        fontColor = p.getInt("font_color", 0);
        customTextColor = p.getInt("text_color", 0);
        backgroundImagePath = p.getString("background_image", null);
        schemeName = p.getString("scheme_name", null);
    }

    private void put(String key, int value) {
        if (CommonContext.getContext() != null) {
            prefs().edit().putInt(key, value).apply();
        }
    }

    private void put(String key, boolean value) {
        if (CommonContext.getContext() != null) {
            prefs().edit().putBoolean(key, value).apply();
        }
    }

    private void putString(String key, String value) {
        if (CommonContext.getContext() != null) {
            prefs().edit().putString(key, value).apply();
        }
    }

    /** Clears every stored value and reloads the defaults. */
    public synchronized void reset() {
        if (CommonContext.getContext() != null) {
            prefs().edit().clear().apply();
        }
        load();
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public boolean isNightMode() {
        return !dayMode;
    }

    /** Day or night drops the colours chosen on the background screen, as a theme does. */
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        put("day_mode", dayMode);
        setBackgroundMode(0);
    }

    /** Chooses the day theme; the night theme is chosen by the night mode. */
    public void setThemeIndex(int index) {
        themeIndex = index;
        put("theme_index", index);
        setBackgroundMode(0);
    }

    /** Dark status bar icons suit the light (day) reading themes. */
    public boolean useDarkStatusBar() {
        return dayMode && themeIndex != NIGHT_THEME;
    }

    /** Day images are used when the page itself is in day mode and the reader is not at night. */
    public boolean shouldUseDayImage(boolean pageDayMode) {
        return pageDayMode && dayMode;
    }

    public void setOrientationType(int type) {
        orientationType = type;
        put("orientation_type", type);
    }

    public void setFollowSystem(boolean follow) {
        followSystem = follow;
        put("follow_system", follow);
    }

    public void setScreenMode(int mode) {
        screenOrientation = mode;
        put("screen_orientation", mode);
    }

    public void setTurnMode(int mode) {
        turnMode = mode;
        put("turn_mode", mode);
    }

    public void setPageMode(int mode) {
        pageMode = mode;
        put("page_mode", mode);
    }

    /** Index of the highlight color that new notes get, in BookNoteHelper's palette. */
    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int index) {
        colorIndex = index;
        put("note_color_index", index);
    }

    /** Whether the reader hides the status bar. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        put("full_screen", fullScreen);
    }

    /** Simplified (false) or traditional (true) characters. */
    public void setTraditional(boolean traditional) {
        this.traditional = traditional;
        put("traditional", traditional);
    }

    public void setLineSpace(float space) {
        lineSpace = space;
        if (CommonContext.getContext() != null) {
            prefs().edit().putFloat("line_space", space).apply();
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public int getFontSize() {
        return textSize;
    }

    /** save false only changes the size for this session. */
    public void setTextSize(int size, boolean save) {
        textSize = size;
        if (save) {
            put("text_size", size);
        }
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public int getShelfSortType() {
        return shelfSortType;
    }

    public void setShelfSortType(int sortType) {
        shelfSortType = sortType;
        put("shelf_sort_type", sortType);
    }

    public int getShelfFolderSite() {
        return shelfFolderSite;
    }

    public void setShelfFolderSite(int folderSite) {
        shelfFolderSite = folderSite;
        put("shelf_folder_site", folderSite);
    }

    /** 0: not subscribed, 1: subscribed. */
    public void setBookSubscribeStatus(int status) {
        bookSubscribeStatus = status;
        put("book_subscribe_status", status);
    }

    /** 1 when chapters are bought automatically. */
    public void setAutoPayState(int state) {
        autoPayState = state;
        put("auto_pay_state", state);
    }

    public int getSpendGoldFlag() {
        return spendGoldFlag;
    }

    public boolean isVoiceReading() {
        return listenMode;
    }

    public boolean isTraditional() {
        return traditional;
    }

    public boolean isThoughtHidden() {
        return thoughtHidden;
    }

    public boolean isLightingOn() {
        return lightingOn;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isAnimationDisabled() {
        return animationDisabled;
    }

    public int getTurnMode() {
        return turnMode;
    }

    public int getPageTurnStyle() {
        return pageTurnMode;
    }

    /** Height in dp of the reader's top area. */
    public int getTopAreaHeight() {
        return topAreaHeight;
    }

    /** The night theme is used whenever day mode is off. */
    public int getThemeIndex() {
        return dayMode ? themeIndex : NIGHT_THEME;
    }

    public int getTextColor() {
        return backgroundMode == 2 ? customTextColor : THEME_TEXT_COLORS[clampTheme(getThemeIndex())];
    }

    public int getBgColor() {
        return backgroundMode == 2 ? backgroundColor : THEME_BG_COLORS[clampTheme(getThemeIndex())];
    }

    // What the background screen (BackgroundChooseActivity) chose.

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
        put("background_mode", mode);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        put("background_color", color);
    }

    /** Colour of the page under the text, e.g. behind a background picture. */
    public void setPageColor(int color) {
        pageColor = color;
        put("page_color", color);
    }

    public void setBackgroundImagePath(String path) {
        backgroundImagePath = path;
        putString("background_image", path);
    }

    public void setFontColor(int color) {
        fontColor = color;
        put("font_color", color);
    }

    /** The text colour for this session; index -1: not one of a palette's. */
    public void setTextColor(int color, int index) {
        customTextColor = color;
    }

    public void saveTextColor(int color) {
        customTextColor = color;
        put("text_color", color);
    }

    /** The scheme the chosen colours were made on. */
    public void setSchemeName(String name) {
        schemeName = name;
        putString("scheme_name", name);
    }

    /** Set when the colours changed, so the reader redraws its pages; changeType 2 is a colour change. */
    public void setSchemeChanged(boolean changed) {
        schemeChanged = changed;
    }

    public void setChangeType(int type) {
        changeType = type;
    }

    /** Name of the day theme, as listSchemes names it. */
    public String getDaySchemeName() {
        return listSchemes()[clampTheme(themeIndex)].getName();
    }

    public String getNightSchemeName() {
        return listSchemes()[NIGHT_THEME].getName();
    }

    public int getBackgroundColor() {
        return getBgColor();
    }

    /** The themes as schemes for the setting panel; the night theme is the dark one named "night". */
    public static ReadScheme[] listSchemes() {
        String[] names = {"white", "yellow", "green", "night"};
        ReadScheme[] schemes = new ReadScheme[THEME_BG_COLORS.length];
        for (int i = 0; i < schemes.length; i++) {
            boolean night = i == NIGHT_THEME;
            schemes[i] = new ReadScheme(i, names[i], night ? ReadScheme.TYPE_DARK : ReadScheme.TYPE_LIGHT,
                    THEME_TEXT_COLORS[i], THEME_BG_COLORS[i]);
        }
        return schemes;
    }

    private static int clampTheme(int index) {
        return index < 0 || index >= THEME_BG_COLORS.length ? 0 : index;
    }

    public boolean isParaCommentEnabled() {
        return paraCommentEnabled;
    }

    public boolean isParagraphCommentEnabled() {
        return paraCommentEnabled;
    }

    public void switchParaComment() {
        paraCommentEnabled = !paraCommentEnabled;
        put("para_comment", paraCommentEnabled);
    }

    public void enableParagraphComment() {
        paraCommentEnabled = true;
        put("para_comment", true);
    }

    /** Whether the reader follows the system brightness. */
    public boolean isAutoBrightness() {
        return autoBrightness;
    }

    public void updateAutoBrightness(boolean auto) {
        autoBrightness = auto;
        put("auto_brightness", auto);
    }
}
