/*
 * Loads one interstitial ad for the insert slot and shows it as soon as its load reports ready.
 * The other listener callbacks only log under TAG. openAd switches to the UI thread of
 * MainActivity.activity, so that field must be set before any call. Each call builds its own
 * InterstitialAd, sets the listener, then starts the load.
 */
package com.zenbevio.www;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.zenbevio.www.util.AdLogger;

/**
 * The insert (interstitial) ad, the fallback of the native dialogs. It is shown over
 * MainActivity.activity as soon as its load reports ready.
 */
public class InsertActivity extends Activity {

    public static String TAG = "test InsertActivity";

    public static void openAd() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each openAd makes a separate ad object and load. The final local lets the
                // listener below call showAd on this same object.
                final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.activity, Constants.insertID);
                interstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        AdLogger.log(TAG, "onAdReady");
                        // Showing straight from onAdReady puts the ad up the moment it loads. A
                        // failed load shows nothing and is only logged.
                        interstitialAd.showAd();
                    }

                    @Override
                    public void onAdFailed(int errCode, String msg) {
                        AdLogger.log(TAG, "onAdFailed:code=" + errCode + ", msg:" + msg);
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.log(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        AdLogger.log(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.log(TAG, "onAdClose");
                    }
                });
                // The listener is already attached here, so the ready or failed answer to this
                // load reaches it.
                interstitialAd.loadAd();
            }
        });
    }
}
