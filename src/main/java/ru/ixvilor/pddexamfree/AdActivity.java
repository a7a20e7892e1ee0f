package ru.ixvilor.pddexamfree;

import android.support.v7.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;

/**
 * A screen with a banner at the bottom, shown only while ads are on.
 */
public class AdActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!((MyApplication) getApplication()).isAdOff()) {
            // 8 is the bottom banner, as 3 is the interstitial in ExamActivity.
            Appodeal.show(this, 8);
        }
    }
}
