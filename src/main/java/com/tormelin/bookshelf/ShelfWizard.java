package com.tormelin.bookshelf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.R;

/**
 * The shelf guide: an overlay over the home screen that points at the shelf's features. A tap
 * anywhere removes it.
 */
public final class ShelfWizard {

    private ShelfWizard() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewById(R.id.shelf_wizard_root) != null) {
            return;
        }
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.wizard_shelf, decor, false);
        overlay.setId(R.id.shelf_wizard_root);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
            }
        });
        decor.addView(overlay);
    }
}
