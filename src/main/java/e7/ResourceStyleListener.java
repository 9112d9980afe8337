package e7;

import android.view.View;

import org.json.JSONObject;

/**
 * Told by the dynamic resource layer about the views it styles and the failures it meets.
 */
public interface ResourceStyleListener {

    void onViewBound(View view);

    /** Converts the sizes a view keeps in dp to pixels. */
    void applyDynamicSize(View view);

    void reportError(Throwable e, JSONObject json);

    void onError(Throwable e);
}
