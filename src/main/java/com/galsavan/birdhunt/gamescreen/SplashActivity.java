/*
 * Shows a splash screen for one second while shared tools and the ads SDK are set up and
 * background sound starts, then opens the home screen and finishes itself.
 */
package com.galsavan.birdhunt.gamescreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.utils.CommonTools;
import com.galsavan.birdhunt.utils.SoundUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the home screen is opened.
     */
    private static final int SPLASH_DELAY = 1000;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mCloseScreenRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            openHomeScreen();
        }
    };
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonTools.initialize(this);
        setContentView(R.layout.activity_splash);
        context = this;

        // Initializes the ads SDK with the app id before the home and game screens request ads.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        initialize();

    }

    private void initialize() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Schedules the home screen to open after the delay. onDestroy removes the post, so it
        // does not fire once the user has left with back.
        mHandler.postDelayed(mCloseScreenRunnable, SPLASH_DELAY);
        CommonTools.onImmerseMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonTools.onImmerseMode(this);
        // Background sound starts here, so it is already playing when the home screen appears.
        SoundUtils.getInstance(context).playBackgroundSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mCloseScreenRunnable);
    }

    private void openHomeScreen() {
        startActivity(new Intent(context, HomeScreen.class));
        // Finishing right after the start removes the splash from the back stack, so back from the
        // home screen does not return here.
        finish();
        overridePendingTransition(R.anim.next_in, R.anim.prev_out);
    }

}
