package com.tormelin.bookread.text;

import android.view.View;

import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

import listen.ListenListener;

/**
 * The bar shown on the reader while the book is read aloud: pause, go on, timer, settings, stop.
 * Its buttons are told to the reader's listen listener. While shown it is known to the {@link VoiceManager},
 * which re-applies its theme when the reader's changes.
 */
public class ListenBar {

    private final View view;

    public ListenBar(View view, final ListenListener listener) {
        this.view = view;
        view.findViewById(R.id.listen_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPause();
            }
        });
        view.findViewById(R.id.listen_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResume();
            }
        });
        view.findViewById(R.id.listen_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowTimerDialog();
            }
        });
        view.findViewById(R.id.listen_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowSettingDialog();
            }
        });
        view.findViewById(R.id.listen_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStop();
                listener.onClose();
            }
        });
    }

    public void setShowing(boolean showing) {
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
        if (showing) {
            applyTheme();
            VoiceManager.getInstance().register(this);
        } else {
            VoiceManager.getInstance().unregister(this);
        }
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Gives the bar the day or night look of the reader's current setting. */
    public void applyTheme() {
        ThemeUtil.applyNightMode(view, ReadSettings.getInstance().isNightMode());
    }
}
