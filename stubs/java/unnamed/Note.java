// Replacement for the piano keyboard view library: one note of a tune.
package unnamed;

public class Note {
    public int key;    // semitones above C3, the keyboard's first key
    public int length; // ms

    public Note(int key, int length) {
        this.key = key;
        this.length = length;
    }
}
