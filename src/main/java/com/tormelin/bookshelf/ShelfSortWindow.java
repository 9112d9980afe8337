/*
 * Popup panel for choosing how the bookshelf is ordered: one of three exclusive sort types plus an
 * on/off folder-site option. The constructor binds the view holder, makes this window the click
 * listener of the four option panels, and loads the current sortType and folderSite from
 * ReadSettings. Each accepted click updates the in-memory values and the indicators. Then, if a
 * listener is set and either value differs from what ReadSettings stores, it writes both values
 * back and calls onSortChanged.
 */
package com.tormelin.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.frame.window.ViewWindow;
import com.tormelin.setting.ReadSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import util.ActivityUtil;

public class ShelfSortWindow extends ViewWindow<ShelfSortWindow.SortViewHolder> implements View.OnClickListener {

    public IDrawablePullover pullover;

    public boolean sortChanged = false;

    /**
     * sortType is 0 for the fname panel, 1 for lib time and 2 for read time, matching onClick;
     * folderSite flips between 0 and 1.
     */
    public int folderSite, sortType;
    public String sortName;

    public interface SortListener {
        /**
         * Called with the new values after both have been saved to ReadSettings.
         */
        void onSortChanged(int sortType, int folderSite);
    }

    public SortListener listener;

    public SortViewHolder viewHolder;

    public ShelfSortWindow(Context context,SortListener listener) {
        super(context, null);
        this.listener = listener;

        pullover = DrawablePulloverFactory.createDrawablePullover();

        viewHolder = getViewHolder();
        viewHolder.folderSiteView.setOnClickListener(this);
        viewHolder.fnameView.setOnClickListener(this);
        viewHolder.libTimeView.setOnClickListener(this);
        viewHolder.readTimeView.setOnClickListener(this);

        // Starting state comes from ReadSettings, so the window opens showing the values last
        // saved there.
        folderSite = ReadSettings.getInstance().getShelfFolderSite();
        sortType = ReadSettings.getInstance().getShelfSortType();

        updateSelection();
    }

    private void updateSelection(){
        // Exactly one radio is selected for sortType 0, 1 or 2; any other stored value leaves all
        // three unselected.
        viewHolder.fnameRadio.setSelected(sortType == 0);
        viewHolder.libTimeRadio.setSelected(sortType == 1);
        viewHolder.readTimeRadio.setSelected(sortType == 2);

        // The check is marked when folderSite is 0, so a selected check means value 0, not 1.
        viewHolder.folderSiteCheck.setSelected(folderSite == 0);
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_shelf_sort, null);
    }

    @Override
    public ShelfSortWindow.SortViewHolder createViewHolder() {
        return new SortViewHolder();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Keeps the clickable option panels separate from their indicator views; bind looks up both in
     * the inflated content.
     */
    public class SortViewHolder implements ViewWindow.Holder {
        public View rootView;
        public View folderSiteView;
        public View fnameView;
        public View libTimeView;
        public View readTimeView;

        public View folderSiteCheck;

        public View fnameRadio;
        public View libTimeRadio;
        public View readTimeRadio;

        @Override
        public void bind(View contentView) {
            rootView = contentView;
            folderSiteView = contentView.findViewById(R.id.panel_folder_site);

            fnameView = contentView.findViewById(R.id.panel_sort_fname);
            libTimeView = contentView.findViewById(R.id.panel_sort_lib_time);
            readTimeView = contentView.findViewById(R.id.panel_sort_read_time);

            folderSiteCheck = contentView.findViewById(R.id.chk_folder_site);

            fnameRadio = contentView.findViewById(R.id.rdo_fname);
            libTimeRadio = contentView.findViewById(R.id.rdo_lib_time);
            readTimeRadio = contentView.findViewById(R.id.rdo_read_time);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on the same view within the 1000 window are dropped, and trackViewOnClick is still
        // called on that path.
        if (!ActivityUtil.isClickAllowed(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.panel_folder_site:
                // Toggle: 0 becomes 1, and any other value becomes 0.
                folderSite = folderSite == 0 ? 1 : 0;
                break;

            case R.id.panel_sort_lib_time:
                sortType = 1;
                break;
            case R.id.panel_sort_fname:
                sortType = 0;
                break;
            case R.id.panel_sort_read_time:
                sortType = 2;
                break;
        }

        updateSelection();

        if (listener != null){
            // Example: stored sortType is 1 and the user taps the fname panel, so sortType becomes
            // 0; it differs, both values are saved and onSortChanged(0, folderSite) runs. Tapping
            // it again saves nothing. With a null listener, choices change only in memory and are
            // never saved.
            if (sortType != ReadSettings.getInstance().getShelfSortType() || folderSite != ReadSettings.getInstance().getShelfFolderSite()) {
                ReadSettings.getInstance().setShelfSortType(sortType);
                ReadSettings.getInstance().setShelfFolderSite(folderSite);

                listener.onSortChanged(sortType, folderSite);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
