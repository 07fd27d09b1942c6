/*
 * Shows one saved recording in a dialog, built as an AlertDialog around a custom layout, with
 * playback, seeking, rename, delete and share. One MediaPlayer is created lazily, by the play
 * button or by a first drag of the seek bar, and is released and nulled by stopPlayback. The seek
 * bar runs in milliseconds once a player exists, and progressUpdater reposts itself every second
 * while the player is non-null. Rename and delete change both the file on disk and its row in the
 * saved_recordings table, then refresh the static RecordingFileList adapter.
 */
package com.ma.perfectpiano;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.CompletionListener;
import unnamed.DatabaseHelper;
import unnamed.PreparedListener;
import unnamed.ResetCompletionListener;
import unnamed.StyledToast;

public class PlaybackFragment extends DialogFragment {
    /**
     * Created on the thread that builds the fragment, so progressUpdater runs there and can touch
     * the views.
     */
    public Handler handler = new Handler();

    public RecordingItem recordingItem;

    public MediaPlayer mediaPlayer = null;

    public SeekBar progressSeekBar = null;
    public ImageView playButton = null;
    public TextView currentProgressText = null;
    public TextView fileNameText = null;
    public TextView fileLengthText = null;

    /**
     * Tracks whether the player is running rather than paused; the play button uses it together
     * with whether mediaPlayer is null to choose its branch.
     */
    public boolean isPlaying = false;

    /**
     * Total length split for display; see onCreate for how it is derived.
     */
    public long totalMinutes = 0;
    public long totalSeconds = 0;

    public EditText renameInput;
    public ImageView renameButton, deleteButton, shareButton;

    public DatabaseHelper dbHelper;

    public Button renameOkButton;
    public LinearLayout renameLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs the "recording_item" parcelable in its arguments; without arguments,
        // getArguments() returns null and this line throws.
        recordingItem = getArguments().getParcelable("recording_item");

