package header;

import android.view.View;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The title row of a store block, inflated in its stub when a block with a header is bound. A tap
 * goes to the given listener, or else opens the header's action.
 */
public class HeaderHolder extends AsyncItemViewHolder<ProtocolData.BookListViewDto> {

    private final View.OnClickListener clickListener;
    private TextView titleView;

    public HeaderHolder(AsyncViewStub viewStub, View.OnClickListener clickListener) {
        super(viewStub);
        this.clickListener = clickListener;
    }

    @Override
    public void initView(View view) {
        View title = view.findViewById(R.id.title);
        titleView = title instanceof TextView ? (TextView) title : null;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else if (data != null && data.header != null && data.header.ndAction != null
                        && !data.header.ndAction.isEmpty()) {
                    action.ActionHelper.open(v, data.header.ndAction, null);
                }
            }
        });
    }

    /** Shows the block's header; a block without one hides the row. */
    public void bind(ProtocolData.BookListViewDto item) {
        bindData(item);
    }

    @Override
    public boolean checkData(ProtocolData.BookListViewDto item) {
        return item.header != null;
    }

    @Override
    public void bindData(View root, ProtocolData.BookListViewDto item) {
        root.setTag(R.id.style_click_wrap_data, item);
        if (titleView != null) {
            titleView.setText(item.header.title);
        }
    }
}
