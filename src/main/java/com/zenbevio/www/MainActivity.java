package com.zenbevio.www;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;

/**
 * The app's start. The native dialog classes keep their state in static fields tied to activity,
 * and take the banner off the screen while a dialog is up.
 */
public class MainActivity extends Activity {

    public static MainActivity activity;

    private FrameLayout bannerContainer;
    private BannerAd mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);

        Native640X320Activity.Init();
        Native640X320Activity2.Init();
        Native640X320Activity3.Init();
        openBanner();
    }

    @Override
    protected void onDestroy() {
        Native640X320Activity.destroyNativeAd();
        Native640X320Activity2.destroyNativeAd();
        Native640X320Activity3.destroyNativeAd();
        super.onDestroy();
    }

    public void openBanner() {
        // One banner at most: a dialog closing over another's restored banner replaces it.
        destroyBanner();
        mBannerAd = new BannerAd(this, Constants.bannerID);
        bannerContainer.addView(mBannerAd.getAdView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBannerAd.loadAd();
    }

    public void destroyBanner() {
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            bannerContainer.removeAllViews();
            mBannerAd = null;
        }
    }
}
