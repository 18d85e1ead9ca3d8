/*
 * Robolectric tests for the home screen, reached from the splash activity as the app would be: the
 * level grid read from saved records, opening a level, the music toggle, share, rate, settings,
 * and back with the interstitial ad. Shadows report the intents that were started, the pending
 * transition and the resource each image was loaded from. openHome, card and imageOf are also used
 * by GamePlayTest. Each test resets the RecordingSoundPool counters so that the looping stream it
 * checks comes from this test alone.
 */
package com.galsavan.birdhunt.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.RecordingSoundPool;
import com.galsavan.birdhunt.engine.Level;
import com.galsavan.birdhunt.utils.CommonTools;
import com.galsavan.birdhunt.utils.Pref;
import com.galsavan.birdhunt.utils.SoundUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the app from its launcher activity and follows it to the home screen. */
    static ActivityController<HomeScreen> openHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second lets the splash's delayed start of the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(HomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    static View card(HomeScreen home, int position) {
        // Child index equals adapter position only while the grid shows its first item at the top.
        return ((RecyclerView) home.findViewById(R.id.recyler_view)).getChildAt(position);
    }

    static int imageOf(View view, int id) {
        // Returns the resource id the image's drawable was loaded from, which is what the star and
        // icon checks compare.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        RecordingSoundPool.reset();
    }

    @Test
    public void gridShowsFifteenLevelsWithTheFirstThreeOpen() {
        ActivityController<HomeScreen> controller = openHome();
        HomeScreen home = controller.get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_view);

        assertEquals(15, grid.getAdapter().getItemCount());
        for (int position = 0; position < 5; position++) {
            View card = card(home, position);
            assertEquals("" + (position + 1), ((TextView) card.findViewById(R.id.level_tv)).getText());
            assertEquals(R.drawable.star_0, imageOf(card, R.id.level_iv));
            // Positions 0 to 2, that is levels 1 to 3, start unlocked; positions 3 and 4 show the
            // lock.
            assertEquals(position < 3 ? View.GONE : View.VISIBLE, card.findViewById(R.id.lock_iv).getVisibility());
        }
        assertEquals("0", ((TextView) home.findViewById(R.id.score_ibt)).getText());

        // A 2-star record for level 3, followed by a pause and resume, must show on the grid once
        // the looper runs the refresh.
        Pref.getInstance(home).updateRecord(new Level(2, 150, false, 3));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) home.findViewById(R.id.score_ibt)).getText());
        assertEquals(R.drawable.star_2, imageOf(card(home, 2), R.id.level_iv));
        assertEquals(View.GONE, card(home, 3).findViewById(R.id.lock_iv).getVisibility());
    }

    @Test
    public void clickOnACardOpensItsLevel() {
        HomeScreen home = openHome().get();
        card(home, 4).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GamePlay.class.getName(), started.getComponent().getClassName());
        // Card 4 opens level 5: the level id is the position plus one.
        assertEquals(5, started.getIntExtra(HomeScreen.LEVEL_ID, 0));
    }

    @Test
    public void musicButtonFlipsTheSavedFlagTheIconAndTheMusic() {
        ActivityController<HomeScreen> controller = openHome();
        HomeScreen home = controller.get();
        View music = home.findViewById(R.id.music_ibt);
        // Opening the home screen starts the looping background sound.
        assertNotEquals(0, RecordingSoundPool.loopingStream);

        // Two rounds check that muting and unmuting keep working after the first toggle.
        for (int round = 0; round < 2; round++) {
            music.performClick();
            assertTrue(Pref.getInstance(home).isMute());
            assertEquals(R.drawable.ic_music_cross, imageOf(home.getWindow().getDecorView(), R.id.music_ibt));
            assertEquals(0, RecordingSoundPool.loopingStream);

            music.performClick();
            assertFalse(Pref.getInstance(home).isMute());
            assertEquals(R.drawable.ic_music, imageOf(home.getWindow().getDecorView(), R.id.music_ibt));
            assertNotEquals(0, RecordingSoundPool.loopingStream);
        }

        music.performClick();
        controller.pause();
        // A new HomeScreen reads the saved mute flag, so it shows the crossed icon and starts no
        // loop.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals(R.drawable.ic_music_cross, imageOf(again.getWindow().getDecorView(), R.id.music_ibt));
        assertEquals(0, RecordingSoundPool.loopingStream);
        SoundUtils.getInstance(again).release();
    }

    @Test
    public void shareStartsAChooserForTheGamesText() {
        HomeScreen home = openHome().get();
        home.findViewById(R.id.share_ibt).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The chooser wraps a plain-text SEND intent whose text names the game.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Bird Hunt"));
    }

    @Test
    public void rateOpensTheMarketAndFallsBackToTheWeb() {
        HomeScreen home = openHome().get();
        String web = "http://play.google.com/store/apps/details?id=com.galsavan.birdhunt";
        home.findViewById(R.id.rate_ibt).performClick();
        // By default Robolectric starts any intent, so the market link is simply recorded.
        assertEquals("market://details?id=com.galsavan.birdhunt", shadowOf(home).getNextStartedActivity().getDataString());

        // With checks on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent; since only a browser for the web link is registered, the market link fails and
        // the web link is started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "web.browser.Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        home.findViewById(R.id.rate_ibt).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsStartFromSavedValuesAndSaveEachMove() {
        HomeScreen home = openHome().get();
        home.findViewById(R.id.setting_ibt).performClick();
        assertEquals(R.anim.next_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        SeekBar sensitivity = (SeekBar) settings.findViewById(R.id.sensitivity_seekbar);
        SeekBar volume = (SeekBar) settings.findViewById(R.id.volume_seekbar);
        // Both bars start from the saved defaults of 50.
        assertEquals(50, sensitivity.getProgress());
        assertEquals(50, volume.getProgress());

        sensitivity.setProgress(80);
        volume.setProgress(75);
        assertEquals(80, Pref.getInstance(settings).getSensitivity());
        assertEquals(80, CommonTools.sensitivity, 0);
        // Each change is saved at once: sensitivity as given, and volume progress 75 stored as 7.5
        // and used as 0.75.
        assertEquals(7.5, Pref.getInstance(settings).getVolumeValue(), 0);
        assertEquals(0.75, SoundUtils.volume, 0);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh settings screen turns the stored 7.5 back into progress 75.
        assertEquals(75, ((SeekBar) again.findViewById(R.id.volume_seekbar)).getProgress());

        settings.findViewById(R.id.back_ibt).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backShowsALoadedInterstitialOnceThenLeaves() {
        HomeScreen home = openHome().get();
        home.findViewById(R.id.back_ibt).performClick();
        // The stub's loadAd marks the ad as loaded, so the first back shows it and uses it up
        // instead of leaving.
        assertFalse(home.isFinishing());
        assertFalse(home.mInterstitialAd.isLoaded());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        HomeScreen noAd = openHome().get();
        // Once the ad has been used up, back leaves at once.
        noAd.mInterstitialAd.show();
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }
}
