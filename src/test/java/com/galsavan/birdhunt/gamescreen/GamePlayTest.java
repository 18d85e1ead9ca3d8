/*
 * Robolectric tests that run the GamePlay activity through an ActivityController and move the
 * round's clock by running the main looper for set times. Helpers read the counters' text, parse
 * the shadow Canvas's text record of drawn bitmaps to find the sky and the birds, and move the
 * scope view over a bird before pressing Shoot. Each test resets the static RecordingSoundPool
 * counters first, so its shot count starts at zero. The tests cover bullets and time per level,
 * sprite frames, scope movement, pausing, replay, and the end-of-round banners and saved records.
 */
package com.galsavan.birdhunt.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.RecordingSoundPool;
import com.galsavan.birdhunt.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    /**
     * Group 1 is left, 2 is top, 3 is height, 4 is width and 5 is the source Rect text; aimAtABird
     * relies on height coming before width.
     */
    private static final Pattern DRAWN = Pattern.compile("at \\((\\d+),(\\d+)\\) with height=(\\d+) and width=(\\d+) taken from (Rect\\([^)]*\\))");

    private ActivityController<GamePlay> controller;
    private GamePlay game;

    @Before
    public void setUp() {
        // The counters are static, so without this a test would see the sounds of the tests run
        // before it.
        RecordingSoundPool.reset();
    }

    private void start(int levelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlay.class);
        // setup() takes the activity through create, start and resume; the LEVEL_ID extra picks
        // the level's bullets and time.
        controller = Robolectric.buildActivity(GamePlay.class, intent.putExtra(HomeScreen.LEVEL_ID, levelId)).setup();
        game = controller.get();
    }

    private static void idle(int seconds) {
        // idleFor runs every task that falls due within the given time and moves the clock on;
        // idle(0) runs only tasks that are already due, such as a posted frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Seconds shown by the countdown's "m : s". */
    private int secondsLeft() {
        // "1 : 30" splits into "1" and "30", giving 60 + 30 = 90.
        String[] parts = text(R.id.time_tv).split(" : ");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Draws the view into a Canvas and returns each drawn bitmap as left, top, height, width, source. */
    private static Matcher draw(View view) {
        // The bitmap only gives the canvas a size; the shadow canvas records each draw call as
        // text in draw order, which the matcher walks with find().
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return DRAWN.matcher(shadowOf(canvas).getDescription());
    }

    private void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Draws the birds and puts the scope's centre on the first drawn bird. */
    private void aimAtABird() {
        Matcher bird = draw(game.findViewById(R.id.bird_view));
        assertTrue(bird.find());
        View scope = game.findViewById(R.id.scope_view);
        // Centre of the bird minus half the scope: a bird at left 100 and width 32 has its centre
        // at 116, so a 60-wide scope goes to x 86.
        scope.setX(Integer.parseInt(bird.group(1)) + Integer.parseInt(bird.group(4)) / 2 - scope.getWidth() / 2);
        scope.setY(Integer.parseInt(bird.group(2)) + Integer.parseInt(bird.group(3)) / 2 - scope.getHeight() / 2);
    }

    /** Aims at a bird and fires once. */
    private void shootABird() {
        aimAtABird();
        game.findViewById(R.id.bullet_bt).performClick();
    }

    /**
     * After a frame lays the shown panel out, aims at a bird and taps the window where the Shoot
     * button is: the panel must take the tap, so nothing is fired.
     */
    private void tapShootThroughTheWindow() {
        String bullets = text(R.id.bullet_tv);
        String hits = text(R.id.bird_hit_tv);
        // A frame has to run before the panel has a laid-out position to cover the Shoot button.
        idle(0);
        aimAtABird();
        View shoot = game.findViewById(R.id.bullet_bt);
        int[] at = new int[2];
        // Window coordinates are used because the touch goes to the decor view, which hands it to
        // whichever view lies on top at that point.
        shoot.getLocationInWindow(at);
        float x = at[0] + shoot.getWidth() / 2f;
        float y = at[1] + shoot.getHeight() / 2f;
        View window = game.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_UP, x, y);
        idle(0);
        // Unchanged bullet and hit counts show the tap never reached Shoot.
        assertEquals(bullets, text(R.id.bullet_tv));
        assertEquals(hits, text(R.id.bird_hit_tv));
    }

    @Test
    public void roundTakesTheLevelsBulletsAndTimeAndCountsDownWhileShown() {
        start(1);
        assertEquals("35", text(R.id.bullet_tv));
        int first = secondsLeft();
        // One second of slack is allowed for the reading taken right after setup.
        assertTrue(first >= 89 && first <= 90);
        idle(2);
        assertEquals(first - 2, secondsLeft());

        controller.pause();
        // While the activity is paused, five seconds pass without the countdown moving.
        idle(5);
        assertEquals(first - 2, secondsLeft());
        controller.resume();
        idle(1);
        // After resume the countdown carries on from where it stopped, not from the start.
        assertEquals(first - 3, secondsLeft());
    }

    @Test
    public void birdsFlyAnimateAndFallOverTheScrollingSky() {
        start(1);
        View birds = game.findViewById(R.id.bird_view);
        // The root view is drawn so that the sky behind the birds is recorded; its first bitmap
        // has the same height as the bird view.
        Matcher sky = draw(game.findViewById(R.id.scope_view).getRootView());
        assertTrue(sky.find());
        assertEquals(birds.getHeight(), Integer.parseInt(sky.group(3)));
        assertTrue(sky.find());
        assertEquals("Rect(0, 0 - 200, 80)", sky.group(5));

        Matcher bird = draw(birds);
        assertTrue(bird.find());
        // Each draw moves to the next frame: the source Rect steps 32 pixels right, from 32 to 64.
        assertEquals("Rect(32, 0 - 64, 40)", bird.group(5));
        bird = draw(birds);
        assertTrue(bird.find());
        assertEquals("Rect(64, 0 - 96, 40)", bird.group(5));

        shootABird();
        bird = draw(birds);
        assertTrue(bird.find());
        // A bird that has been hit is drawn from a different source Rect, and its top grows on the
        // next draw, so it falls.
        assertEquals("Rect(0, 0 - 40, 32)", bird.group(5));
        int top = Integer.parseInt(bird.group(2));
        bird = draw(birds);
        assertTrue(bird.find());
        assertTrue(Integer.parseInt(bird.group(2)) > top);
    }

    @Test
    public void joystickAndPadMoveTheScopeScaledBySensitivityAndEdgesBringItBack() {
        // Sensitivity is saved before the activity starts, so the round reads 20.
        Pref.getInstance(RuntimeEnvironment.getApplication()).setSensitivity(20);
        start(1);
        View scope = game.findViewById(R.id.scope_view);
        View joystick = game.findViewById(R.id.joystickView);
        float x = scope.getX();
        float y = scope.getY();

        // A touch at the middle of the right edge gives angle 0 at full strength, which moves the
        // scope right by exactly the sensitivity, 20.
        touch(joystick, MotionEvent.ACTION_DOWN, joystick.getWidth(), joystick.getHeight() / 2f);
        assertEquals(x + 20, scope.getX(), 0);
        // A touch at the middle of the top edge gives angle 90 at full strength, which moves the
        // scope up by 20.
        touch(joystick, MotionEvent.ACTION_MOVE, joystick.getWidth() / 2f, 0);
        assertEquals(y - 20, scope.getY(), 0);

        View pad = game.findViewById(R.id.mouse_pad);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        // The pad moves the scope by the finger's own movement, with no scaling: (10, 30) added to
        // (+20, -20) gives (+30, +10).
        touch(pad, MotionEvent.ACTION_MOVE, 110, 130);
        assertEquals(x + 30, scope.getX(), 0);
        assertEquals(y + 10, scope.getY(), 0);

        scope.setX(400);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 130);
        // Pushed past the right side, the scope is brought back until its centre sits on the bird
        // view's right edge.
        assertEquals(game.findViewById(R.id.bird_view).getWidth(), scope.getX() + scope.getWidth() / 2, 0);
    }

    @Test
    public void shotAtABirdHitsItAndUsesABulletUntilNoneAreLeft() {
        start(1);
        shootABird();
        assertEquals("1", text(R.id.bird_hit_tv));
        assertEquals("34", text(R.id.bullet_tv));
        assertEquals(1, RecordingSoundPool.shots);

        // Only 34 bullets are left, so the 35th click must neither go below 0 nor play a sound: 1
        // + 34 = 35 shots.
        for (int shot = 0; shot < 35; shot++) {
            game.findViewById(R.id.bullet_bt).performClick();
        }
        assertEquals("0", text(R.id.bullet_tv));
        assertEquals(35, RecordingSoundPool.shots);
    }

    @Test
    public void backPausesAndResumesAndTheBackButtonLeaves() {
        start(1);
        View pause = game.findViewById(R.id.game_pause_view);
        // Back during play shows the pause panel.
        game.onBackPressed();
        assertEquals(View.VISIBLE, pause.getVisibility());
        tapShootThroughTheWindow();
        int paused = secondsLeft();
        idle(3);
        assertEquals(paused, secondsLeft());
        // Pausing and resuming the activity does not restart the countdown while the panel is
        // shown.
        controller.pause().resume();
        idle(3);
        assertEquals(paused, secondsLeft());

        game.findViewById(R.id.play_bt).performClick();
        assertEquals(View.GONE, pause.getVisibility());
        idle(1);
        assertEquals(paused - 1, secondsLeft());
        // Back toggles the panel: the first press shows it and the second hides it.
        game.onBackPressed();
        game.onBackPressed();
        assertEquals(View.GONE, pause.getVisibility());

        game.onBackPressed();
        // With the panel shown, its back button finishes the activity.
        game.findViewById(R.id.back_ibt).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void replayRestartsTheRoundWhenPausedAndAfterGameOver() {
        start(1);
        // The same checks run for the pause panel's replay button and for the game-over replay
        // button.
        for (int button : new int[] {R.id.replay_bt, R.id.replay_bt_go}) {
            shootABird();
            idle(10);
            if (button == R.id.replay_bt) {
                game.onBackPressed();
            } else {
                // 100 seconds in all pass the 90 seconds of level 1, so the round ends.
                idle(90);
                assertEquals(View.VISIBLE, game.findViewById(R.id.game_over_view).getVisibility());
            }
            game.findViewById(button).performClick();
            // Runs whatever the replay posted before the counters are read.
            idle(0);
            assertEquals("35", text(R.id.bullet_tv));
            assertEquals("0", text(R.id.bird_hit_tv));
            assertEquals(90, secondsLeft(), 1);
            assertEquals(View.GONE, game.findViewById(R.id.game_pause_view).getVisibility());
            assertEquals(View.GONE, game.findViewById(R.id.game_over_view).getVisibility());
        }
    }

    @Test
    public void lostRoundShowsTheLoseBannerAndSavesNothingAndAWonReplayTheWinBanner() {
        HomeScreenTest.openHome();
        // openHome runs first so the saved records exist; level 3 lasts 60 seconds, so 61 seconds
        // without a hit end it.
        start(3);
        idle(61);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_over_view).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.star_id).getVisibility());
        assertEquals(R.drawable.you_lose, HomeScreenTest.imageOf(game.getWindow().getDecorView(), R.id.winner_banner_iv));
        assertEquals("0", text(R.id.score_tv));
        // A lost round leaves level 4 locked.
        assertTrue(Pref.getInstance(game).getSavedRecord("4").isLock());
        tapShootThroughTheWindow();
        controller.pause().resume();
        idle(0);
        // After game over, pausing and resuming leaves the countdown stopped and showing dashes.
        assertEquals("- : - ", text(R.id.time_tv));

        game.findViewById(R.id.replay_bt_go).performClick();
        shootABird();
        idle(61);
        // After replay, one hit is enough to win level 3.
        assertEquals(R.drawable.win_banner, HomeScreenTest.imageOf(game.getWindow().getDecorView(), R.id.winner_banner_iv));
        // Back after game over finishes the activity.
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void wonRoundShowsItsStarsSavesThemAndOpensTheNextLevel() {
        ActivityController<HomeScreen> home = HomeScreenTest.openHome();
        HomeScreenTest.card(home.get(), 2).performClick();
        home.pause();
        // The game is built from the intent the card click started, so it gets the level id the
        // grid passed.
        controller = Robolectric.buildActivity(GamePlay.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        game = controller.get();

        shootABird();
        idle(61);
        assertEquals(View.VISIBLE, game.findViewById(R.id.star_id).getVisibility());
        assertEquals(R.drawable.star_1, HomeScreenTest.imageOf(game.getWindow().getDecorView(), R.id.star_id));
        assertEquals("108", text(R.id.score_tv));
        game.findViewById(R.id.back_ibt_go).performClick();
        assertTrue(game.isFinishing());

        controller.pause();
        home.resume();
        idle(0);
        // When the home screen resumes it reloads the records: a total of 1 star, star_1 on card
        // 2, and card 3 (level 4) unlocked.
        assertEquals("1", ((TextView) home.get().findViewById(R.id.score_ibt)).getText());
        assertEquals(R.drawable.star_1, HomeScreenTest.imageOf(HomeScreenTest.card(home.get(), 2), R.id.level_iv));
        assertEquals(View.GONE, HomeScreenTest.card(home.get(), 3).findViewById(R.id.lock_iv).getVisibility());
    }
}
