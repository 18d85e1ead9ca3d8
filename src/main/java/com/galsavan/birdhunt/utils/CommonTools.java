/*
 * Holds screen metrics and sensitivity as static fields filled by initialize, and offers stateless
 * helpers for input conversion, time formatting, network checks, logging, level settings and
 * scoring. initialize must run with an activity before the conversion methods or any view reading
 * SCREEN_WIDTH or SCREEN_HEIGHT, or they read zero; Pref.setSensitivity later rewrites sensitivity
 * directly.
 */
package com.galsavan.birdhunt.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.engine.Box;
import com.galsavan.birdhunt.engine.LevelParams;

import java.util.concurrent.TimeUnit;

public class CommonTools {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int SCREEN_DENSITY;
    public static int ASPECT_RATIO;
    public static float TEXT_SIZE;
    public static float sensitivity;
    public static void initialize(Activity activity){
        SCREEN_WIDTH= activity.getWindowManager().getDefaultDisplay().getWidth();
        SCREEN_HEIGHT=activity.getWindowManager().getDefaultDisplay().getHeight();
        SCREEN_DENSITY=activity.getResources().getDisplayMetrics().densityDpi;
        ASPECT_RATIO=SCREEN_HEIGHT/SCREEN_WIDTH;
        // Text size is the shorter side in inches times 6: a 1080-pixel width at 480 dpi gives
        // 2.25 × 6 = 13.5.
        if(SCREEN_HEIGHT>=SCREEN_WIDTH){
            TEXT_SIZE=((float)SCREEN_WIDTH/SCREEN_DENSITY)*6;
        }else {
            TEXT_SIZE=((float)SCREEN_HEIGHT/SCREEN_DENSITY)*6;
        }
        // Sensitivity comes from stored preferences, defaulting to 50.
        sensitivity= Pref.getInstance(activity).getSensitivity();
    }

