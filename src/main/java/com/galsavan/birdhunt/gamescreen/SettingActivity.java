/*
 * Lets the user set aim sensitivity and volume with two sliders whose values are written to Pref
 * on every change, so there is no separate save step. The sliders are first set from the stored
 * values, and the back button closes the screen with a slide animation.
 */
package com.galsavan.birdhunt.gamescreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.utils.CommonTools;
import com.galsavan.birdhunt.utils.Pref;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    SeekBar sensitivityBar;
    SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        sensitivityBar = (SeekBar) findViewById(R.id.sensitivity_seekbar);
        volumeBar = (SeekBar) findViewById(R.id.volume_seekbar);

        // Sensitivity is stored as the raw slider progress, so it is restored with no scaling.
        sensitivityBar.setProgress(Pref.getInstance(this).getSensitivity());
        // The stored 0..10 volume is scaled to the slider's 0..100; for example, 0.7 gives 7.
        volumeBar.setProgress((int) (Pref.getInstance(this).getVolumeValue() * 10));

        findViewById(R.id.back_ibt).setOnClickListener(this);

        // Both listeners are attached after the sliders are restored, so setting the saved values
        // in onCreate writes nothing back.
        volumeBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Float division keeps fractional steps: progress 75 stores 7.5.
                        Pref.getInstance(SettingActivity.this).setVolumeValue(progress/10f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        sensitivityBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Fires on every step while dragging, not only when the drag ends.
                        Pref.getInstance(SettingActivity.this).setSensitivity(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is applied again on each resume, for example after returning from another
        // app.
        CommonTools.onImmerseMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving uses the same slide animation that opened this screen.
            case R.id.back_ibt:
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.prev_out);
                break;
        }
    }


}
