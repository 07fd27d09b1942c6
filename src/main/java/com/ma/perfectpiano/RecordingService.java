/*
 * Records microphone audio to a new numbered MP4 file from the first start command until the
 * service is destroyed. startRecording chooses the file, configures and starts the recorder and
 * notes the start time. onDestroy stops the recorder and saves the name, path and elapsed time as
 * a database row. A non-null recorder means a recording is under way.
 */
package com.ma.perfectpiano;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import unnamed.DatabaseHelper;

/**
 * Records the microphone from start to destruction. PianowithoutSub.updateRecording starts and
 * stops it; the finished recording is saved in saved_recordings with its length in ms.
 */
public class RecordingService extends Service {

    public MediaRecorder recorder = null;
    public String fileName = null;
    public String filePath = null;
    public long startTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command while recording is ignored, so one service never opens a second
        // file.
        if (recorder == null) {
            startRecording();
        }
        // If the system kills the service, it is not restarted, so no new recording begins on its
        // own.
        return START_NOT_STICKY;
    }

    public void startRecording() {
        // The same folder that PianowithoutSub.updateRecording makes.
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/PianoRecorder");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/PianoRecorder");
        }
        dir.mkdirs();

        // The first name that no file holds yet: Recording_1.mp4, Recording_2.mp4, ...
        File file;
        // Counting starts at 1: with Recording_1.mp4 and Recording_2.mp4 present, the loop settles
        // on Recording_3.mp4.
        int count = 0;
        do {
            count++;
            fileName = "Recording_" + count + ".mp4";
            file = new File(dir, fileName);
        } while (file.exists());
        filePath = file.getAbsolutePath();

        boolean highQuality = GlobalClass.isHighQuality(this);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        // The recorder uses mono AAC at 44100 Hz and 192 kbit/s when high quality is set,
        // otherwise 22050 Hz and 64 kbit/s.
        recorder.setAudioSamplingRate(highQuality ? 44100 : 22050);
        recorder.setAudioEncodingBitRate(highQuality ? 192000 : 64000);
        try {
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            Log.e("RecordingService", "prepare() failed", e);
            // On failure the recorder is released and left null, so onDestroy saves no row for
            // this file.
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            // Length is the elapsed real time since start, so a 5 s recording is stored as 5000.
            dbHelper.addRecording(fileName, filePath, SystemClock.elapsedRealtime() - startTime);
            dbHelper.close();
        }
        super.onDestroy();
    }
}
