/*
 * Runs one round of the shooting game for the level id passed in the launching intent. onCreate
 * loads the level's bullets, birds, time and bird speed, wires the mouse pad and the joystick to
 * move the scope, and starts the birds; onResume then starts the countdown. Each shot reads the
 * scope's center, asks the birds view to test for a hit and updates the counters. When the timer
 * ends, gameFinish scores the round, saves it through Pref and shows the game-over view.
 * currentTime carries the remaining milliseconds across pause, resume and play, so a paused round
 * continues from its last tick.
 */
package com.galsavan.birdhunt.gamescreen;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.engine.Level;
import com.galsavan.birdhunt.engine.LevelParams;
import com.galsavan.birdhunt.gameviews.BirdsView;
import com.galsavan.birdhunt.gameviews.MousePad;
import com.galsavan.birdhunt.gameviews.ScopeView;
import com.galsavan.birdhunt.utils.CommonTools;
import com.galsavan.birdhunt.utils.Pref;
import com.galsavan.birdhunt.utils.SoundUtils;

import io.github.controlwear.virtual.joystick.android.JoystickView;

public class GamePlay extends AppCompatActivity {

    /**
     * The timer most recently built by getCounter; onPause and onBackPressed cancel through this
     * field.
     */
    CountDownTimer countDownTimer;
    /**
     * Defaults to 0 when the intent has no level id extra; used to load the level and stored with
     * the result.
     */
    int levelId;

    private ScopeView scopeView;
    private BirdsView birdsView;
    MousePad mousePad;

    private TextView birdHitTv;
    private TextView bulletTv;
    private TextView timeTv;
    private long gameTotalTime;

    /**
     * Milliseconds left, updated on each tick; play and onResume restart from it, while replayGame
     * restarts from gameTotalTime.
     */
    private long currentTime;

    View gamePause;
    View gameOver;
    /**
     * Bullets left in the clip; shoot refuses to fire at 0.
     */
    private int bulletCount;
    private int hitCount;
    private int birdCount;
    private int bulletTotal;
    private int birdSpeed;

    private String TAG = "GamePlay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonTools.initialize(this);
        setContentView(R.layout.activity_game_play);
        SoundUtils.getInstance(this);
        levelId = getIntent().getIntExtra(HomeScreen.LEVEL_ID, 0);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        JoystickView joystick = (JoystickView) findViewById(R.id.joystickView);
        birdsView = (BirdsView) findViewById(R.id.bird_view);
        mousePad = (MousePad) findViewById(R.id.mouse_pad);
        scopeView = (ScopeView) findViewById(R.id.scope_view);
        birdHitTv = (TextView) findViewById(R.id.bird_hit_tv);
        bulletTv = (TextView) findViewById(R.id.bullet_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        gamePause = findViewById(R.id.game_pause_view);
        gameOver = findViewById(R.id.game_over_view);

        LevelParams levelParams = CommonTools.getLevelParams(levelId);
        bulletTotal = levelParams.bulletCount;
        birdCount = levelParams.birdCount;
        gameTotalTime = levelParams.totalTime;
        birdSpeed = levelParams.birdMaxSpeed;

        // The round starts with a full clip; gameFinish derives bullets used as bulletTotal minus
        // this value.
        bulletCount = bulletTotal;

        bulletTv.setText("" + bulletCount);

        mousePad.setCallBack(new MousePad.PointerCall() {
            @Override
            public void onMovement(float pointerX, float pointerY) {
                Log.e(TAG, "event : " + pointerX + " : " + pointerY);
                // Pointer coordinates are truncated to whole pixels before the scope moves.
                scopeView.movePad((int) pointerX, (int) pointerY);
            }
        });

        joystick.setOnMoveListener(new JoystickView.OnMoveListener() {
            @Override
            public void onMove(int angle, int strength) {
                scopeView.move(angle, strength);
            }
        });

        clickListeners();

        CommonTools.onImmerseMode(this);

        // Set before onResume runs, so the first countdown covers the level's full time.
        currentTime = gameTotalTime;

        birdsView.rePlay(birdCount, birdSpeed);

    }

