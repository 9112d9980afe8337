/*
 * Supplies a pager's day-task pages and scales them as they scroll. createPageView inflates a
 * page, and bindPage fills it from the first task of the list it is given and wires the action
 * button from the task's status. transformPage shrinks pages by their distance from the centre.
 * The click flag and the two listeners are read only inside bindPage, so they must be set before
 * pages bind; a later change reaches only pages bound again.
 */
package com.tormelin.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsPagerAdapter;

import java.util.List;

/**
 * Pages the newcomer's day tasks, one day a page: the task, its reward and a button that leads to
 * the task (to do), claims the reward (done) or shows it claimed. As the pager's transformer it
 * shrinks the pages beside the current one.
 */
public class DayTaskPageViewAdapter extends AbsPagerAdapter<ProtocolData.DayTaskContent> implements ViewPager.PageTransformer {
    private boolean itemsClickable;
    private View.OnClickListener receiveClickListener;
    private View.OnClickListener readClickListener;

    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
    }

    public void setReceiveClickListener(View.OnClickListener listener) {
        receiveClickListener = listener;
    }

    public void setReadClickListener(View.OnClickListener listener) {
        readClickListener = listener;
    }

    @Override
    public View createPageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.page_item_newer_day_task, null);
    }

    @Override
    public void bindPage(View view, List<ProtocolData.DayTaskContent> items, int position) {
        // The task comes from the list's first element; position is not used here.
        ProtocolData.DayTaskContent task = items.get(0);
        ((TextView) view.findViewById(R.id.day_title)).setText(task.dayTitle);
        ((TextView) view.findViewById(R.id.task_title)).setText(task.taskTitle);
        ((TextView) view.findViewById(R.id.reward)).setText(task.reward);
        TextView action = view.findViewById(R.id.task_action);
        // Status 0 shows the go text, 1 the receive text, and any other value the received text.
        action.setText(task.status == 0 ? R.string.newer_task_go : task.status == 1 ? R.string.newer_task_receive
                : R.string.newer_task_received);
        // Only status 2 disables the button.
        action.setEnabled(task.status != 2);
        // The task rides on the button under this key, so one shared listener can tell which
        // page's task was tapped by reading the tag.
        action.setTag(R.id.style_click_wrap_data, task);
        // With clicks off, every page gets no listener; otherwise 0 opens the task, 1 claims it,
        // and other statuses get none. Passing null also clears a listener left on a reused page
        // view.
        action.setOnClickListener(!itemsClickable ? null : task.status == 0 ? readClickListener
                : task.status == 1 ? receiveClickListener : null);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Scale falls linearly with distance from the centre and stops at 0.9: position 0 gives
        // 1.0, 0.5 gives 0.95, and -1 or beyond gives 0.9.
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
