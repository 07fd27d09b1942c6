// Replacement for the piano keyboard view library: a scrollable C3..B6 keyboard with tones made in code.
package com.chengtao.pianoview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AutoPlayListener;
import unnamed.LoadAudioListener;
import unnamed.PianoListener;
import unnamed.PianoVoice;

public class PianoView2 extends View {
    public static boolean autoPlayRunning;
    static final int KEYS = 48, RATE = 22050; // key = semitones above C3
    static final int[] WHITE = {0, 2, 4, 5, 7, 9, 11};
    // white keys below each semitone: a white key's position, a black key's centre line
    static final int[] WX = {0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6};

    public PianoListener pianoListener;
    public AutoPlayListener autoPlayListener;
    public LoadAudioListener loadAudioListener;
    public Runnable autoPlayer;
    boolean canPress = true;
    int progress, pressed = -1, nextTrack;
    float whiteW;
    byte[][] tones;
    volatile boolean ready;
    AudioTrack[] tracks = new AudioTrack[8];
    Paint paint = new Paint();

    public PianoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPianoListener(PianoListener l) { pianoListener = l; }

    public void setAutoPlayListener(AutoPlayListener l) { autoPlayListener = l; }

    public void setLoadAudioListener(LoadAudioListener l) { loadAudioListener = l; }

    public void setCanPress(boolean canPress) { this.canPress = canPress; }

    public int getPianoWidth() { return (int) (whiteW * 28); }

    public int getLayoutWidth() { return getWidth(); }

    // 0 shows the left end, 100 the right end
    public void scroll(int progress) {
        this.progress = progress;
        scrollTo(Math.max(0, getPianoWidth() - getWidth()) * progress / 100, 0);
    }

    // stops a running auto play
    public void stopAutoPlay() {
        if (!autoPlayRunning) return;
        autoPlayRunning = false;
        removeCallbacks(autoPlayer);
        autoPlayer = null;
        release();
        if (autoPlayListener != null) autoPlayListener.onAutoPlayStop();
    }

    static boolean black(int key) {
        int s = key % 12;
        return s == 1 || s == 3 || s == 6 || s == 8 || s == 10;
    }

    // the key of the w-th white key from the left
    static int whiteKey(int w) {
        return w / 7 * 12 + WHITE[w % 7];
    }

    // left edge of a black key in keyboard px
    float blackLeft(int key) {
        return (key / 12 * 7 + WX[key % 12] - 0.3f) * whiteW;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        whiteW = w / 10f;
        scroll(progress);
        if (w > 0 && tones == null) {
            tones = new byte[KEYS][];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int k = 0; k < KEYS; k++) {
                            tones[k] = makeTone(k);
                            report((k + 1) * 100 / KEYS, null);
                        }
                        ready = true;
                        report(-1, null);
                    } catch (Exception e) {
                        report(-1, e);
                    }
                }
            }).start();
        }
    }

    // tells the listeners on the main thread: progress, or (-1) finished / failed
    void report(final int percent, final Exception error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadAudioListener != null) {
                    if (percent >= 0) loadAudioListener.onLoadAudioProgress(percent);
                    else if (error != null) loadAudioListener.onLoadAudioError(error);
                    else loadAudioListener.onLoadAudioFinished();
                }
                if (percent < 0 && error == null && pianoListener != null) pianoListener.onPianoStart();
            }
        });
    }

    // 0.5 s decaying sine with one overtone, 16-bit little-endian mono PCM
    static byte[] makeTone(int key) {
        double f = 440 * Math.pow(2, (key - 21) / 12.0); // A4 is key 21
        byte[] b = new byte[RATE];
        for (int i = 0; i < RATE / 2; i++) {
            double t = (double) i / RATE, w = 2 * Math.PI * f * t;
            short sample = (short) ((Math.sin(w) + 0.3 * Math.sin(2 * w)) * Math.exp(-6 * t) * 16000);
            b[2 * i] = (byte) sample;
            b[2 * i + 1] = (byte) (sample >> 8);
        }
        return b;
    }

    // sounds a key (once the tones are ready), shows it pressed and reports it
    public void press(int key) {
        pressed = key;
        invalidate();
        if (ready) {
            // a ring of tracks: reuse releases the oldest
            if (tracks[nextTrack] != null) tracks[nextTrack].release();
            AudioTrack track = tracks[nextTrack] = new AudioTrack(AudioManager.STREAM_MUSIC, RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, RATE, AudioTrack.MODE_STATIC);
            nextTrack = (nextTrack + 1) % tracks.length;
            track.write(tones[key], 0, RATE);
            track.play();
        }
        if (pianoListener != null) {
            int s = key % 12;
            pianoListener.onVoiceSelected(black(key) ? PianoVoice.Type.BLACK : PianoVoice.Type.WHITE,
                    PianoVoice.Voice.values()[s], key / 12, black(key) ? s - WX[s] : WX[s]);
        }
    }

    public void release() {
        pressed = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && canPress) {
            float x = e.getX() + getScrollX();
            int key = -1;
            // black keys first, they lie on top
            for (int k = 0; k < KEYS && e.getY() < getHeight() * 0.6f; k++) {
                if (black(k) && x >= blackLeft(k) && x < blackLeft(k) + whiteW * 0.6f) key = k;
            }
            if (key < 0 && x >= 0 && x < getPianoWidth()) key = whiteKey((int) (x / whiteW));
            if (key >= 0) press(key);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        for (int w = 0; w < 28; w++) {
            paint.setColor(whiteKey(w) == pressed ? Color.rgb(255, 160, 0) : Color.WHITE);
            canvas.drawRect(w * whiteW + 1, 0, (w + 1) * whiteW - 1, getHeight(), paint);
        }
        // black keys on top
        for (int k = 0; k < KEYS; k++) {
            if (!black(k)) continue;
            paint.setColor(k == pressed ? Color.rgb(255, 160, 0) : Color.BLACK);
            canvas.drawRect(blackLeft(k), 0, blackLeft(k) + whiteW * 0.6f, getHeight() * 0.6f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (AudioTrack track : tracks) {
            if (track != null) track.release();
        }
        if (pianoListener != null) pianoListener.onPianoStop();
    }
}
