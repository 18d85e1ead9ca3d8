package com.galsavan.birdhunt;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * SoundPool shadow that hands out a new stream id for each play, so that a stop given any other
 * id leaves the background loop playing.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    /**
     * Starts above 0, so no handed-out stream is ever 0, which means no loop plays.
     */
    private static int lastStream = 100;
    /** The stream of the looping background sound that plays; 0 when none does. */
    public static int loopingStream;
    public static int shots;

    /**
     * These fields are static and outlive a test, so each test class resets them before every
     * test.
     */
    public static void reset() {
        loopingStream = 0;
        shots = 0;
    }

    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
        // Lets the parent shadow still record the play.
        super._play(soundId, left, right, priority, loop, rate);
        lastStream++;
        if (loop == -1) {
            loopingStream = lastStream;
        } else {
            // Only one-shot sounds are counted, never the loop.
            shots++;
        }
        return lastStream;
    }

    /**
     * Stopping any stream but the loop changes nothing here.
     */
    @Implementation
    protected void stop(int streamId) {
        if (streamId == loopingStream) {
            loopingStream = 0;
        }
    }
}
