// Stand-in for the ad SDK's native ad: there is no ad server. It answers a load from the ads that
// hold() was given for its slot id, posted to the main Looper as a network answer would come.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdvanceAd {
    public static final int ERROR_NO_AD = 10001;
    private static final Map<String, List<INativeAdvanceData>> HELD = new HashMap<>();

    private final String posId;
    private final INativeAdvanceLoadListener listener;
    private boolean destroyed;

    /** Puts in the ads that the server holds for a slot; none makes every load of it fail. */
    public static void hold(String posId, INativeAdvanceData... ads) {
        HELD.put(posId, Arrays.asList(ads));
    }

    static List<INativeAdvanceData> held(String posId) {
        List<INativeAdvanceData> ads = HELD.get(posId);
        return ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            List<INativeAdvanceData> ads = held(posId);
            if (ads.isEmpty()) {
                listener.onAdFailed(ERROR_NO_AD, "no ad for " + posId);
            } else {
                listener.onAdSuccess(ads);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
