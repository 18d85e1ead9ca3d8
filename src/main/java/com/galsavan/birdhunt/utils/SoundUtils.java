/*
 * Plays a looping background track and a shot sound through two SoundPools held by a single lazily
 * built instance. Construction loads both samples and reads mute and volume from Pref; the
 * background starts by itself once its sample finishes loading. volume and isMute are static so
 * Pref's setters can change them while sound plays; after release, getInstance needs a non-null
 * context to build a new instance.
 */
package com.galsavan.birdhunt.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.galsavan.birdhunt.R;

public class SoundUtils {
    private static final String TAG = "SoundUtils";
    private static SoundUtils mInstance;
    private SoundPool soundPool, soundPoolBg;
    public static float volume=10f;
    public static boolean isMute;
    private final int soundBulletId, soundBackgroundId;
    private int streamBulletId, streamBackgroundId;

    private SoundUtils(Context context) {
        // The shot pool allows three streams at once, the background pool one.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPoolBg = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundBackgroundId = soundPoolBg.load(context, R.raw.bird_song_1, 1);
        soundBulletId = soundPool.load(context, R.raw.shotgun, 1);
        isMute= Pref.getInstance(context).isMute();
        volume =Pref.getInstance(context).getVolumeValue();
        // The stored 0..10 value becomes the player's 0..1 range on every version.
        volume=volume/10f;
        soundPoolBg.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playBackgroundSound();
            }
        });
        Log.e(TAG, "sound initialize");
    }

    public static SoundUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SoundUtils(context);
        }
        return mInstance;
    }

    public void playBackgroundSound() {
        Log.e(TAG, "play bg sound");
        if (soundPoolBg != null && !isMute) {
            // Loop -1 repeats the track until stopped; the returned stream id is kept so
            // stopBackgroundSound can reach it.
            streamBackgroundId = soundPoolBg.play(soundBackgroundId, volume, volume, 0, -1, 1f);
        }
    }

    public void stopBackgroundSound() {
        if (soundPoolBg != null) {
            Log.e(TAG, "stop bg sound");
            soundPoolBg.pause(streamBackgroundId);
            soundPoolBg.stop(streamBackgroundId);
        }
    }

    public void playBulletSound() {
        if (soundPool != null && !isMute) {
            // The previous shot is cut first, and the new one plays at a third of the volume and
            // double speed.
            stopBulletSound();
            streamBulletId = soundPool.play(soundBulletId, volume/3, volume/3, 0, 0, 2f);
        }
    }

    public void stopBulletSound() {
        if (soundPool != null) {
            // Stop is given the stream id returned by play, not the sample id from load.
            soundPool.stop(streamBulletId);
        }

    }

    public void release() {
        soundPoolBg.release();
        soundPool.release();
        // Clearing the instance lets the next getInstance build fresh pools.
        mInstance=null;
    }
}
