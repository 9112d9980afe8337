package com.tormelin.setting;

/**
 * One reading colour scheme offered in the reader's setting panel: text and background colour
 * of a theme of {@link ReadSettings}. Type 1 marks a dark scheme; the night scheme is also named
 * "night".
 */
public class ReadScheme {
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_DARK = 1;

    /** Theme index in ReadSettings. */
    public final int index;
    public final String name;
    public final int type;
    public final int textColor;
    public final int bgColor;

    public ReadScheme(int index, String name, int type, int textColor, int bgColor) {
        this.index = index;
        this.name = name;
        this.type = type;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** 0: the page is a colour; the reading themes have no background picture (1). */
    public int getBackgroundType() {
        return 0;
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    /** Path of the background picture; none for a colour scheme. */
    public String getBackgroundPath() {
        return null;
    }

    public int getFontColor() {
        return textColor;
    }

    public int getPageColor() {
        return bgColor;
    }

    /** Schemes are the same when they stand for the same theme, so a reloaded list keeps its selection. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadScheme)) {
            return false;
        }
        ReadScheme other = (ReadScheme) o;
        return index == other.index && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * index + (name == null ? 0 : name.hashCode());
    }
}
