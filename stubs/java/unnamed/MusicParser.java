// Replacement for the piano keyboard view library: reads a tune of "<key> <length ms>" pairs, e.g. "D#5 120".
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class MusicParser {
    public static ArrayList<Note> parse(InputStream in) {
        ArrayList<Note> notes = new ArrayList<Note>();
        Scanner scanner = new Scanner(in, "UTF-8");
        while (scanner.hasNext()) {
            String name = scanner.next();
            int sharp = name.charAt(1) == '#' ? 1 : 0;
            // the letter's place in this string is its semitone
            int semitone = "C D EF G A B".indexOf(name.charAt(0)) + sharp;
            int octave = Integer.parseInt(name.substring(1 + sharp));
            notes.add(new Note((octave - 3) * 12 + semitone, scanner.nextInt()));
        }
        scanner.close();
        return notes;
    }
}
