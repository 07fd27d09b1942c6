/*
 * Robolectric tests that follow a recording from RecordingService through the list to
 * PlaybackFragment. They cover play and pause, seeking before play, a missing file, delete, and
 * rename with its rejected cases. recordAndOpen makes one 5 s recording and opens it, openFirstRow
 * reopens the dialog from the first list row, and firstRow reads that row straight from the
 * database to check what was saved.
 */
package com.ma.perfectpiano;

import static com.ma.perfectpiano.MenuTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    File file;
    RecordingFileList list;

    // Records 5 s through RecordingService (the test host writes no audio, so the test makes the
    // file), opens the list and taps its first row.
    PlaybackFragment recordAndOpen() throws Exception {
        // startCommand runs startRecording, which chooses the file path read below.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class).create().startCommand(0, 1);
        // Five seconds of clock time become the stored length of 5000 ms, shown as 00:05.
        idle(5000);
        file = new File(service.get().filePath);
        assertTrue(file.createNewFile());
        // Destroying the service saves the row.
        service.destroy();
        // The shadow player will treat this path as 5000 ms of media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        list = Robolectric.buildActivity(RecordingFileList.class).setup().get();
        // Position 0 is the oldest row, here the only one.
        View row = RecordingFileList.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Recording_1.mp4", ((TextView) row.findViewById(R.id.file_name_text)).getText().toString());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.file_length_text)).getText().toString());
        return openFirstRow();
    }

    PlaybackFragment openFirstRow() {
        RecordingFileList.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
        // The adapter shows the dialog under this tag.
        return (PlaybackFragment) list.getSupportFragmentManager().findFragmentByTag("dialog_playback");
    }

    // The first row as saved.
    RecordingItem firstRow() {
        DatabaseHelper dbHelper = new DatabaseHelper(list);
        // getItemAt needs a valid position, so an empty table returns null here instead.
        RecordingItem item = dbHelper.getCount() == 0 ? null : dbHelper.getItemAt(0);
        dbHelper.close();
        return item;
    }

    @Test
    public void recordingIsListedAndPlays() throws Exception {
        PlaybackFragment playback = recordAndOpen();
        // The Movies path is the branch RecordingService takes at API level 30 and above.
        assertTrue(file.getParent().endsWith("Movies/PianoRecorder"));
        playback.playButton.performClick();
        idle(0);
        assertTrue(playback.mediaPlayer.isPlaying());
        playback.playButton.performClick();
        assertFalse(playback.mediaPlayer.isPlaying());

        // Before play, a key press moves the bar one step of its 100: 50 ms of the 5 s.
        playback.dismiss();
        playback = openFirstRow();
        pressRight(playback.progressSeekBar);
        idle(0);
        assertEquals(50, playback.mediaPlayer.getCurrentPosition());

        // A file that is gone leaves no player, from the bar or from play, and play may be tapped again.
        playback.dismiss();
        assertTrue(file.delete());
        // Opening this path now throws IOException in the shadow player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException("gone"));
        playback = openFirstRow();
        pressRight(playback.progressSeekBar);
        assertEquals(null, playback.mediaPlayer);
        playback.playButton.performClick();
        // Both taps fail to open the file, and neither leaves a player or the playing flag set.
        playback.playButton.performClick();
        assertEquals(null, playback.mediaPlayer);
        assertFalse(playback.isPlaying);
    }

    static void pressRight(View view) {
        // Sends a d-pad right press straight to the view's key handler, without going through
        // focus.
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        PlaybackFragment playback = recordAndOpen();
        playback.deleteButton.performClick();
        assertFalse(file.exists());
        assertEquals(null, firstRow());
        // The adapter's count is read from the database, so it reflects the delete at once.
        assertEquals(0, RecordingFileList.recyclerView.getAdapter().getItemCount());
        assertEquals("Recording_1.mp4 deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRenamesFileAndRowWithinItsFolder() throws Exception {
        PlaybackFragment playback = recordAndOpen();
        playback.renameButton.performClick();
        assertEquals(View.VISIBLE, playback.renameLayout.getVisibility());

        // A blank name only asks for one.
        playback.renameInput.setText("  ");
        // Spaces alone count as blank: the toast appears and the file stays put.
        playback.renameOkButton.performClick();
        assertEquals("Please enter file name", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());

        // A taken name changes nothing.
        File taken = new File(file.getParent(), "taken.mp4");
        assertTrue(taken.createNewFile());
        // The input is given without an extension; .mp4 is added before the existence check, as
        // the toast shows.
        playback.renameInput.setText("taken");
        playback.renameOkButton.performClick();
        assertEquals("taken.mp4 already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
        assertEquals("Recording_1.mp4", firstRow().getName());

        // A move that fails, here onto a folder of that name, leaves the row as it was.
        playback = openFirstRow();
        assertTrue(new File(file.getParent(), "folder.mp4").mkdir());
        playback.renameInput.setText("folder");
        playback.renameOkButton.performClick();
        assertTrue(file.exists());
        // The row's path must still equal the original file path afterwards.
        assertEquals(file.getPath(), firstRow().getFilePath());

        playback = openFirstRow();
        // On success, both the file in the same folder and the row's name and path change to
        // song.mp4.
        playback.renameInput.setText("song");
        playback.renameOkButton.performClick();
        File renamed = new File(file.getParent(), "song.mp4");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        RecordingItem item = firstRow();
        assertEquals("song.mp4", item.getName());
        assertEquals(renamed.getPath(), item.getFilePath());
    }
}
