// Replacement for the piano keyboard view library: listener for auto play start and stop.
package unnamed;

public interface AutoPlayListener {
    void onAutoPlayStart();

    void onAutoPlayStop();
}
