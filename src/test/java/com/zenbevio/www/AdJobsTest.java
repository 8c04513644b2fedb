/*
 * Runs the ad code end to end under Robolectric. Each test chooses which ads NativeAdvanceAd.hold
 * gives each slot, starts MainActivity, calls an openAd, then idles the main Looper so the posted
 * load answers run before it checks the dialog, banner and log. The held ads and the two Constants
 * fields are static and would carry over between tests, so holdNoAds empties every slot and resets
 * both fields before each test. Pictures are real PNG files in a temporary folder, passed as file
 * URLs.
 */
package com.zenbevio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String imgUrl;
    private String logoUrl;

    @Before
    public void holdNoAds() throws Exception {
        List<String> slots = new ArrayList<>();
        Collections.addAll(slots, Constants.nativeID_list_adv);
        Collections.addAll(slots, Constants.nativeID_list_templ);
        Collections.addAll(slots, Constants.nativeID_list_templ2);
        Collections.addAll(slots, Constants.bannerID, Constants.insertID);
        // Holding no ads stores an empty list, so every load of the slot fails until a test holds
        // ads for it.
        for (String slot : slots) NativeAdvanceAd.hold(slot);
        // Back to the defaults in Constants, which
        // closeButtonScalesByAdShowTimeOnlyWhenStatusIsSet changes.
        Constants.nStatus = 0;
        Constants.adShowTime = 13;
        // The sizes differ so tests can tell the main image from the logo by bitmap width, 64
        // against 8.
        imgUrl = png("img.png", 64, 32);
        logoUrl = png("logo.png", 8, 8);
    }

    private String png(String name, int w, int h) throws Exception {
        File f = folder.newFile(name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return "file://" + f.getAbsolutePath();
    }

    /**
     * Desc and button text derive from the title, e.g. "third" gives "third desc" and "third go".
     * Passing false for valid makes isAdValid false.
     */
    private NativeAdvanceData ad(String title, int creativeType, boolean valid) {
        return new NativeAdvanceData(title, title + " desc", title + " go", creativeType,
                Collections.singletonList(imgUrl), logoUrl, valid);
    }

    /**
     * Runs the tasks waiting on the main Looper, which is where loads answer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives onCreate through onResume. The idle afterwards lets the loads posted during
     * onCreate answer.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The first child of the content view is the banner FrameLayout: one child means a banner view
     * is attached, none means destroyBanner removed it.
     */
    private static boolean bannerShown() {
        ViewGroup content = MainActivity.activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildCount() == 1;
    }

    /**
     * Only the latest dialog counts, and only while it shows, so a dismissed dialog reads as none.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Throws if no dialog shows, since dialog() then gives null.
     */
    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    private static BitmapDrawable loaded(View v) throws InterruptedException {
        ImageView iv = (ImageView) v;
        // Polls up to 500 times, 10 ms apart, about five seconds in all, idling each round so
        // posted work can set the picture. It gives null if no picture arrived.
        for (int i = 0; i < 500 && iv.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return (BitmapDrawable) iv.getDrawable();
    }

    @Test
    public void appStartsWithBanner() {
        // The banner view shows the first held ad's title, so reading "banner" proves its load
        // answered.
        NativeAdvanceAd.hold(Constants.bannerID, ad("banner", 1, true));
        MainActivity activity = start();
        assertSame(activity, MainActivity.activity);
        assertTrue(bannerShown());
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("banner", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void openAdFallsBackToSlot2AndFillsDialog() throws Exception {
        // Slots 0 and 1 stay empty and slot 2 holds two ads, so the dialog is expected to reach
        // slot 2 and show its first ad.
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[2], ad("third", 1, true), ad("other", 1, true));
        start();
        Native640X320Activity.openAd();
        idle();
        assertEquals("third", text(R.id.title_tv));
        assertEquals("third desc", text(R.id.desc_tv));
        assertEquals("third go", text(R.id.click_bn));
        // The widths 64 and 8 tell the main image and the logo apart.
        assertEquals(64, loaded(dialog().findViewById(R.id.img_iv)).getBitmap().getWidth());
        assertEquals(8, loaded(dialog().findViewById(R.id.logo_iv)).getBitmap().getWidth());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.native_advance_text_img_640_320).getVisibility());
        // The banner stays off while the dialog shows.
        assertFalse(bannerShown());
    }

    @Test
    public void invalidAdOrNoAdShowsNothing() {
        // With every slot empty each load fails and no dialog appears. The count of three lines
        // under the tag is pinned exactly, so any added or removed log call there breaks this
        // test.
        start();
        Native640X320Activity.openAd();
        idle();
        assertNull(dialog());
        assertEquals(3, ShadowLog.getLogsForTag(Native640X320Activity.TAG).size());

        // An ad whose isAdValid is false must also show nothing, and the banner stays.
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("expired", 1, false));
        Native640X320Activity.openAd();
        idle();
        assertNull(dialog());
        assertTrue(bannerShown());
    }

    @Test
    public void videoAdBindsMediaView() {
        // With creativeType 13 the test expects the image hidden, the video container shown and a
        // play start logged, which bindMediaView reports at once.
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("video", 13, true));
        start();
        Native640X320Activity.openAd();
        idle();
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.img_iv).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.video_container).getVisibility());
        assertTrue(logged(Native640X320Activity.TAG, "onVideoPlayStartReport"));
    }

    @Test
    public void closeButtonHidesDialogAndRestoresBanner() {
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("first", 1, true));
        start();
        Native640X320Activity.openAd();
        idle();
        Dialog shown = dialog();
        View container = shown.findViewById(R.id.native_advance_text_img_640_320);
        // Closing must hide the ad container, dismiss the dialog and bring the banner back.
        shown.findViewById(R.id.close_iv2).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(shown.isShowing());
        assertTrue(bannerShown());
    }

    @Test
    public void closeButtonScalesByAdShowTimeOnlyWhenStatusIsSet() {
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("first", 1, true));
        start();
        // Here adShowTime / 13 gives 6.5 / 13 = 0.5, but nStatus is still 0, so the button keeps
        // scale 1.
        Constants.adShowTime = 6.5;
        Native640X320Activity.openAd();
        idle();
        assertEquals(1f, dialog().findViewById(R.id.close_iv2).getScaleX(), 0f);
        // Once nStatus is 1, the next dialog's button gets 0.5 on both axes.
        Constants.nStatus = 1;
        Native640X320Activity.openAd();
        idle();
        assertEquals(0.5f, dialog().findViewById(R.id.close_iv2).getScaleX(), 0f);
        assertEquals(0.5f, dialog().findViewById(R.id.close_iv2).getScaleY(), 0f);
    }

    @Test
    public void templateAdBindsNoMediaView() {
        // Only slot 1 of the templ list holds an ad. Even with creativeType 13, the template
        // dialog is expected to leave the video container GONE and log no play start.
        NativeAdvanceAd.hold(Constants.nativeID_list_templ[1], ad("templ", 13, true));
        start();
        Native640X320Activity2.openAd();
        idle();
        assertEquals("templ", text(R.id.title_tv));
        assertEquals(View.GONE, dialog().findViewById(R.id.video_container).getVisibility());
        assertFalse(logged(Native640X320Activity2.TAG, "onVideoPlayStartReport"));
        assertFalse(bannerShown());
    }

    @Test
    public void preloadedAdShowsOnOpenAndOpenLoadsAgain() {
        // This ad is held before start() runs Init. openAd shows it with no idle in between, so it
        // must already have loaded.
        NativeAdvanceAd.hold(Constants.nativeID_list_templ2[1], ad("fallback", 1, true));
        start();
        Native640X320Activity3.openAd();
        assertEquals("fallback", text(R.id.title_tv));

        // The fresh ad becomes visible only after the idle, so the test expects the first openAd
        // to have started a new load that answers from slot 0.
        NativeAdvanceAd.hold(Constants.nativeID_list_templ2[0], ad("fresh", 1, true));
        idle();
        Native640X320Activity3.openAd();
        assertEquals("fresh", text(R.id.title_tv));
    }

    @Test
    public void reInitAndActivityEndDropPendingLoads() {
        start();
        // Clearing drops what start() logged, so only lines from the two Init calls below are
        // counted.
        ShadowLog.clear();
        Native640X320Activity3.Init();
        Native640X320Activity3.Init();
        idle();
        assertEquals(2, ShadowLog.getLogsForTag(Native640X320Activity3.TAG).size());

        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("first", 1, true));
        // The second activity replaces MainActivity.activity. Its onDestroy calls destroyNativeAd
        // before the posted load runs, and the test expects no dialog afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Native640X320Activity.openAd();
        controller.destroy();
        idle();
        assertNull(dialog());
    }

    @Test
    public void adTapsAndShowAreReported() {
        NativeAdvanceAd.hold(Constants.nativeID_list_adv[0], ad("first", 1, true));
        start();
        Native640X320Activity.openAd();
        idle();
        // onShow comes when the ad binds to its views. onClick comes only from a tap on a click
        // view, here the button.
        assertTrue(logged(Native640X320Activity.TAG, "onShow"));
        assertFalse(logged(Native640X320Activity.TAG, "onClick"));
        dialog().findViewById(R.id.click_bn).performClick();
        assertTrue(logged(Native640X320Activity.TAG, "onClick"));
    }

    @Test
    public void divRoundsHalfUpAndRejectsBadArguments() {
        // 1 / 8 = 0.125 rounds half up to 0.13 at two places, and 10 / 13 = 0.76923… gives 0.769
        // at three. A delta of 0 demands the exact double.
        assertEquals(0.13, Native640X320Activity.div(1, 8, 2), 0);
        assertEquals(0.769, Native640X320Activity.div(10, 13, 3), 0);
        // A negative scale must throw IllegalArgumentException, and a zero divisor
        // ArithmeticException.
        try {
            Native640X320Activity.div(1, 8, -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            Native640X320Activity.div(1, 0, 2);
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void insertAdShowsWhenHeldAndLogsFailureOtherwise() {
        // With the insert slot empty, the load fails, the logged message carries ERROR_NO_AD and
        // the slot id, and no dialog shows.
        start();
        InsertActivity.openAd();
        idle();
        assertTrue(logged(InsertActivity.TAG, "onAdFailed:code=" + NativeAdvanceAd.ERROR_NO_AD + ", msg:no ad for " + Constants.insertID));
        assertNull(dialog());

        // Once an ad is held, it shows in an AlertDialog straight from onAdReady and onAdShow is
        // logged.
        NativeAdvanceAd.hold(Constants.insertID, ad("insert", 1, true));
        InsertActivity.openAd();
        idle();
        assertTrue(dialog() instanceof AlertDialog);
        assertTrue(logged(InsertActivity.TAG, "onAdShow"));
    }
}
