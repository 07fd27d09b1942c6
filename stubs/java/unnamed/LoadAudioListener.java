// Replacement for the piano keyboard view library: listener for the loading of the key tones.
package unnamed;

public interface LoadAudioListener {
    void onLoadAudioProgress(int progress);

    void onLoadAudioFinished();

    void onLoadAudioError(Exception e);
}
