// Replacement for the piano keyboard view library: plays a tune on the keyboard from the main thread.
package unnamed;

import com.chengtao.pianoview.view.PianoView2;

import java.util.ArrayList;

public class AutoPlayer implements Runnable {
    PianoView2 view;
    ArrayList<Note> notes;
    int index;
    boolean down; // the note at index is pressed

    public AutoPlayer(PianoView2 view, ArrayList<Note> notes) {
        this.view = view;
        this.notes = notes;
    }

    public void start() {
        view.autoPlayer = this;
        if (view.autoPlayListener != null) view.autoPlayListener.onAutoPlayStart();
        run();
    }

    @Override
    public void run() {
        // stopped by stopAutoPlay(), which has told the listener already
        if (!PianoView2.autoPlayRunning || view.autoPlayer != this) return;
        if (down) {
            view.release();
            down = false;
            index++;
        }
        if (index < notes.size()) {
            Note note = notes.get(index);
            view.press(note.key);
            down = true;
            view.postDelayed(this, note.length);
        } else {
            view.autoPlayer = null;
            PianoView2.autoPlayRunning = false;
            if (view.autoPlayListener != null) view.autoPlayListener.onAutoPlayStop();
        }
    }
}
