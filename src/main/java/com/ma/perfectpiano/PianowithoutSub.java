/*
 * Shows a full-screen landscape piano keyboard and wires the PianoView2 to this activity as its
 * piano, auto-play and audio-loading listener. The seek bar scrolls the keyboard, and the arrow
 * buttons move that seek bar by about one screen width. The music button starts or stops auto-play
 * of notes parsed from a bundled asset. The record button starts or stops RecordingService, a
 * chronometer and a blinking indicator, with recordState and recordToggle flipped together. Back
 * and onDestroy both stop a recording that is still running.
 */
package com.ma.perfectpiano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chengtao.pianoview.view.PianoView2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AutoPlayListener;
import unnamed.AutoPlayer;
import unnamed.LoadAudioListener;
import unnamed.MusicParser;
import unnamed.Note;
import unnamed.PianoListener;
import unnamed.PianoVoice;

/**
 * A piano sample
 */
public class PianowithoutSub extends Activity implements PianoListener, AutoPlayListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, LoadAudioListener {
    public PianoView2 pianoView;
    public SeekBar seekBar;
    /**
     * Zero means not yet measured; onClick fills it in lazily as the visible width as a percentage
     * of the whole keyboard width.
     */
    public int arrowStep = 0;//arrow for moving scroll
    public boolean autoPlaying = false;
    /**
     * Stays null if the asset cannot be read or parsed, and is handed to AutoPlayer as it is.
     */
    public ArrayList<Note> notes = null;
    public Button leftArrowButton, rightArrowButton, musicButton;
    public RelativeLayout mainLayout;
    public RelativeLayout loadingLayout;
    public ImageView blinkImage;
    public Button recordButton;
    public Chronometer recordTimer = null;

    public int PERMISSION_REQUEST_CODE = 1;
    public String[] PERMISSIONS = { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO};

