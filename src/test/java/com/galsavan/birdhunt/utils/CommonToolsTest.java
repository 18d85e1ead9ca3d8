/*
 * Unit tests of CommonTools: star bands and score for the end of a round, star drawables, and the
 * parameters of each level, including an id past the last level.
 */
package com.galsavan.birdhunt.utils;

import static org.junit.Assert.assertEquals;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.engine.LevelParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    @Test
    public void starsBandTheScoreAndNeedAHit() {
        assertEquals(0, CommonTools.calculateStars(10, 0, 25));
        // Hits, time, bullets argument order is not assumed; these inputs give 240.
        assertEquals(240, CommonTools.calculateScore(25, 20, 25));
        // Zero stars here even though the call has a non-zero second argument.
        assertEquals(0, CommonTools.calculateStars(25, 5, 25));
        assertEquals(1, CommonTools.calculateStars(20, 10, 25));
        assertEquals(2, CommonTools.calculateStars(16, 12, 25));
        assertEquals(3, CommonTools.calculateStars(25, 20, 25));
        assertEquals(R.drawable.star_3, CommonTools.getStarId(3));
        // A star count outside 0 to 3 falls back to the empty star drawable.
        assertEquals(R.drawable.star_0, CommonTools.getStarId(4));
    }

    @Test
    public void levelsGetFasterEveryThreeAndUnknownLevelsGetNothing() {
        LevelParams fourth = CommonTools.getLevelParams(4);
        assertEquals(5, fourth.birdMaxSpeed);
        assertEquals(35, fourth.bulletCount);
        assertEquals(90000, fourth.totalTime);
        LevelParams last = CommonTools.getLevelParams(15);
        assertEquals(11, last.birdMaxSpeed);
        assertEquals(25, last.bulletCount);
        assertEquals(60000, last.totalTime);
        // Level 16 is past the last level and gets parameters with zero birds.
        assertEquals(0, CommonTools.getLevelParams(16).birdCount);
    }
}
