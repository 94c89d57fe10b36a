/*
 * Rows show each RingtoneModel from the caller's list, which the adapter keeps rather than copies.
 * The row click and the more button both go to the listener, and the row click also passes the
 * tapped view. The play icon comes from the model's stored play state, so a state change means
 * updating the models and redrawing, which is what notifyPlayState does.
 */
package dm.ringtone.bestringtone.ringtone;

import android.app.Activity;
import android.media.session.PlaybackState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dm.audiostreamer.RingtoneModel;
import dm.ringtone.bestringtone.R;

import java.util.List;

/**
 * One row per ringtone: its play state, title and a "more" button.
 */
public class MyRingtoneRecyclerViewAdapter extends RecyclerView.Adapter<MyRingtoneRecyclerViewAdapter.ViewHolder> {
    private final Activity activity;
    private final List<RingtoneModel> mValues;
    private final IOnClickRingtoneListenner mListener;

    public interface IOnClickRingtoneListenner {
        void onClickRingtone(RingtoneModel ringtone, View view);

        void onClickMore(RingtoneModel ringtone);
    }

    public MyRingtoneRecyclerViewAdapter(Activity activity, List<RingtoneModel> items, IOnClickRingtoneListenner listener) {
        this.activity = activity;
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RingtoneModel item = mValues.get(position);
        holder.mTitle.setText(item.getTitle());
        // Only STATE_PLAYING shows the pause icon; paused, buffering, stopped and none all show
        // play.
        holder.mPlayState.setImageResource(item.getPlayState() == PlaybackState.STATE_PLAYING
                ? R.drawable.ic_pause : R.drawable.ic_play);
        holder.itemView.setOnClickListener(v -> mListener.onClickRingtone(item, v));
        holder.mMore.setOnClickListener(v -> mListener.onClickMore(item));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Gives the row of the current audio its state; the other rows show stopped.
     */
    public void notifyPlayState(RingtoneModel current) {
        for (RingtoneModel item : mValues) {
            // The current object itself is skipped, so the caller must already have set its state.
            // Matching is by media id, not by identity: if the current item is playing id a,
            // another entry with id a also shows playing, and every other row is set to
            // STATE_NONE. A current item with a null id resets all other rows.
            if (item != current) {
                item.setPlayState(current.getMediaId() != null && current.getMediaId().equals(item.getMediaId())
                        ? current.getPlayState() : PlaybackState.STATE_NONE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row after the list was changed in place.
     */
    public void removeIndex() {
        // No position is given, so every row is redrawn rather than one removal being animated.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mPlayState;
        final TextView mTitle;
        final View mMore;

        ViewHolder(View view) {
            super(view);
            mPlayState = view.findViewById(R.id.play_state);
            mTitle = view.findViewById(R.id.title);
            mMore = view.findViewById(R.id.more);
        }
    }
}
