/*
 * Starts the player it is attached to as soon as asynchronous preparation ends, taking the player
 * from the callback argument.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ma.perfectpiano.PlaybackFragment;

/**
 * Starts PlaybackFragment's player once it is prepared.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public PlaybackFragment fragment;

    public PreparedListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
