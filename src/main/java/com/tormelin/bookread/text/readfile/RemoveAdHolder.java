/*
 * Floating chapter block that shows a remove-ads message and opens the remove-ads link when
 * tapped. The constructor looks up the message view in the layout set up by the superclass, and
 * bindView fills it from the ad info. onAttachToGroup installs the click handler each time the
 * block is attached.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import action.ActionHelper;
import y1.PageView;

public class RemoveAdHolder extends ChapterFloatingView<View> {
    public TextView msgView;

    public ProtocolData.DelAdInfo delAdInfo;

    public RemoveAdHolder(RemoveAdHolder cloneFrom) {
        super(cloneFrom);
        // The copy shares the same message view and ad info object with the source.
        this.msgView = cloneFrom.msgView;
        this.delAdInfo = cloneFrom.delAdInfo;
    }

    public RemoveAdHolder(Context context, StringBuffer msgBuffer, ProtocolData.DelAdInfo delAdInfo, PageView view) {
        super(context, msgBuffer, view.getWidth(), null);
        this.delAdInfo = delAdInfo;
        // Relies on contentView being set by the superclass constructor.
        this.msgView = contentView.findViewById(R.id.msg);
    }

    @Override
    public void bindView(View view) {
        // Null ad info shows an empty message rather than failing.
        msgView.setText(delAdInfo == null ? "" : delAdInfo.delAdRemark);
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_chapter_remove_ad, null);
    }

    @Override
    public void onAttachToGroup(ViewGroup group) {
        super.onAttachToGroup(group);

        // Set again on each attach, replacing any listener from an earlier attach.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (delAdInfo != null) {
                    // The request_code parameter with value 178 is appended to the remove-ads URL
                    // before it goes to ActionHelper. With null ad info, a tap only runs the
                    // tracking call.
                    ActionHelper.handleAction(view, NdActionHandler.appendParam(delAdInfo.delAdUrl, "request_code", 178), null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
