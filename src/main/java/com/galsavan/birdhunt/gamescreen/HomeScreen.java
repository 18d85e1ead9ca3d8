/*
 * Shows the level grid, the total stars and the menu buttons, and launches a round for the level
 * the user taps. Levels and stars are reloaded from Pref in onResume, so results saved by GamePlay
 * appear on return. An interstitial ad is loaded on resume and can be shown once, on a back press,
 * before the screen closes. The music button flips the stored mute flag and its icon; share and
 * rate hand off to other apps through intents.
 */
package com.galsavan.birdhunt.gamescreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.adapter.GameLevelCardAdapter;
import com.galsavan.birdhunt.engine.Level;
import com.galsavan.birdhunt.utils.CommonTools;
import com.galsavan.birdhunt.utils.Pref;
import com.galsavan.birdhunt.utils.SoundUtils;

import java.util.ArrayList;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener, GameLevelCardAdapter.CallBack {

    private TextView scoreTv;
    private ImageView musicBt;
    private Context context;

    private RecyclerView recyclerView;

    /**
     * Loaded in onResume whenever it is not already loaded; shown at most once, from
     * onBackPressed.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Extra key under which openGameScreen passes the level id; GamePlay reads it with a default
     * of 0.
     */
    public static final String LEVEL_ID = "level_id";

    /**
     * Becomes true once the interstitial has been shown, after which back closes the screen
     * normally.
     */
    private boolean isAdShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        context = this;
        SoundUtils.getInstance(HomeScreen.this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
        isAdShowed = false;

        musicBt = (ImageView) findViewById(R.id.music_ibt);
        scoreTv = (TextView) findViewById(R.id.score_ibt);

        findViewById(R.id.setting_ibt).setOnClickListener(this);
        findViewById(R.id.share_ibt).setOnClickListener(this);
        findViewById(R.id.back_ibt).setOnClickListener(this);
        findViewById(R.id.rate_ibt).setOnClickListener(this);
        musicBt.setOnClickListener(this);
        CommonTools.onImmerseMode(this);
        // The music icon starts out matching the stored mute flag.
        if(Pref.getInstance(this).isMute()){
            musicBt.setImageResource(R.drawable.ic_music_cross);
        } else {
            musicBt.setImageResource(R.drawable.ic_music);
        }

    }

    /**
     * Builds a new adapter from Pref on every call, in a five-column grid, and shows the star
     * total in the header.
     */
    private void setUpLevels() {
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        ArrayList<Level> levels = Pref.getInstance(context).getLevels();
        GameLevelCardAdapter adapter = new GameLevelCardAdapter(this, levels);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);

        scoreTv.setText("" + getTotalStars(levels));
    }

    /**
     * Sums the stars over all levels; an empty list gives 0. For example, levels with 3, 2 and 0
     * stars give 5.
     */
    private int getTotalStars(ArrayList<Level> levels) {
        int total = 0;
        for (Level level : levels) {
            total += level.getStar();
        }
        return total;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonTools.onImmerseMode(this);
        setUpLevels();
        // An ad that is already loaded is kept ready rather than requested again.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        SoundUtils.getInstance(context).playBackgroundSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundUtils.getInstance(this).stopBackgroundSound();
        SoundUtils.getInstance(this).release();
    }

    public void openShareAlertDialog() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I want to share this awesome shooting game Bird Hunt.\nhttp://play.google.com/store/apps/details?id=com.galsavan.birdhunt");
        startActivity(Intent.createChooser(sharingIntent, "Bird Hunt"));
    }

    /**
     * Opens the store app's listing; if no app handles market URIs, startActivity throws
     * ActivityNotFoundException and the web listing opens instead.
     */
    public void openRateAlertDialog() {
        Uri uri = Uri.parse("market://details?id=com.galsavan.birdhunt");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.galsavan.birdhunt")));
        }
    }

    /**
     * The first back press shows the interstitial, if one is loaded, and stays on this screen;
     * later presses, or any press with no ad loaded, close normally. The layout's back button
     * takes the same path through onClick.
     */
    @Override
    public void onBackPressed() {
        if (isAdShowed) {
            super.onBackPressed();
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isAdShowed = true;
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ibt:
                openSettingScreen();
                break;
            case R.id.back_ibt:
                onBackPressed();
                break;
            case R.id.music_ibt:
                toggleMusic();
                break;
            case R.id.share_ibt:
                openShareAlertDialog();
                break;
            case R.id.rate_ibt:
                openRateAlertDialog();
                break;

        }
    }

    /**
     * Reads the stored flag, flips it, sets the matching icon and saves the new value; the method
     * itself does not start or stop any sound.
     */
    private void toggleMusic() {
        boolean isMute = Pref.getInstance(this).isMute();
        if (isMute) {
            isMute = false;
            musicBt.setImageResource(R.drawable.ic_music);
        } else {
            isMute = true;
            musicBt.setImageResource(R.drawable.ic_music_cross);
        }

        Pref.getInstance(HomeScreen.this).setMuteValue(isMute);
    }


    private void openSettingScreen() {
        startActivity(new Intent(context, SettingActivity.class));
        overridePendingTransition(R.anim.next_in, R.anim.prev_out);
    }

    private void openGameScreen(int levelId) {
        Intent intent = new Intent(context, GamePlay.class);
        // The id travels under LEVEL_ID, the key GamePlay reads.
        intent.putExtra(LEVEL_ID, levelId);
        startActivity(intent);
        overridePendingTransition(R.anim.next_in, R.anim.prev_out);
    }

    @Override
    public void onClickItem(int position, Level level) {
        openGameScreen(level.getLevelId());
    }
}
