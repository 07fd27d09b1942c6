/*
 * Attaches one click listener per swatch id in a single loop, and the picked value lives in a
 * static field, so it outlives this activity's finish and stays until something overwrites it. A
 * value of 0 means nothing has been picked yet.
 */
package com.ma.perfectpiano;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Picks the piano screens' background. A tap on the n-th swatch sets selectedTheme to n (1 to 8,
 * in the layout's order) and closes the screen; PianowithoutSub reads it in onCreate.
 */
public class PianoColors extends Activity {

    public static int selectedTheme = 0;

    public int[] swatchIds = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5, R.id.color6, R.id.color7, R.id.color8};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_colors);
        for (int i = 0; i < swatchIds.length; i++) {
            // A final copy is made on each pass because each listener runs later; the third swatch
            // stores 3.
            final int theme = i + 1;
            findViewById(swatchIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTheme = theme;
                    finish();
                }
            });
        }
    }
}
