// Stand-in for the ad SDK's interstitial ad: there is no ad server. A load is answered from the
// ads that NativeAdvanceAd.hold was given for its slot id; showAd puts the first in a dialog.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private INativeAdvanceData ad;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<INativeAdvanceData> ads = NativeAdvanceAd.held(posId);
            if (ads.isEmpty()) {
                listener.onAdFailed(NativeAdvanceAd.ERROR_NO_AD, "no ad for " + posId);
            } else {
                ad = ads.get(0);
                listener.onAdReady();
            }
        });
    }

    /** The button reports a click; any dismissal reports the close. */
    public void showAd() {
        new AlertDialog.Builder(activity)
                .setTitle(ad.getTitle())
                .setMessage(ad.getDesc())
                .setPositiveButton(ad.getClickBnText(), (d, which) -> listener.onAdClick())
                .setOnDismissListener(d -> listener.onAdClose())
                .show();
        listener.onAdShow();
    }
}