        long itemDuration = recordingItem.getLength();
        totalMinutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
        // Seconds are what remains after whole minutes: 125000 ms gives 2 minutes and 125 - 120 =
        // 5 seconds, shown later as "02:05".
        totalSeconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration) - TimeUnit.MINUTES.toSeconds(totalMinutes);

        dbHelper = new DatabaseHelper(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Leaving the screen tears the player down completely, so playback starts again from
            // the beginning afterwards.
            stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // A resumed dialog also drops any player left over, so play begins from a fresh
            // player.
            stopPlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The cast relies on onCreateDialog returning builder.create(). The three standard buttons
        // are disabled, and the controls in the inflated layout are used instead.
        AlertDialog dialog = (AlertDialog) getDialog();
        Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button renameBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        okBtn.setEnabled(false);
        renameBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.media_playback, null);

        fileNameText = view.findViewById(R.id.file_name_text_view);
        fileLengthText = view.findViewById(R.id.file_length_text_view);
        currentProgressText = view.findViewById(R.id.current_progress_text_view);
        renameInput = view.findViewById(R.id.tv_rename);

        renameButton = view.findViewById(R.id.fab_rename);
        deleteButton = view.findViewById(R.id.fab_delete);
        shareButton = view.findViewById(R.id.fab_share);
        renameLayout = view.findViewById(R.id.llRename);
        renameOkButton = view.findViewById(R.id.renameOk);


        progressSeekBar = view.findViewById(R.id.myseekbar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by progressUpdater and
                // stopPlayback, so only real drags seek.
                if (mediaPlayer != null && fromUser) {
                    // The user moved the seek bar during playback: seek, show the new
                    // position and restart the progress updates.
                    mediaPlayer.seekTo(progress);

                    // Removes any pending update before posting a new one, so only one update
                    // chain is queued.
                    handler.removeCallbacks(progressUpdater);

                    long mCurrentProgressMin = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long mCurrentProgressSec = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition())
                            - TimeUnit.MINUTES.toSeconds(mCurrentProgressMin);
                    currentProgressText.setText(String.format("%02d:%02d", mCurrentProgressMin, mCurrentProgressSec));

                    scheduleProgressUpdate();
                } else if (mediaPlayer == null && fromUser) {
                    //handle the case where seekbar is moved without playing audio first. create the player, but make sure we don't start playback.
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(recordingItem.getFilePath());
                        mediaPlayer.prepare();
                        // Setting the max to the duration puts the seek bar in milliseconds, the
                        // same unit as seekTo and getCurrentPosition. The player is prepared but
                        // not started, and isPlaying stays false, so the next play tap takes the
                        // start branch. The progress, still in the bar's old scale, is turned
                        // into the same share of the duration.
                        int position = (int) ((long) progress * mediaPlayer.getDuration() / progressSeekBar.getMax());
                        progressSeekBar.setMax(mediaPlayer.getDuration());
                        progressSeekBar.setProgress(position);
                        mediaPlayer.seekTo(position);
                        mediaPlayer.setOnCompletionListener(new ResetCompletionListener(PlaybackFragment.this));
                    } catch (IOException e) {
                        Log.e("PlaybackFragment", "prepare() failed");
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    //keep screen on while playing
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    scheduleProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timed updates so they do not move the thumb while the user is holding
                // it.
                if (mediaPlayer != null) {
                    // remove message Handler from updating progress bar
                    handler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    handler.removeCallbacks(progressUpdater);
                    // Seeks to the thumb's final position, shows the time there and restarts the
                    // once-a-second updates.
                    mediaPlayer.seekTo(seekBar.getProgress());

                    long mCurrentProgressMin = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long mCurrentProgressSec = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition())
                            - TimeUnit.MINUTES.toSeconds(mCurrentProgressMin);
                    currentProgressText.setText(String.format("%02d:%02d", mCurrentProgressMin, mCurrentProgressSec));

                    scheduleProgressUpdate();
                }
            }
        });

        playButton = view.findViewById(R.id.fab_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: no player builds and prepares one, a paused player is started, a
                // running player is paused. isPlaying is flipped after whichever branch ran, unless
                // the file could not be prepared, which leaves no player.
                if (!isPlaying && mediaPlayer == null) {
                    playButton.setImageResource(R.drawable.ic_pausewhite);

                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(recordingItem.getFilePath());
                        mediaPlayer.prepare();
                        // The duration becomes the bar's max, so bar progress and player positions
                        // are both in milliseconds.
                        progressSeekBar.setMax(mediaPlayer.getDuration());

                        mediaPlayer.setOnPreparedListener(new PreparedListener(PlaybackFragment.this));
                    } catch (IOException e) {
                        Log.e("PlaybackFragment", "prepare() failed");
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // On a failed prepare the button goes back to its play icon, and the early
                        // return skips the isPlaying flip, so state stays not-playing with no
                        // player.
                        playButton.setImageResource(R.drawable.ic_playwhite);
                        return;
                    }

                    mediaPlayer.setOnCompletionListener(new CompletionListener(PlaybackFragment.this));

                    scheduleProgressUpdate();
                    //keep screen on while playing audio
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (!isPlaying && mediaPlayer != null) {
                    playButton.setImageResource(R.drawable.ic_pausewhite);

                    // Clears any pending update before resuming, so starting does not add a second
                    // update chain.
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.start();

                    scheduleProgressUpdate();
                } else {
                    playButton.setImageResource(R.drawable.ic_playwhite);

                    handler.removeCallbacks(progressUpdater);
                    // Pausing keeps the player and its position, so the next tap takes the resume
                    // branch.
                    mediaPlayer.pause();
                }

                isPlaying = !isPlaying;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of delete is not checked; the toast, the row removal and the list
                // refresh run either way.
                File fileToDelete = new File(recordingItem.getFilePath());
                fileToDelete.delete();
                StyledToast.create(getContext(), String.format(getString(R.string.toast_file_delete),
                        recordingItem.getName()), Toast.LENGTH_SHORT, 4, false).show();
                int id = recordingItem.getId();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String[] whereArgs={String.valueOf(id)};
                // Removes the row whose id matches this recording; the id is passed as a bound
                // argument.
                db.delete("saved_recordings", "_ID=?", whereArgs);
                RecordingFileList.recyclerView.getAdapter().notifyDataSetChanged();

                dismiss();
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameLayout.setVisibility(View.VISIBLE);

            }
        });


        renameOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: " song " is trimmed to "song", and the file is named "song.mp4". A
                // blank entry only shows a toast and keeps the dialog open.
                if(!renameInput.getText().toString().trim().isEmpty()){

                try {

                    String fileName = renameInput.getText().toString().trim() + ".mp4";
                    renameRecording(fileName);
                    renameLayout.setVisibility(View.GONE);
                    dismiss();

                } catch (Exception e) {
                    // An exception is logged and the rename panel and dialog stay as they were.
                    Log.e("PlaybackFragment", "exception", e);
                }}
                else {
                    StyledToast.create(getContext(), "Please enter file name", Toast.LENGTH_SHORT, 6, false).show();
                }

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A builder with nothing enabled yields an empty policy, which replaces the
                // process-wide StrictMode VM policy.
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder1.build());

                // The file is scanned first, and the URI the scan reports is what gets attached to
                // the share intent.
                MediaScannerConnection.scanFile(getContext(), new String[] {recordingItem.getFilePath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("audio/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                getContext().startActivity(Intent.createChooser(shareIntent, "share"));
                            }
                        });

            }
        });

        fileNameText.setText(recordingItem.getName());
        fileLengthText.setText(String.format("%02d:%02d", totalMinutes, totalSeconds));

        builder.setView(view);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The AlertDialog from the builder is what gets shown, not the plain Dialog made at the
        // top of this method.
        return builder.create();
    }



    /**
     * The file is renamed within the folder that holds it. For example, "song.mp4" turns
     * .../PianoRecorder/old.mp4 into .../PianoRecorder/song.mp4. If a file of that name already
     * exists, only a toast is shown and neither the file nor the row changes. If the move fails,
     * the row is left as it was.
     */
    public void renameRecording(String newName) {
        // The new path keeps the old parent folder and swaps only the file name.
        String path = new File(recordingItem.getFilePath()).getParent() + "/" + newName;
        File fileToRename = new File(path);

        // Check the name is available first
        if (fileToRename.exists() && !fileToRename.isDirectory()) {
            Toast.makeText(getContext(), String.format(getContext().getString(R.string.toast_file_exists), newName),
                    Toast.LENGTH_SHORT).show();
        }
        else {
            // Move the recording to the new name
            File oldFilePath = new File(recordingItem.getFilePath());
            // A failed move returns early, before the database is touched, so the row still points
            // at the old file.
            if (!oldFilePath.renameTo(fileToRename)) {
                return;
            }

            // Update the database
            SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
            ContentValues recordingValues = new ContentValues();
            recordingValues.put("recording_name", newName);
            recordingValues.put("file_path", path);
            // The update matches the row by its numeric id, and both the shown name and the stored
            // path change.
            mDatabase.update("saved_recordings", recordingValues, "_id=" + recordingItem.getId(), null);

            RecordingFileList.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
    
    /**
     * Callers must check that mediaPlayer is non-null first. The player is stopped, reset and
     * released, then dropped, so the next play builds a new one.
     */
    public final void stopPlayback() {
        playButton.setImageResource(R.drawable.ic_playwhite);

        handler.removeCallbacks(progressUpdater);
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;

        // The bar is shown full and the time text set to the total length, so a stopped recording
        // reads as played to its end.
        progressSeekBar.setProgress(progressSeekBar.getMax());

        isPlaying = false;

        currentProgressText.setText(fileLengthText.getText());
        progressSeekBar.setProgress(progressSeekBar.getMax());

        // Undoes the keep-screen-on flag added when playback started.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    public final void scheduleProgressUpdate() {
        // Posts progressUpdater once, after 1 s; the runnable reposts itself, so each caller first
        // removes any pending copy.
        this.handler.postDelayed(progressUpdater, 1000);
    }
    
    public Runnable progressUpdater = new Runnable(){
        @Override
        public void run() {
            // A null player ends the chain: nothing is reposted until a play or seek schedules it
            // again.
            if (mediaPlayer != null) {
                int mCurrentProgress = mediaPlayer.getCurrentPosition();
                // The bar's max is the duration in milliseconds, so the position can be set
                // directly, for example 36000 on a 90000 bar.
                progressSeekBar.setProgress(mCurrentProgress);

                long mCurrentProgressMin = TimeUnit.MILLISECONDS.toMinutes(mCurrentProgress);
                long mCurrentProgressSec = TimeUnit.MILLISECONDS.toSeconds(mCurrentProgress)
                        - TimeUnit.MINUTES.toSeconds(mCurrentProgressMin);
                currentProgressText.setText(String.format("%02d:%02d", mCurrentProgressMin, mCurrentProgressSec));

                scheduleProgressUpdate();
            }
        }
    };
}
