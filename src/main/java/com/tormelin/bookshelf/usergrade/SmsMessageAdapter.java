/*
 * Binds chat messages to rows of one recycled layout. setDataArray copies the list, but the
 * entries stay the caller's objects, so a change to an entry's sendSuccess shows on the next
 * redraw without a new list. Every bind sets each view of the row again: side and bubble colour
 * from whether the uid is the session user's id, the click listener from the entry's kind, and the
 * resend state from sendSuccess. The listeners are shared by all rows and may be null.
 */
package com.tormelin.bookshelf.usergrade;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.zone.personal.MessageMetaData;
import com.tormelin.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages, oldest first: the partner's on the left with the partner's name, the user's
 * on the right, a failed one with its resend button. Every view carries its message under
 * R.id.style_click_wrap_data.
 */
public class SmsMessageAdapter extends BaseAdapter {

    /**
     * Told about the newest message when its row is bound.
     */
    public interface OnEntryShownListener {
        void onEntryShown(MessageMetaData.Entry entry);
    }

    private final LayoutInflater inflater;
    private List<MessageMetaData.Entry> data = new ArrayList<>();
    private View.OnClickListener resendClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener messageClickListener;
    private View.OnClickListener userClickListener;
    private View.OnLongClickListener copyLongClickListener;
    private View.OnFocusChangeListener focusChangeListener;
    private OnEntryShownListener onEntryShownListener;

    public SmsMessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<MessageMetaData.Entry> messages) {
        data = new ArrayList<>(messages);
    }

    /** The conversation's last message when the screen opened; the list marks no place for it. */
    public void setLastEntry(MessageMetaData.Entry entry) {
    }

    public void setResendClickListener(View.OnClickListener l) {
        resendClickListener = l;
    }

    public void setCommentClickListener(View.OnClickListener l) {
        commentClickListener = l;
    }

    public void setImageClickListener(View.OnClickListener l) {
        imageClickListener = l;
    }

    public void setMessageClickListener(View.OnClickListener l) {
        messageClickListener = l;
    }

    public void setUserClickListener(View.OnClickListener l) {
        userClickListener = l;
    }

    public void setCopyLongClickListener(View.OnLongClickListener l) {
        copyLongClickListener = l;
    }

    /** For the comment box of an evaluation message. */
    public void setFocusChangeListener(View.OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void setOnEntryShownListener(OnEntryShownListener l) {
        onEntryShownListener = l;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MessageMetaData.Entry getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a particular message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_sms_message, parent, false);
        MessageMetaData.Entry entry = getItem(position);
        // A message is the user's when its uid equals the session user id written as text; with no
        // session, every message counts as the partner's.
        boolean mine = SessionManager.getSession() != null
                && String.valueOf(SessionManager.getSession().getUserId()).equals(entry.uid);
        ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);

        TextView name = row.findViewById(R.id.sms_name);
        name.setVisibility(mine ? View.GONE : View.VISIBLE);
        name.setText(entry.nickName);
        name.setTag(R.id.style_click_wrap_data, entry);
        name.setOnClickListener(userClickListener);

        TextView text = row.findViewById(R.id.sms_text);
        text.setText(entry.getTransform().content);
        text.setBackgroundResource(mine ? R.color.sms_bubble_mine : R.color.sms_bubble_other);
        // Also kept as the plain tag, next to the keyed tag the other views use.
        text.setTag(entry);
        text.setTag(R.id.style_click_wrap_data, entry);
        // The picture check comes first: an entry with a bigPicture and messageType 100 still gets
        // the image listener.
        boolean picture = entry.getTransform().bigPicture != null;
        text.setOnClickListener(picture ? imageClickListener
                : entry.getTransform().messageType == 100 ? commentClickListener : messageClickListener);
        text.setOnLongClickListener(copyLongClickListener);
        text.setOnFocusChangeListener(focusChangeListener);

        TextView resend = row.findViewById(R.id.sms_resend);
        // sendSuccess 1 hides the button, -1 shows the sending label disabled, and 0 shows resend
        // enabled; any other value shows the resend label but disabled.
        resend.setVisibility(entry.sendSuccess == 1 ? View.GONE : View.VISIBLE);
        resend.setText(entry.sendSuccess == -1 ? R.string.usergrade_sms_sending : R.string.usergrade_sms_resend);
        resend.setEnabled(entry.sendSuccess == 0);
        resend.setTag(R.id.style_click_wrap_data, entry);
        resend.setOnClickListener(resendClickListener);

        // Binding the last row reports it as shown, and each rebind after a scroll or refresh
        // reports it again.
        if (position == getCount() - 1 && onEntryShownListener != null) {
            onEntryShownListener.onEntryShown(entry);
        }
        return row;
    }
}
