package com.tormelin.setting;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading schemes: the reader's themes and scheme files stored below the app's root. */
public final class ThemeSchemeHelper {

    /** Background paths that start with this are read from the app's assets. */
    public static final String ASSET_PREFIX = "scheme/";

    private ThemeSchemeHelper() {
    }

    /**
     * A scheme file: JSON with name, textColor and bgColor ("#rrggbb"); null when it can't be read.
     */
    public static ReadScheme parseScheme(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            int bg = Color.parseColor(json.getString("bgColor"));
            return new ReadScheme(-1, json.getString("name"), isDark(bg) ? ReadScheme.TYPE_DARK : ReadScheme.TYPE_LIGHT,
                    Color.parseColor(json.getString("textColor")), bg);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reader's theme of that name; a blank name is the scheme in use now, with the colours
     * the page shows.
     */
    public static ReadScheme findScheme(String name) {
        ReadSettings settings = ReadSettings.getInstance();
        if (name == null || name.trim().isEmpty()) {
            ReadScheme[] themes = ReadSettings.listSchemes();
            int index = settings.getThemeIndex();
            ReadScheme theme = themes[index < 0 || index >= themes.length ? 0 : index];
            return new ReadScheme(index, theme.getName(), theme.getType(), settings.getTextColor(), settings.getBgColor());
        }
        for (ReadScheme scheme : ReadSettings.listSchemes()) {
            if (name.equals(scheme.getName())) {
                return scheme;
            }
        }
        return null;
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }
}
