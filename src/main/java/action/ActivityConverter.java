package action;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Narrows activities to the kinds that dialogs and fragments need.
 */
public final class ActivityConverter {

    private ActivityConverter() {
    }

    /** The activity as an AppCompatActivity, or null when it is none (or null). */
    public static AppCompatActivity toAppCompatActivity(Activity activity) {
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
