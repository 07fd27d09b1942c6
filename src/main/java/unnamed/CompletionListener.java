/*
 * Forwards the player's end-of-media event to the fragment's stopPlayback, keeping that fragment
 * from construction on.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ma.perfectpiano.PlaybackFragment;

/**
 * Stops PlaybackFragment's playback when its player reaches the end.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

    public PlaybackFragment fragment;

    public CompletionListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.stopPlayback();
    }
}
