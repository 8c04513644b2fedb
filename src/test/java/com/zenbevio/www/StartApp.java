package com.zenbevio.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The start, not a test: starts MainActivity as Android would, in Robolectric, with the ad SDK
 * stand-in holding a few ads, and opens every ad as the game's scripts would. The Android log goes
 * to standard output. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static NativeAdvanceData ad(String title, String desc, int creativeType) {
        return new NativeAdvanceData(title, desc, "Open", creativeType,
                Collections.<String>emptyList(), null, true);
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // The ad server's part: slot 0 of the first list is empty, so its chain falls back to slot 1.
        NativeAdvanceAd.hold(Constants.bannerID, ad("Banner: spring sale", "", 1));
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[1], ad("Puzzle Quest", "Match three, win big", 1));
        NativeAdvanceAd.hold(Constants.nativeID_list_templ[0], ad("City Runner", "A video trailer", 13));
        NativeAdvanceAd.hold(Constants.nativeID_list_templ2[0], ad("Tea House", "Brew and relax", 1));
        NativeAdvanceAd.hold(Constants.insertID, ad("Racing Fever", "Full-screen ad", 1));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Native640X320Activity.openAd();
        Native640X320Activity2.openAd();
        Native640X320Activity3.openAd();
        InsertActivity.openAd();
        shadowOf(Looper.getMainLooper()).idle();

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.title_tv);
            System.out.println("On screen: " + (title != null ? title.getText()
                    : shadowOf((AlertDialog) dialog).getTitle()));
        }
    }
}
