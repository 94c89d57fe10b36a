/*
 * The adapter keeps the caller's list itself, not a copy, so the owner changes the rows by editing
 * that list and then notifying. Each row is inflated from item_category and shows only the
 * category name, and a tap is routed to the listener.
 */
package dm.ringtone.bestringtone.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.categories.CategoryFragment.OnListFragmentInteractionListener;

import java.util.List;

/**
 * One row per category; a tap hands the category to the listener.
 */
public class MyCategoryRecyclerViewAdapter extends RecyclerView.Adapter<MyCategoryRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final List<Category> mValues;
    private final OnListFragmentInteractionListener mListener;

    public MyCategoryRecyclerViewAdapter(Context context, List<Category> items, OnListFragmentInteractionListener listener) {
        this.context = context;
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Category item = mValues.get(position);
        holder.mName.setText(item.name);
        // The lambda captures this row's category at bind time, so a recycled holder is rebound
        // with its new item; with a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onListFragmentInteraction(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;

        ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.name);
        }
    }
}
