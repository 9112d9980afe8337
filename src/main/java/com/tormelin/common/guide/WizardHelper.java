package com.tormelin.common.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.storage.StorageManager;

/**
 * First-use wizards (guide overlays). Each wizard is shown once; whether it was shown is stored.
 */
public class WizardHelper {

    private static final String STORE = "wizard";

    public enum Wizard {
        menu, shelf
    }

    /** Told when a wizard is due, so the caller shows its own guide. */
    public interface Callback {
        void onWizard(Wizard wizard);
    }

    private View overlay;

    public static boolean isShown(Wizard wizard) {
        return StorageManager.get(STORE).getBoolean(key(wizard), false);
    }

    private static void markShown(Wizard wizard) {
        StorageManager.get(STORE).putBoolean(key(wizard), true);
    }

    private static String key(Wizard wizard) {
        return "wizard_shown_" + wizard.name();
    }

    /**
     * Shows the wizard's overlay over the activity once; a tap on the overlay closes it.
     */
    public void show(Activity activity, Wizard wizard) {
        if (ActivityUtils.isInvalid(activity) || isShown(wizard) || overlay != null) {
            return;
        }
        markShown(wizard);

        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView tip = new TextView(activity);
        tip.setText(wizard == Wizard.menu ? R.string.wizard_menu_tip : R.string.wizard_shelf_tip);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0x99000000);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        overlay = tip;
        decor.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands a due wizard to the callback once instead of showing the overlay.
     */
    public void showWithCallback(Activity activity, Wizard wizard, Callback callback) {
        if (ActivityUtils.isInvalid(activity) || isShown(wizard)) {
            return;
        }
        markShown(wizard);
        if (callback != null) {
            callback.onWizard(wizard);
        }
    }

    public void dismiss() {
        View v = overlay;
        overlay = null;
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
