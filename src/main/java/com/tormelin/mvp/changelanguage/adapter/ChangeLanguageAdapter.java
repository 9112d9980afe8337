/*
 * Shows each language entry as one row of a recycler list with its name and a check mark. The mark
 * appears only when the adapter reports that entry as selected. Each view holder keeps a reference
 * to the adapter that created it, so bindData asks about selection at bind time.
 */
package com.tormelin.mvp.changelanguage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

/** The languages of the language page, one row each; the selected one is marked. */
public class ChangeLanguageAdapter extends AbsRecycleViewAdapter<ProtocolData.LangInfo, ChangeLanguageAdapter.ViewHolder> {

    public ChangeLanguageAdapter(Context context, int unused) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(R.layout.item_change_language), this);
    }

    static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.LangInfo> {
        final TextView name;
        final View checked;
        /**
         * Kept so bindData can query selection each time a row is bound.
         */
        final ChangeLanguageAdapter adapter;

        ViewHolder(View itemView, ChangeLanguageAdapter adapter) {
            super(itemView);
            name = itemView.findViewById(R.id.language_name);
            checked = itemView.findViewById(R.id.language_checked);
            this.adapter = adapter;
        }

        @Override
        public void bindData(ProtocolData.LangInfo item, int position) {
            name.setText(item.langName);
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
            // when the selection changes.
            checked.setVisibility(adapter.isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
