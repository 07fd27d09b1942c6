/*
 * Shows the saved recordings in a vertical list whose adapter reads each row from the database
 * when the row is bound.
 */
package com.ma.perfectpiano;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RecordingCallbackImpl;

/**
 * The list of saved recordings that the menu's Play files button opens.
 */
public class RecordingFileList extends AppCompatActivity {

    // Static so that PlaybackFragment can refresh the list after a delete or rename.
    public static RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_file_list);
        // Each onCreate overwrites the static field, so it points at the most recently created
        // list.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's constructor also registers the adapter as the database's add-callback.
        recyclerView.setAdapter(new RecordingCallbackImpl(this));
    }
}
