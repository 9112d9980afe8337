package com.tormelin.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.setting.ReadSettings;

import action.ActionHelper;

/**
 * The pop of a chapter on the reading page (3907): a title, a text and a button; a tap opens the
 * pop's action, the close button goes to the listener the reader gave. The pop shows only while
 * the page allows it ({@link #setShowing}) and is held back on a page that is still loading.
 */
public class ReadPopPanel extends AsyncItemViewHolder<ProtocolData.Response_3907> {

    public final View.OnClickListener closeListener;
    /** Whether the page shown lets the pop appear. */
    public boolean showing = true;

    public TextView titleView;
    public TextView contentView;
    public TextView buttonView;
    public View closeView;

    public ReadPopPanel(AsyncViewStub viewStub, View.OnClickListener closeListener) {
        super(viewStub);
        this.closeListener = closeListener;
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.pop_title);
        contentView = (TextView) view.findViewById(R.id.pop_content);
        buttonView = (TextView) view.findViewById(R.id.pop_button);
        closeView = view.findViewById(R.id.pop_close);
        closeView.setOnClickListener(closeListener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolData.Response_3907 response = getData();
                if (response != null && !TextUtils.isEmpty(response.ndAction)) {
                    ActionHelper.execute(v, response.ndAction, null);
                }
            }
        });
    }

    @Override
    public boolean isAvailable(ProtocolData.Response_3907 data) {
        return showing;
    }

    @Override
    public void bindData(View root, ProtocolData.Response_3907 data) {
        titleView.setText(data.title);
        contentView.setText(data.content);
        buttonView.setText(data.buttonText);
        buttonView.setVisibility(TextUtils.isEmpty(data.buttonText) ? View.GONE : View.VISIBLE);
        update();
    }

    /** Shows the pop of the response (null clears it); on a loading page it waits for the page. */
    public void showResponse(ProtocolData.Response_3907 response, boolean pageLoading) {
        showing = !pageLoading;
        setData(response);
    }

    /** Binds the response, inflating the stub first when needed; null hides the pop. */
    public void setData(ProtocolData.Response_3907 response) {
        bindData(response);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /** Whether the page lets the pop appear; takes effect on {@link #refresh()}. */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** Shows or hides the pop held, as the page now allows. */
    public void refresh() {
        refreshVisibility();
    }

    /** Colours of the pop for the day or night reading mode. */
    public void update() {
        if (rootView != null) {
            ThemeUtil.applyDayNight(rootView, ReadSettings.getInstance().isDayMode());
        }
    }
}
