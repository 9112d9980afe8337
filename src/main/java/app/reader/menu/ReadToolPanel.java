/*
 * Inflates a ViewStub holding the reader's tool list on first show and runs a TopMenuPopup over
 * it. Items and the click listener can be set before inflation. show calls init, which inflates
 * the stub, sizes the status-bar spacer and creates the adapter once items exist. Clicks are
 * forwarded to whichever listener is current. Before the adapter exists, every method except
 * setItems and setListener leaves the panel unchanged.
 */
package app.reader.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tormelin.R;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.common.TopMenuPopup;

import java.util.List;

public class ReadToolPanel {
    public final ViewStub stub;
    public View rootView;
    public TopMenuPopup listAdapter;
    public List<TopMenuPopup.TopMenuItem> items;
    public TopMenuPopup.TopMenuItemClickListener listener;

    public ReadToolPanel(ViewStub stub) {
        this.stub = stub;
    }

    /**
     * Returns at once when both the view and the adapter exist. Otherwise it inflates the stub at
     * most once, since a ViewStub can be inflated only a single time, and it can run again later
     * to build the adapter.
     */
    public void init() {
        if (rootView != null && listAdapter != null) {
            return;
        }
        if (rootView == null) {
            rootView = stub.inflate();
        }
        View statusBar = rootView.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        int height = SmartBarUtils.getNavigationBarPaddingTop(rootView.getContext());
        // The status_bar view takes the navigation-bar top padding as its height. The params
        // object is changed in place, without a setLayoutParams call.
        params.height = height;

        // The adapter is created once items are set. Until then show does nothing visible.
        if (items != null && listAdapter == null && rootView != null) {
            listAdapter = new TopMenuPopup(rootView, items, new TopMenuPopup.TopMenuItemClickListener() {
                @Override
                public void onMenuItemClick(TopMenuPopup.TopMenuItem menuItem) {
                    if (listener != null) {
                        listener.onMenuItemClick(menuItem);
                    }
                }
            });
        }
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }

    public void dismiss() {
        // Hides the list only while it is showing. Calling dismiss on a hidden or not-yet-created
        // list does nothing.
        if (listAdapter != null && listAdapter.isShowing()) {
            listAdapter.hide();
        }
    }

    public boolean isShowing() {
        return listAdapter != null ? listAdapter.isShowing() : false;
    }

    public void refresh() {
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }

    public void setItems(List<TopMenuPopup.TopMenuItem> items) {
        this.items = items;
        // Before init the list is only stored, and init picks it up when it builds the adapter.
        // Afterwards the list is passed straight to the adapter.
        if (listAdapter != null) {
            listAdapter.updateData(items);
        }
    }

    public void setListener(TopMenuPopup.TopMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(true);
    }

    public void show(boolean clear) {
        // 首次显示时初始化
        if (rootView == null || listAdapter == null) {
            if (stub == null) {
                return;
            }
            init();
        }

        if (listAdapter != null && !listAdapter.isShowing()) {
            listAdapter.showWithAnimation(clear);
        }
    }

    public void setNightMode(boolean isNight) {
        if (listAdapter != null) {
            listAdapter.refreshTheme();
        }
    }
}
