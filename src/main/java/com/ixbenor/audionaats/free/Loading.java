/*
 * Shows a full-screen, portrait splash screen while an interstitial ad loads, then opens
 * First_Activity after 4000 ms. onCreate requests the ad first and then starts the timer. When the
 * delayed task runs, it shows the ad if it has loaded and leaves navigation to the ad's close or
 * failure callback; otherwise it navigates at once. onDestroy clears the handler so that a
 * finished splash cannot navigate later.
 */
package com.ixbenor.audionaats.free;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Loading extends AppCompatActivity {


    /**
     * Created and loaded in onCreate and read by the delayed task, so loading has the full 4000 ms
     * to finish before isLoaded is checked.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created in runTimmer and cleared in onDestroy; onCreate always calls runTimmer, so it is set
     * before onDestroy can run.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_loading);

        // Wraps the app name in a font tag so that the action bar title shows in the gold colour.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#e0c242" + "\">" + getString(R.string.app_name) + "</font>"));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("MD").build());

        // Called after loadAd so that the 4000 ms wait overlaps the ad request.
        runTimmer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Back during the splash finishes it: the pending task must not open First_Activity.
        handler.removeCallbacksAndMessages(null);
    }


    private void runTimmer() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // An ad that is still loading at 4000 ms counts as not loaded, and the else branch
                // moves on without waiting.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Requests a fresh ad on the same instance with the listener still
                            // attached, so a failed reload reaches onAdFailedToLoad below.
                            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("MD").build());
                            startActivity(new Intent(Loading.this, First_Activity.class));
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            // Only the reload in onAdClosed can fail here, and that already
                            // opened First_Activity.
                            if (!isFinishing()) {
                                startActivity(new Intent(Loading.this, First_Activity.class));
                                finish();
                            }

                        }
                    });


                } else {

                    startActivity(new Intent(Loading.this, First_Activity.class));
                    finish();

                }


            }
        }, 4000);
    }


}
