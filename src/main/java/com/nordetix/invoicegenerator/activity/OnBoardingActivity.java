/*
 * Inflates the onboarding layout and gives its start button an ActivityClickListener built with
 * this activity and the selector 4.
 */
package com.nordetix.invoicegenerator.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nordetix.invoicegenerator.R;

import app.listener.ActivityClickListener;

// First-run screen; its button records "intro_complete" and opens MainActivity
public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.btnStart).setOnClickListener(new ActivityClickListener(this, 4));
    }
}
