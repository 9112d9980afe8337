package pageturn;

import android.app.Activity;

import com.tormelin.setting.ReadSettings;

/**
 * Page-turn settings of the reader as last applied: the turn mode and turn style from the read
 * settings, and the size of the page view.
 */
public class PageTurnState {
    public final Activity activity;
    public int turnMode;
    public int turnStyle;
    public int width;
    public int height;

    public PageTurnState(Activity activity) {
        this.activity = activity;
        update();
    }

    /** Takes the turn mode and style from the read settings; true when either changed. */
    public boolean update() {
        ReadSettings settings = ReadSettings.getInstance();
        boolean changed = turnMode != settings.getTurnMode() || turnStyle != settings.getPageTurnStyle();
        turnMode = settings.getTurnMode();
        turnStyle = settings.getPageTurnStyle();
        return changed;
    }
}
