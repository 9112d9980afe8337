/*
 * Builds a scrolling column of switch rows in onCreate, each paired with an Option that reads the
 * row's starting state from the ReadSettings singleton and writes every toggle back through its
 * setters. addOption appends to the list field, so it only works once onCreate has created that
 * list. The rows appear top to bottom in the order the addOption calls are made.
 */
package com.tormelin.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;

import display.DensityUtil;

/**
 * The reader's "more settings" page: switches for full screen, following the system screen
 * orientation, traditional characters, paragraph comments and automatic brightness, each saved
 * in {@link ReadSettings} at once. It always answers RESULT_OK, and the reader lays its pages out
 * again on return.
 */
public class SettingAll extends BaseActivity {

    /** How a row reads and saves its value. */
    private interface Option {
        /**
         * Gives the switch its starting state when the row is added.
         */
        boolean get(ReadSettings settings);

        /**
         * Called with the new checked state on every toggle; it must store the value itself, since
         * the row keeps nothing.
         */
        void set(ReadSettings settings, boolean on);
    }

    /**
     * Column the rows go into; null until onCreate creates it, so a call to addOption before that
     * would throw a NullPointerException.
     */
    public LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_all_title);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);

        addOption(R.string.setting_full_screen, new Option() {
            @Override
            public boolean get(ReadSettings settings) {
                return settings.isFullScreen();
            }

            @Override
            public void set(ReadSettings settings, boolean on) {
                settings.setFullScreen(on);
            }
        });
        addOption(R.string.setting_follow_system, new Option() {
            @Override
            public boolean get(ReadSettings settings) {
                return settings.followSystem;
            }

            @Override
            public void set(ReadSettings settings, boolean on) {
                settings.setFollowSystem(on);
            }
        });
        addOption(R.string.setting_traditional, new Option() {
            @Override
            public boolean get(ReadSettings settings) {
                return settings.isTraditional();
            }

            @Override
            public void set(ReadSettings settings, boolean on) {
                settings.setTraditional(on);
            }
        });
        addOption(R.string.setting_para_comment, new Option() {
            @Override
            public boolean get(ReadSettings settings) {
                return settings.isParaCommentEnabled();
            }

            @Override
            public void set(ReadSettings settings, boolean on) {
                // switchParaComment only flips the value, so comparing first keeps the stored
                // value equal to the switch: with the setting already on and on true, an
                // unconditional flip would turn it off.
                if (settings.isParaCommentEnabled() != on) {
                    settings.switchParaComment();
                }
            }
        });
        addOption(R.string.setting_auto_brightness, new Option() {
            @Override
            public boolean get(ReadSettings settings) {
                return settings.isAutoBrightness();
            }

            @Override
            public void set(ReadSettings settings, boolean on) {
                settings.updateAutoBrightness(on);
            }
        });
        // Set before any row changes, so the caller gets RESULT_OK even when the user changes
        // nothing and leaves.
        setResult(RESULT_OK);
    }

    /** Adds a switch row showing the option's value and saving each change. */
    public final void addOption(int labelRes, final Option option) {
        Switch row = new Switch(this);
        row.setText(labelRes);
        // 16 dp turned into pixels for this screen's density, used on all four sides.
        int padding = DensityUtil.dip2px(16);
        row.setPadding(padding, padding, padding, padding);
        // The initial state is set before the listener is attached, so it does not call option.set
        // and write the same value back.
        row.setChecked(option.get(ReadSettings.getInstance()));
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                option.set(ReadSettings.getInstance(), isChecked);
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