    public static final boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String convertLongToMIN_SEC(Long timeMils){
        // Only minutes within the hour and seconds within the minute are shown: 75000 ms gives
        // 01:15, and 3725000 ms (1 h 2 min 5 s) gives 02:05.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeMils) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMils)),
                TimeUnit.MILLISECONDS.toSeconds(timeMils) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMils)));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // False when no network is active or the active one is not yet connected.
        return activeNetwork != null &&
                activeNetwork.isConnected();

    }

    public static void showLog(String tag,String msg){
        // Both log helpers write at debug level only while the matching GlobalVariables switch is
        // on.
        if(GlobalVariables.IS_SHOW_LOG)
        Log.d(tag,msg);
    }

    public static void showExceptionLog(String tag ,String msg ){
        if(GlobalVariables.IS_SHOW_EXCEPTION_LOG)
            Log.d(tag,msg);
    }

    public static void convertAngleToXy(int angle,float strength,Box point){
        // Scales the caller's strength by the user percentage; strength 20 at the default 50 gives
        // a radius of 10.
        double actualSensitivity=strength*CommonTools.sensitivity/100;
        // Casting to int truncates toward zero, so a radius below 1 moves nothing.
        point.x=(int)(actualSensitivity*Math.cos(Math.toRadians(angle)));
        point.y=(int)(actualSensitivity*Math.sin(Math.toRadians(angle)));
    }
    public static void convertToXy(int x, int y,Box point){
        // Drag deltas are scaled by sensitivity over 20 and y is negated: a 10-pixel move at
        // sensitivity 50 gives 25 for x and -25 for y.
        point.x=(x* CommonTools.sensitivity/20);
        point.y=(-y* CommonTools.sensitivity/20);
    }

    public static void onImmerseMode(Activity context  ){
        // Sticky immersive mode hides both bars and lets a swipe show them briefly before they
        // hide again.
        context.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }

    public static LevelParams getLevelParams(int level){
        // Any level outside 1 to 15 falls through the switch and returns all zeros.
        LevelParams levelParams= new LevelParams(0,0,0,0);
        switch (level){
            // Levels come in groups of three sharing one top speed (3, 5, 7, 9, 11); within a
            // group bullets drop 35, 30, 25 and time 90000, 75000, 60000, while the bird count
            // stays 25.
            case 1:
                levelParams.birdMaxSpeed=3;
                levelParams.birdCount=25;
                levelParams.bulletCount=35;
                levelParams.totalTime=90000;
                break;
            case 2:
                levelParams.birdMaxSpeed=3;
                levelParams.birdCount=25;
                levelParams.bulletCount=30;
                levelParams.totalTime=75000;
                break;
            case 3:
                levelParams.birdMaxSpeed=3;
                levelParams.birdCount=25;
                levelParams.bulletCount=25;
                levelParams.totalTime=60000;
                break;
            case 4:
                levelParams.birdMaxSpeed=5;
                levelParams.birdCount=25;
                levelParams.bulletCount=35;
                levelParams.totalTime=90000;
                break;
            case 5:
                levelParams.birdMaxSpeed=5;
                levelParams.birdCount=25;
                levelParams.bulletCount=30;
                levelParams.totalTime=75000;
                break;
            case 6:
                levelParams.birdMaxSpeed=5;
                levelParams.birdCount=25;
                levelParams.bulletCount=25;
                levelParams.totalTime=60000;
                break;
            case 7:
                levelParams.birdMaxSpeed=7;
                levelParams.birdCount=25;
                levelParams.bulletCount=35;
                levelParams.totalTime=90000;
                break;
            case 8:
                levelParams.birdMaxSpeed=7;
                levelParams.birdCount=25;
                levelParams.bulletCount=30;
                levelParams.totalTime=75000;
                break;
            case 9:
                levelParams.birdMaxSpeed=7;
                levelParams.birdCount=25;
                levelParams.bulletCount=25;
                levelParams.totalTime=60000;
                break;
            case 10:
                levelParams.birdMaxSpeed=9;
                levelParams.birdCount=25;
                levelParams.bulletCount=35;
                levelParams.totalTime=90000;
                break;
            case 11:
                levelParams.birdMaxSpeed=9;
                levelParams.birdCount=25;
                levelParams.bulletCount=30;
                levelParams.totalTime=75000;
                break;
            case 12:
                levelParams.birdMaxSpeed=9;
                levelParams.birdCount=25;
                levelParams.bulletCount=25;
                levelParams.totalTime=60000;
                break;
            case 13:
                levelParams.birdMaxSpeed=11;
                levelParams.birdCount=25;
                levelParams.bulletCount=35;
                levelParams.totalTime=90000;
                break;
            case 14:
                levelParams.birdMaxSpeed=11;
                levelParams.birdCount=25;
                levelParams.bulletCount=30;
                levelParams.totalTime=75000;
                break;
            case 15:
                levelParams.birdMaxSpeed=11;
                levelParams.birdCount=25;
                levelParams.bulletCount=25;
                levelParams.totalTime=60000;
                break;
        }
        return levelParams;
    }
    public static int calculateStars(float bulletUsed,float birdHit,int totalBird){
        // No hits gives zero stars before any score is computed.
        if(birdHit==0)
            return 0;
        else {
            // Stars come from a third of the score: under 30 is none, under 50 one, under 70 two,
            // else three; a score of 195 gives 65 and two stars.
            int result=calculateScore(bulletUsed,birdHit,totalBird)/3;
            if(result<30){
                return 0;
            }else if(result<50){
                return 1;
            }else if(result<70){
                return 2;
            }else {
                return 3;
            }
        }
    }
    public static int calculateScore(float bulletUsed,float birdHit,int totalBird){
        // Zero hits returns 0 before either ratio is formed, so a round with no bullets used and
        // no hits never divides.
        if(birdHit==0)
            return 0;
        else {
            // The score adds the hit-per-bullet percentage to twice the share of birds hit: 15
            // hits from 20 bullets out of 25 birds gives 75 + 2 × 60 = 195.
            float usedratio= birdHit/bulletUsed*100;
            float birdRatio=birdHit/totalBird*100;
            int score=(int) (usedratio+(2*birdRatio));
            Log.e("CommonTools","usedBullet : "+bulletUsed+" birdHit : "+birdHit+" totalBirds : "+totalBird);
            Log.e("CommonTools","hitratio : "+usedratio+" hitcount : "+birdRatio+" score : "+score);
            return score;
        }
    }
    public static int getStarId(int count){
        // Counts outside 0 to 3 fall back to the star_0 drawable.
        switch (count){
            case 0:
                return R.drawable.star_0;
            case 1:
                return R.drawable.star_1;
            case 2:
                return R.drawable.star_2;
            case 3:
                return R.drawable.star_3;
            default:
                return R.drawable.star_0;

        }
    }
}
