/*
 * Builds the settings screen, reading the NAVBAR preference to colour the navigation bar and
 * choose its icon, and attaching a click handler to each option row and the back button. onResume
 * refreshes the premium status text, the visibility of the themes and remove-ads rows and the
 * version label each time the screen returns to the foreground.
 */
package com.nordetix.invoicegenerator.activity;

import app.click.ActivityClickHandler;
import click.SettingsActionClickHandler;
import app.click.SettingsClickHandler;
import app.click.SettingsFragmentClickHandler;
import app.listener.ActivityClickListener;
import app.listener.PremiumClickListener;
import navigation.NavigationClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nordetix.invoicegenerator.R;
import com.zipoapps.premiumhelper.d_2;
import com.zipoapps.premiumhelper.e_2;

public class Settings extends AppCompatActivity {
    
    /**
     * Static and shared with other instances; onCreate assigns it before applyNavBarColor reads
     * it.
     */
    public static SharedPreferences prefs;
    public ImageView navBarIcon;
    public MaterialRippleLayout premiumButton, adsButton;
    public TextView premiumText, versionText;
    
    public void btnBackClick(View v) {
        finish();
    }
    
    /**
     * Reads NAVBAR again on every call, so calling it again after the preference changes applies
     * the new colour; below M nothing changes.
     */
    public final void applyNavBarColor() {
        boolean nav = prefs.getBoolean("NAVBAR", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (nav)
                getWindow().setNavigationBarColor(Color.WHITE);
            else
                getWindow().setNavigationBarColor(Color.BLACK);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        
        navBarIcon = (ImageView) findViewById(R.id.nav_bar_icon);
        // Must be assigned before applyNavBarColor, which reads the static prefs field.
        prefs = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE);
        applyNavBarColor();
        if (prefs.getBoolean("NAVBAR", false))
            navBarIcon.setBackgroundResource(R.drawable.ic_navbar_on);
        else
            navBarIcon.setBackgroundResource(R.drawable.ic_navbar_off);
        
        findViewById(R.id.themes).setOnClickListener(new SettingsActionClickHandler(this, 0));
        findViewById(R.id.currency).setOnClickListener(new SettingsClickHandler(this, 0));
        findViewById(R.id.more_apps).setOnClickListener(new SettingsFragmentClickHandler(this, 0));
        findViewById(R.id.helpdesk).setOnClickListener(new ActivityClickHandler(this, 5));
        findViewById(R.id.premium).setOnClickListener(new PremiumClickListener(this, 8));
        findViewById(R.id.privacy).setOnClickListener(new NavigationClickListener(this, 6));
        findViewById(R.id.remove_ads).setOnClickListener(new ActivityClickListener(this, 6));
        findViewById(R.id.change_currency_button).setOnClickListener(new SettingsActionClickHandler(this, 1));
        findViewById(R.id.change_navbar_button).setOnClickListener(new SettingsClickHandler(this, 1));
        
        premiumText = (TextView) findViewById(R.id.premium_text);
        versionText = (TextView) findViewById(R.id.version);
        premiumButton = (MaterialRippleLayout) findViewById(R.id.themes);
        adsButton = (MaterialRippleLayout) findViewById(R.id.remove_ads);
        
        findViewById(R.id.btn_back).setOnClickListener(new SettingsFragmentClickHandler(this, 1));
    }
    
    /**
     * Runs on every return to the foreground, so the labels and row visibility reflect any status
     * change made while the screen was away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // When d_2.b() returns true the premium-on text is shown and the themes row is hidden;
        // otherwise the premium-off text is shown and the row stays visible.
        premiumText.setText(getString(d_2.b() ? R.string.premium_on_text : R.string.premium_off_text));
        premiumButton.setVisibility(d_2.b() ? View.GONE : View.VISIBLE);
        // The remove-ads row is shown only while e_2.a_2.a().h() returns true.
        adsButton.setVisibility(e_2.a_2.a().h() ? View.VISIBLE : View.GONE);
        versionText.setText(String.format(getString(R.string.version_format), "2.1.2"));
    }
}
