// Replacement for the piano keyboard view library: listener for keyboard start, stop and key presses.
package unnamed;

public interface PianoListener {
    void onPianoStart();

    void onPianoStop();

    void onVoiceSelected(PianoVoice.Type type, PianoVoice.Voice voice, int group, int position);
}
