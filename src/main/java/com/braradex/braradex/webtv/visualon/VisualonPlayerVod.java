/*
 * Activity that only runs the base AppCompat creation; it sets no content view and holds no state.
 */
package com.braradex.braradex.webtv.visualon;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VisualonPlayerVod extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
