/*
 * Tests how Pref stores level records: levels are created only once, a record keeps its best star
 * count, a win unlocks the next level, and the last level unlocks nothing.
 */
package com.galsavan.birdhunt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galsavan.birdhunt.engine.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {
    private final Pref pref = Pref.getInstance(RuntimeEnvironment.getApplication());

    private int starsOf(int levelId) {
        return pref.getSavedRecord("" + levelId).getStar();
    }

    @Test
    public void levelsAreSeededOnce() {
        // The first call creates the 15 records; the second must return the same 15, not add more.
        pref.getLevels();
        assertEquals(15, pref.getLevels().size());
    }

    @Test
    public void recordsKeepTheBestStarsAndAWinOpensTheNextLevel() {
        pref.getLevels();
        pref.updateRecord(new Level(0, 20, false, 3));
        // Zero stars do not count as a win, so level 4 stays locked.
        assertTrue(pref.getSavedRecord("4").isLock());

        pref.updateRecord(new Level(2, 180, false, 4));
        assertEquals(2, starsOf(4));
        assertFalse(pref.getSavedRecord("5").isLock());
        // A lower star count does not overwrite the saved 2.
        pref.updateRecord(new Level(1, 120, false, 4));
        assertEquals(2, starsOf(4));

        pref.updateRecord(new Level(2, 170, false, 5));
        // Raising level 4 to 3 stars leaves level 5's saved 2 stars untouched.
        pref.updateRecord(new Level(3, 260, false, 4));
        assertEquals(3, starsOf(4));
        assertEquals(2, starsOf(5));

        pref.updateRecord(new Level(3, 280, false, 15));
        // Winning level 15 creates no record for a level 16.
        assertNull(pref.getSavedRecord("16"));
    }
}
