// Replacement for the piano keyboard view library: key colours and note names.
package unnamed;

public class PianoVoice {
    public enum Type { WHITE, BLACK }

    // in semitone order, so ordinal() is the semitone above C
    public enum Voice { C, C_SHARP, D, D_SHARP, E, F, F_SHARP, G, G_SHARP, A, A_SHARP, B }
}
