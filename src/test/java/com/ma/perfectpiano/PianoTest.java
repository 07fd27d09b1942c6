/*
 * Robolectric tests of the piano screen. They check that key taps sound and log, that the arrows
 * and seek bar scroll the keyboard, and that the music button plays a tune to its end or stops it.
 * They also check that the record button drives RecordingService and that the colour picked in
 * PianoColors becomes the background. Sound is observed by counting AudioTrack writes, one per
 * note, so the before and after hooks attach and detach the listener and reset static flags that
 * would otherwise carry into the next test.
 */
package com.ma.perfectpiano;

import static com.ma.perfectpiano.MenuTest.click;
import static com.ma.perfectpiano.MenuTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chengtao.pianoview.view.PianoView2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PianoTest {

    List<byte[]> sounds = new ArrayList<>();
    /**
     * Every AudioTrack write appends its buffer, so sounds.size() counts the notes played.
     */
    ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> sounds.add(data);

    @Before
    public void listen() {
        ShadowAudioTrack.addAudioDataListener(recorder);
    }

    @After
    public void reset() {
        ShadowAudioTrack.removeAudioDataListener(recorder);
        PianoColors.selectedTheme = 0;
        PianoView2.autoPlayRunning = false;
    }

    // Opens the piano screen and waits until its tones are made: the loading overlay shows, then hides.
    static PianowithoutSub openPiano() throws InterruptedException {
        PianowithoutSub piano = Robolectric.buildActivity(PianowithoutSub.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one task at a time, with real 10 ms sleeps for work off the main thread, so the
        // short-lived visible state is caught rather than idled past; 500 tries bound the wait to
        // about 5 s.
        for (int i = 0; i < 500 && piano.loadingLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
        assertEquals(View.VISIBLE, piano.loadingLayout.getVisibility());
        // Then idles until the overlay hides, which means the tones are ready.
        for (int i = 0; i < 500 && piano.loadingLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            looper.idle();
        }
        assertEquals(View.GONE, piano.loadingLayout.getVisibility());
        return piano;
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void keyPressSoundsAndArrowsScroll() throws Exception {
        PianowithoutSub piano = openPiano();
        PianoView2 keys = piano.pianoView;
        int width = keys.getLayoutWidth();
        // The lower half of the first white key is C of the first group.
        tap(keys, width / 20f, keys.getHeight() - 1);
        // There is exactly one write for the one key.
        assertEquals(1, sounds.size());
        assertEquals("Type:WHITE---Voice:C", ShadowLog.getLogsForTag("TAG").get(0).msg);
        assertEquals("Group:0---Position:0", ShadowLog.getLogsForTag("TAG").get(1).msg);

        int hidden = keys.getPianoWidth() - width;
        // hidden is the furthest scroll, and step is the visible share of the keyboard in whole
        // percent: for example, 800 of 4000 px gives 20.
        int step = width * 100 / keys.getPianoWidth();
        click(piano, R.id.iv_right_arrow);
        assertEquals(step, piano.seekBar.getProgress());
        // Scroll follows progress as hidden * progress / 100: with hidden 3200 and progress 20,
        // that is 640.
        assertEquals(hidden * step / 100, keys.getScrollX());
        piano.seekBar.setProgress(100);
        assertEquals(hidden, keys.getScrollX());
        click(piano, R.id.iv_left_arrow);
        // From 100, the left arrow goes back one step, to 80 in that example, which is 2560 px.
        assertEquals(hidden * (100 - step) / 100, keys.getScrollX());
    }

    @Test
    public void musicButtonPlaysTheTuneToItsEnd() throws Exception {
        PianowithoutSub piano = openPiano();
        assertTrue(piano.notes.size() > 30);
        click(piano, R.id.iv_music);
        assertEquals("Start Auto Play Piano", ShadowToast.getTextOfLatestToast());
        assertTrue(PianoView2.autoPlayRunning);
        // A minute of clock time is enough for the tune to finish, after which both flags are
        // clear.
        idle(60000);
        assertEquals(piano.notes.size(), sounds.size());
        assertFalse(PianoView2.autoPlayRunning);
        assertFalse(piano.autoPlaying);

        // A second tap stops a running play.
        click(piano, R.id.iv_music);
        click(piano, R.id.iv_music);
        assertFalse(PianoView2.autoPlayRunning);
        idle(60000);
        // The quick second tap lets only the first note of the new play sound.
        assertEquals(piano.notes.size() + 1, sounds.size());
    }

    @Test
    public void tappingTheKeysDuringAutoPlayClosesTheScreen() throws Exception {
        // The controller is kept so the screen can be destroyed later; loading is not waited for
        // here.
        ActivityController<PianowithoutSub> screen = Robolectric.buildActivity(PianowithoutSub.class).setup();
        PianowithoutSub piano = screen.get();
        click(piano, R.id.btn_record);
        click(piano, R.id.iv_music);
        // A touch while auto play runs stops it and closes the screen.
        tap(piano.pianoView, 5, 5);
        assertFalse(PianoView2.autoPlayRunning);
        assertTrue(piano.isFinishing());

        // The recording stops with the screen.
        screen.destroy();
        assertEquals(RecordingService.class.getName(), shadowOf(piano).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void recordButtonStartsAndStopsTheService() throws Exception {
        PianowithoutSub piano = Robolectric.buildActivity(PianowithoutSub.class).setup().get();
        click(piano, R.id.btn_record);
        assertEquals(RecordingService.class.getName(), shadowOf(piano).getNextStartedService().getComponent().getClassName());
        // The timer shows only while recording.
        assertEquals(View.VISIBLE, piano.recordTimer.getVisibility());
        click(piano, R.id.btn_record);
        assertEquals(RecordingService.class.getName(), shadowOf(piano).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, piano.recordTimer.getVisibility());

        // Back while recording stops the recording first.
        click(piano, R.id.btn_record);
        piano.onBackPressed();
        assertEquals(RecordingService.class.getName(), shadowOf(piano).getNextStoppedService().getComponent().getClassName());
        assertTrue(piano.isFinishing());
    }

    @Test
    public void pickedColourIsThePianoBackground() throws Exception {
        // Swatch three stores theme 3, which PianowithSub, being a PianowithoutSub, reads on
        // creation as the orange background.
        PianoColors colors = Robolectric.buildActivity(PianoColors.class).setup().get();
        click(colors, R.id.color3);
        assertTrue(colors.isFinishing());
        PianowithSub piano = Robolectric.buildActivity(PianowithSub.class).setup().get();
        assertEquals(piano.getColor(R.color.colorOrange), ((ColorDrawable) piano.mainLayout.getBackground()).getColor());
    }
}
