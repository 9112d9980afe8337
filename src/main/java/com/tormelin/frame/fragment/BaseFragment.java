package com.tormelin.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates {@link #getLayoutId()} and keeps its views in a view holder while the
 * view exists.
 */
public abstract class BaseFragment<VH extends BaseFragment.ViewHolder> extends Fragment {

    private VH viewHolder;

    /** The layout resource of this fragment. */
    public abstract int getLayoutId();

    /** Finds the views of the inflated layout. */
    public abstract VH createViewHolder(View view);

    /** The view holder, or null when the view is not created or already destroyed. */
    public VH getViewHolder() {
        return viewHolder;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        viewHolder = createViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewHolder = null;
    }

    /** Holder of a fragment's views. */
    public interface ViewHolder {
    }
}
