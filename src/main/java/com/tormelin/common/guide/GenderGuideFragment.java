/*
 * Shows the first-run gender choice, stores the pick in app preferences, then asks the host
 * activity, when it is a DownloadStateListener, to move to state 1. Each of the three buttons maps
 * to one of the gender constants 1 to 3. The account step writes the same preference keys when a
 * signed-in session already carries a gender.
 */
package com.tormelin.common.guide;

import app.migrate.DownloadStateListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tormelin.R;
import com.tormelin.frame.fragment.BaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import prefs.AppPrefs;
import prefs.Prefs;

public class GenderGuideFragment extends BaseFragment<GenderGuideFragment.GenderHolder>
        implements View.OnClickListener {
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOWN = 3;
    public static final String GENDER_FIRST_TAG_KEY = "is_gender_first_tag";
    public static final String GENDER_KEY = "first_select_gender";
    public static final String FIRST_IN_KEY = "is_first_in";

    @Override
    public int getLayoutId() {
        return R.layout.first_gender_select_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records that the guide was entered each time the fragment is created, before any choice
        // is made.
        AppPrefs.getInstance().putBoolean(FIRST_IN_KEY, true);
    }

    @Override
    public GenderHolder createViewHolder(View rootView) {
        GenderHolder viewHolder = new GenderHolder(rootView);

        viewHolder.manView.setOnClickListener(this);
        viewHolder.womanView.setOnClickListener(this);
        viewHolder.unknownView.setOnClickListener(this);
        return viewHolder;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        getActivity();
        // The tapped view is marked selected before saving, and nothing here clears that state.
        v.setSelected(true);

        int id = v.getId();

        // A tap on the woman view, for example, stores gender 2 with the tag true and requests
        // state 1. Any other view id stores nothing but is still tracked.
        if (id == R.id.man) {
            saveGenderAndNavigate(GENDER_MALE, true);
        } else if (id == R.id.woman) {
            saveGenderAndNavigate(GENDER_FEMALE, true);
        } else if (id == R.id.bt_unknow) {
            saveGenderAndNavigate(GENDER_UNKNOWN, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void saveGenderAndNavigate(int gender, boolean updateTag) {
        Prefs preferences = AppPrefs.getInstance();
        preferences.putInt(GENDER_KEY, gender);
        preferences.putBoolean(GENDER_FIRST_TAG_KEY, updateTag);

        // The preferences are written before this check, so the choice is kept even when the host
        // cannot be notified.
        if (!(getActivity() instanceof DownloadStateListener)) return;
        ((DownloadStateListener) getActivity())
                .onStateChanged(1);
    }

    public static class GenderHolder implements BaseFragment.ViewHolder {
        public View womanView;
        public View manView;
        public View unknownView;

        public GenderHolder(View rootView) {
            this.womanView = rootView.findViewById(R.id.woman);
            this.manView = rootView.findViewById(R.id.man);
            this.unknownView = rootView.findViewById(R.id.bt_unknow);
        }
    }

}
