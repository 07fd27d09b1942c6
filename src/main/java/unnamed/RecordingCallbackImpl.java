/*
 * Adapts the saved_recordings table to a RecyclerView: the item count and every bound row come
 * straight from DatabaseHelper. A row tap shows a PlaybackFragment dialog tagged dialog_playback,
 * with the row's item in its arguments. Creating an adapter makes it the database's add-callback,
 * so the newest adapter is the one told of inserts.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ma.perfectpiano.PlaybackFragment;
import com.ma.perfectpiano.R;
import com.ma.perfectpiano.RecordingItem;

import java.util.concurrent.TimeUnit;

/**
 * The recordings list's adapter. Rows are read from DatabaseHelper when bound, so
 * notifyDataSetChanged shows a delete or rename. A tap opens the recording in a PlaybackFragment.
 */
public class RecordingCallbackImpl extends RecyclerView.Adapter<RecordingCallbackImpl.ViewHolder> implements DatabaseHelper.RecordingCallback {

    public FragmentActivity activity;
    public DatabaseHelper dbHelper;

    public RecordingCallbackImpl(FragmentActivity activity) {
        this.activity = activity;
        dbHelper = new DatabaseHelper(activity);
        // The callback slot is static, so creating another adapter replaces this one as the
        // listener.
        DatabaseHelper.callback = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recording_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecordingItem item = dbHelper.getItemAt(position);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(item.getLength());
        // Seconds are what is left after whole minutes: 65000 ms gives 1 minute and 65 - 60 = 5
        // seconds, shown as 01:05. Minutes are not capped, so an hour shows as 60:00.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(item.getLength()) - TimeUnit.MINUTES.toSeconds(minutes);
        holder.nameText.setText(item.getName());
        holder.lengthText.setText(String.format("%02d:%02d", minutes, seconds));
        // The click handler captures the item as it was read at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putParcelable("recording_item", item);
                PlaybackFragment fragment = new PlaybackFragment();
                fragment.setArguments(args);
                fragment.show(activity.getSupportFragmentManager(), "dialog_playback");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dbHelper.getCount();
    }

    @Override
    public void onNewDatabaseEntryAdded() {
        // Rows are in _id order and the new row has the largest id, so it sits in the last
        // position: a count of 3 after the insert means position 2.
        notifyItemInserted(getItemCount() - 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, lengthText;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.file_name_text);
            lengthText = view.findViewById(R.id.file_length_text);
        }
    }
}