    private void clickListeners() {
        findViewById(R.id.bullet_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoot();
            }
        });

        findViewById(R.id.back_ibt_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.back_ibt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.replay_bt_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayGame();
            }
        });

        findViewById(R.id.replay_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayGame();
            }
        });

        findViewById(R.id.play_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * Resumes after a pause: hides both overlays and starts a new timer from the remaining time,
     * not the level total.
     */
    private void play() {
        gameOver.setVisibility(View.GONE);
        gamePause.setVisibility(View.GONE);
        getCounter(currentTime).start();
    }

    /**
     * Resets birds, clip and hit count to the level start and counts down the full time again.
     */
    private void replayGame() {
        gameOver.setVisibility(View.GONE);
        gamePause.setVisibility(View.GONE);
        birdsView.rePlay(birdCount, birdSpeed);
        bulletCount = bulletTotal;
        hitCount = 0;
        bulletTv.setText("" + bulletCount);
        birdHitTv.setText("" + hitCount);
        getCounter(gameTotalTime).start();
    }

    /**
     * Builds a timer that ticks about once a second; it is returned unstarted and each caller
     * starts it.
     */
    private CountDownTimer getCounter(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms left gives 125 seconds, then minute 2 and second 5, shown
                // as "2 : 5" with no zero padding.
                long second = millisUntilFinished / 1000;
                long minute = second / 60;
                second = second % 60;
                // Saved so a pause or resume can restart from here instead of from the total.
                currentTime = millisUntilFinished;
                timeTv.setText(minute + " : " + second);
            }

            @Override
            public void onFinish() {
                timeTv.setText("- : - ");
                gameFinish();
            }
        };
        return countDownTimer;
    }

    /**
     * Does nothing once the clip is empty. Otherwise the hit test uses the scope's center point,
     * hitCount is read back from birdsView rather than counted here, and one bullet is spent
     * whether or not a bird is hit.
     */
    private void shoot() {
        if (bulletCount > 0) {
            int[] centerPoint = scopeView.getCenterPoints();
            birdsView.shootHit(centerPoint[0], centerPoint[1]);
            hitCount = birdsView.getHitCount();
            bulletCount--;
            bulletTv.setText("" + bulletCount);
            birdHitTv.setText("" + hitCount);
            SoundUtils.getInstance(GamePlay.this).playBulletSound();
        }
    }

    /**
     * Also runs after onCreate, so this is where the first round's timer starts. Each resume
     * starts a fresh timer from currentTime, unless the pause or game-over view shows: play or
     * replay starts it then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonTools.onImmerseMode(this);
        if (gamePause.getVisibility() != View.VISIBLE && gameOver.getVisibility() != View.VISIBLE)
            getCounter(currentTime).start();
        SoundUtils.getInstance(this).playBackgroundSound();
    }


    @Override
    public void onBackPressed() {
        // Back acts by state: from the pause view it resumes play, from game over it leaves, and
        // otherwise it shows the pause view and stops the timer, leaving currentTime at the last
        // tick.
        if (gamePause.getVisibility() == View.VISIBLE) {
            play();
        } else if (gameOver.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            gamePause.setVisibility(View.VISIBLE);
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which starts a new timer from currentTime if no overlay is showing.
        countDownTimer.cancel();
        SoundUtils.getInstance(this).stopBackgroundSound();
        SoundUtils.getInstance(this).release();
    }

    /**
     * Shots fired are the bullets used. For example, 10 total with 3 left gives 7 shots. Zero
     * stars shows the lose banner and hides the star image; a star shows the win banner.
     */
    private void gameFinish() {
        int bulletUsed = bulletTotal - bulletCount;
        int star = CommonTools.calculateStars(bulletUsed, hitCount, birdCount);
        int score = CommonTools.calculateScore(bulletUsed, hitCount, birdCount);
        if (star > 0) {
            findViewById(R.id.star_id).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.star_id)).setImageResource(CommonTools.getStarId(star));
            ((ImageView) findViewById(R.id.winner_banner_iv)).setImageResource(R.drawable.win_banner);
        } else {
            findViewById(R.id.star_id).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.winner_banner_iv)).setImageResource(R.drawable.you_lose);
        }
        ((TextView) findViewById(R.id.score_tv)).setText("" + score);

        // The record is stored after every round, whether won or lost.
        Level level = new Level(star, score, false, levelId);
        Pref.getInstance(this).updateRecord(level);
        gameOver.setVisibility(View.VISIBLE);
    }

}
