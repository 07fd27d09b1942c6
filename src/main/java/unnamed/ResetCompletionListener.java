/*
 * Adds no behaviour of its own, so completion still calls the fragment's stopPlayback through
 * CompletionListener.
 */
package unnamed;

import com.ma.perfectpiano.PlaybackFragment;

/**
 * The completion listener of a player that a seek made before any play: it too stops playback.
 */
public class ResetCompletionListener extends CompletionListener {

    public ResetCompletionListener(PlaybackFragment fragment) {
        super(fragment);
    }
}
