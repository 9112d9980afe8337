package y1;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * An item holder that keeps its views in a generated view binding; the binding is made from the
 * item's root view once that has been inflated.
 */
public interface ViewBinder {

    void initBinding(@NonNull View root);
}