    public int recordState = 0;  // 0=not recording, 1=recording
    /**
     * True means the next updateRecording call starts a recording, false means it stops one; it
     * flips on every record tap, so it stays the inverse of the state the tap just left.
     */
    public boolean recordToggle = true;
    public File recordingDir = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwithoutsub);

        Context ctx=getApplicationContext();
        // without a context or a permission list the request is skipped
        boolean hasPermissions = true;
        // Stops at the first missing permission, because one missing permission is enough to ask
        // for the whole list again.
        if (ctx != null && PERMISSIONS != null) {
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }
        }
        if(!hasPermissions){
            ActivityCompat.requestPermissions(PianowithoutSub.this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
        pianoView = findViewById(R.id.pv);
        seekBar = findViewById(R.id.sb);

        recordButton = findViewById(R.id.btn_record);

        // shift the thumb by -12dp
        seekBar.setThumbOffset((int) (getResources().getDisplayMetrics().densityDpi / 160.0f * -12.0f));
        leftArrowButton = findViewById(R.id.iv_left_arrow);
        rightArrowButton = findViewById(R.id.iv_right_arrow);

        // getDrawable(int) on Context needs API 21, so older devices keep the buttons' layout
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftArrowButton.setBackground(getDrawable(R.drawable.ic_left_arrow));
            rightArrowButton.setBackground(getDrawable(R.drawable.ic_right_arrow));
        }
        musicButton = findViewById(R.id.iv_music);

        mainLayout = findViewById(R.id.activity_main);

        loadingLayout = findViewById(R.id.layLoading);
        blinkImage = findViewById(R.id.iv_blink);
        recordTimer = findViewById(R.id.chronometer);

        // Tapping the keyboard while auto-play runs stops it and closes the screen; a tap with
        // auto-play off does nothing here.
        pianoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoPlaying) {
                    pianoView.stopAutoPlay();
                    autoPlaying = false;
                    finish();
                }
            }
        });
        pianoView.setPianoListener(this);
        pianoView.setAutoPlayListener(this);
        pianoView.setLoadAudioListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        rightArrowButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);

        AssetManager am = this.getAssets();
        try {
            InputStream is = am.open("flight_of_the_bumble_bee");
            notes = MusicParser.parse(is);

        } catch (IOException e1) {
            Log.e("TAG",e1.getMessage());
        }

        // Theme numbers 1 to 8 each pick a background colour; any other value leaves the layout's
        // own background.
        switch (PianoColors.selectedTheme) {
            case 1:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                break;
            case 3:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                break;
            case 4:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                break;
            case 5:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorCyan));
                break;
            case 6:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorIndigo));
                break;
            case 7:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorPink));
                break;
            case 8:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.colorRed));
                break;
        }

        blinkImage.setVisibility(View.GONE);
        recordTimer.setVisibility(View.GONE);

        recordButton.setOnClickListener(recordClickListener);
    }
    /**
     * recordState picks the branch while recordToggle decides start or stop. Both begin in step (0
     * and true), so the first tap starts recording and the second stops it.
     */
    public View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (recordState == 0) {
                recordState = 1;
                updateRecording(recordToggle);
                recordToggle = !recordToggle;

                blinkImage.setVisibility(View.VISIBLE);
                recordTimer.setVisibility(View.VISIBLE);
            } else {
                recordState = 0;
                updateRecording(recordToggle);
                recordToggle = !recordToggle;
                blinkImage.setVisibility(View.GONE);
                recordTimer.setVisibility(View.GONE);
            }
        }
    };
    @Override
    public void onPianoStart() {
    }

    @Override
    public void onPianoStop() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and also for setProgress calls from the arrow buttons, so both
        // paths scroll the keyboard.
        pianoView.scroll(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        int progress;
        if (arrowStep == 0) {
            try {
                // Example: a 1080 px visible width over a 4320 px keyboard gives 1080 * 100 / 4320
                // = 25, so each arrow tap moves a quarter of the bar. If this throws, arrowStep
                // stays 0 and is tried again on the next click.
                arrowStep = pianoView.getLayoutWidth() * 100 / pianoView.getPianoWidth();//turn pixel into percentage
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (view.getId()) {
            case R.id.iv_music:
                // When PianoView2.autoPlayRunning is already set, no new AutoPlayer starts, but
                // autoPlaying still becomes true, so the next tap goes to the stop branch.
                if (!autoPlaying) {
                    // start auto play unless the flag is already set
                    if (!PianoView2.autoPlayRunning) {
                        PianoView2.autoPlayRunning = true;
                        pianoView.setCanPress(true);
                        new AutoPlayer(pianoView, notes).start();
                    }
                    autoPlaying = true;
                } else {
                    pianoView.stopAutoPlay();
                    autoPlaying = false;
                }
                break;
            case R.id.iv_left_arrow:// scroll to the left
                // With no step known, left jumps straight to 0. Otherwise the result is clamped so
                // it cannot go below the bar's start.
                progress = arrowStep != 0 ? seekBar.getProgress() - arrowStep : 0;
                if (progress < 0) progress = 0;
                seekBar.setProgress(progress);
                break;
            case R.id.iv_right_arrow:// scroll to the right
                // With no step known, right jumps to 100, the top of the 0 to 100 range this code
                // assumes.
                progress = arrowStep != 0 ? seekBar.getProgress() + arrowStep : 100;
                if (progress > 100) progress = 100;
                seekBar.setProgress(progress);
                break;
        }

    }


    @Override
    public void onAutoPlayStart() {
        Toast.makeText(PianowithoutSub.this, "Start Auto Play Piano", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAutoPlayStop() {
        // Resets the flag when playback ends on its own, so the next music tap takes the start
        // branch again.
        autoPlaying = false;
    }

    @Override
    public void onVoiceSelected(PianoVoice.Type type, PianoVoice.Voice voice, int voiceGroupPosition, int voicePosition) {
        Log.e("TAG", "Type:" + type + "---Voice:" + voice);
        Log.e("TAG", "Group:" + voiceGroupPosition + "---Position:" + voicePosition);
    }

    public final void updateRecording(boolean toggle) {
        Intent intent = new Intent(PianowithoutSub.this, RecordingService.class);
        if (toggle) {
            recordButton.setBackgroundResource(R.drawable.rred);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11 on, the folder goes under the public Movies directory; before
                // that, it sits at the root of external storage.
                String folderLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/PianoRecorder";
                recordingDir = new File(folderLocation);
            } else {
                String folderLocation = Environment.getExternalStorageDirectory() + "/PianoRecorder";
                recordingDir = new File(folderLocation);
            }

            // mkdirs also creates any missing parents; its result is not checked.
            if (!recordingDir.exists()) {
                recordingDir.mkdirs();
            }

            // Resetting the base to now makes the visible timer count up from 00:00.
            recordTimer.setBase(SystemClock.elapsedRealtime());
            recordTimer.start();
            recordTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {

                }
            });
            // Alpha goes from 1 to 0 in 500 ms and then reverses, so one full fade-out and fade-in
            // takes 1 s and repeats until the view is hidden.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            blinkImage.startAnimation(anim);
            startService(intent);
            // Keeps the display awake for the length of the recording; the stop branch clears the
            // flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            recordButton.setBackgroundResource(R.drawable.rgreen);

            recordTimer.stop();
            // The base is reset after stopping so the frozen display reads 00:00 instead of the
            // last elapsed time.
            recordTimer.setBase(SystemClock.elapsedRealtime());
            stopService(intent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same stop sequence as a second record tap, so the service, timer, flags and
        // toggle all stay in step before the activity finishes.
        if (recordState == 1) {
            recordState = 0;
            updateRecording(recordToggle);
            recordToggle = !recordToggle;
            blinkImage.setVisibility(View.GONE);
            recordTimer.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public void onLoadAudioProgress(int progress) {
        // Every progress report shows the loading overlay again, even if it is already visible.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadAudioFinished() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadAudioError(Exception e) {
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "loadPianoMusicError", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Landscape is forced on every resume, not only on first creation.
        if ( getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void onDestroy() {
            super.onDestroy();
        if(pianoView!=null)
        {
            // Stops auto-play so the player does not keep driving a view whose activity is gone.
            pianoView.stopAutoPlay();
        }
        // A recording still running stops with the screen, however it was closed.
        if (recordState == 1) {
            stopService(new Intent(this, RecordingService.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
