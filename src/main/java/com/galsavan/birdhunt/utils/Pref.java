/*
 * Stores settings and level progress in one private SharedPreferences file, with each level saved
 * as Gson JSON under its id as key and a JSON list of those keys under its own entry. getLevels
 * seeds fifteen records the first time, and updateRecord advances progress by unlocking the next
 * level. The volume, mute and sensitivity setters also push the new value into static fields of
 * SoundUtils and CommonTools, so running code picks it up without reading storage again.
 */
package com.galsavan.birdhunt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galsavan.birdhunt.engine.Level;

import java.util.ArrayList;

public class Pref {

    private static final String SENSITIVITY = "sensitivity";
    private static final String VOLUME = "volume";
    private static final String MUTE = "mute_value";
    private static final String RECORD_KEYS = "recordKeys";
    private static final String LEVEL_DATA = "level_data";
    private static Pref appPreference;
    private final SharedPreferences mPrefs;

    public static Pref getInstance(Context context) {
        // The new instance is not assigned to appPreference, so every call builds a fresh wrapper
        // over the same preferences file.
        if (appPreference == null)
            return new Pref(context);
        return appPreference;
    }

    private Pref(Context context) {
        mPrefs = context.getSharedPreferences("com.galsavan.birdhun",
                Context.MODE_PRIVATE);
    }

    public Level getSavedRecord(String levelCode) {
        // A missing key yields an empty string, for which Gson returns null; updateRecord relies
        // on that null.
        String jsonString = mPrefs.getString(levelCode, "");
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Level.class);
    }

    public void updateRecord(Level level) {
        // no saved record exists past the last level
        Level savedRecord = getSavedRecord(level.getLevelId()+"");
        // A record is only replaced when the star count improves or the saved level is still
        // locked, and only if the level already exists, so levels past 15 stop the recursion.
        if(savedRecord != null && (savedRecord.getStar()<level.getStar() || savedRecord.isLock())) {
            Gson gson = new Gson();
            String json = gson.toJson(level);
            String recordKey = level.getLevelId() + "";
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(recordKey, json);
            editor.apply();
            // Earning at least one star unlocks the next level by writing a zero-star record for
            // it, which overwrites it only while it is locked.
            if (level.getStar() > 0)
                updateRecord(new Level(0, 0, false, (level.getLevelId() + 1)));
        }

    }

    public void saveRecord(Level level) {
        Gson gson = new Gson();
        String json = gson.toJson(level);
        String recordKey = level.getLevelId() + "";
        // The key list keeps insertion order, which is the order getLevels returns; the key is
        // appended without checking whether it is already listed.
        ArrayList<String> records = getRecordKeys();
        records.add(recordKey);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The key list and the record go through one editor, so both are applied together.
        editor.putString(RECORD_KEYS, gson.toJson(records));
        editor.putString(recordKey, json);
        editor.apply();
    }
    public void deleteRecord(String levelId) {
        Gson gson = new Gson();
        ArrayList<String> records = getRecordKeys();
        // remove(Object) drops only the first matching key.
        records.remove(levelId);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(RECORD_KEYS, gson.toJson(records));
        editor.remove(levelId);
        editor.apply();
    }

    public ArrayList<String> getRecordKeys() {

        Gson gson = new Gson();
        String jsonString = mPrefs.getString(RECORD_KEYS, "");
        // Keys were saved as a JSON array of strings, so the raw list holds strings; a missing
        // entry parses to null and becomes an empty list.
        ArrayList<String> records = (ArrayList<String>) gson.fromJson(jsonString, ArrayList.class);
        if (records != null)
            return records;
        else return new ArrayList<>();
    }

    public ArrayList<Level> getLevels() {
        if (!isLevelDataExist()) {
            saveDefaultData();
        }
        ArrayList<Level> levels = new ArrayList<>();
        ArrayList<String> keys = getRecordKeys();
        for (String i : keys) {
            // A listed key with no stored record adds a null entry.
            levels.add(getSavedRecord(i));
        }
        return levels;
    }

    public boolean isLevelDataExist() {
        return mPrefs.getBoolean(LEVEL_DATA, false);
    }

    public void saveDefaultData() {
        for (int i = 1; i <= 15; i++) {
            // Levels 1 to 3 are created with false as the third argument, levels 4 to 15 with
            // true.
            saveRecord(new Level(0, 0, (i != 1 && i != 2 && i != 3), i));
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        // The flag is written after the loop, so getLevels seeds again only while it is missing.
        editor.putBoolean(LEVEL_DATA, true);
        editor.apply();
    }
    public float getVolumeValue() {
        // Stored on a 0 to 10 scale, defaulting to 5.
        return mPrefs.getFloat(VOLUME, 5.0f);
    }
    public void setVolumeValue(float val) {
        // SoundUtils plays at the player's 0..1 range, so the stored 0..10 value is scaled.
        SoundUtils.volume=val/10f;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putFloat(VOLUME, val);
        editor.apply();
    }
    public boolean isMute() {
        return mPrefs.getBoolean(MUTE, false);
    }
    public void setMuteValue(boolean val) {
        SoundUtils.isMute=val;
        // The try keeps a sound failure from stopping the mute flag from being saved below.
        try {
            if (val) {
                SoundUtils.getInstance(null).stopBackgroundSound();
            } else {
                SoundUtils.getInstance(null).playBackgroundSound();
            }
        }catch (Exception ex){

        }
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(MUTE, val);
        editor.apply();
    }
    public void setSensitivity(int val) {
        // Changing CommonTools.sensitivity here takes effect on the next scope move.
        CommonTools.sensitivity =val;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(SENSITIVITY, val);
        editor.apply();
    }
    public int getSensitivity() {
        // Defaults to 50 when nothing is stored.
        return mPrefs.getInt(SENSITIVITY, 50);
    }

}
