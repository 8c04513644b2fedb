// Stand-in for the ad SDK's banner ad: there is no ad server. Its view shows the title of the first
// ad that NativeAdvanceAd.hold was given for its slot id, once a load answers.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public class BannerAd {
    private final String posId;
    private final TextView adView;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        this.adView = new TextView(activity);
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<INativeAdvanceData> ads = NativeAdvanceAd.held(posId);
            if (!destroyed && !ads.isEmpty()) adView.setText(ads.get(0).getTitle());
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
