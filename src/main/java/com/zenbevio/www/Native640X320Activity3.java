/*
 * Shows a native ad inside a non-cancelable AlertDialog built on MainActivity.activity, keeping
 * all state in static fields. Init first destroys any earlier loaders, then builds the dialog
 * view, then creates two NativeAdvanceAd loaders; the second loads only when the first reports
 * failure. A loaded ad is stored in mINativeAdData, and showAd fills the dialog from it and binds
 * its click areas. bShowInsert picks the mode: either each load result is shown at once (with
 * InsertActivity.openAd as fallback), or data is loaded ahead and shown by openAd. Showing the
 * dialog destroys the banner, and closing it reopens the banner.
 */
package com.zenbevio.www;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.zenbevio.www.util.AdLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Native640X320Activity3 extends Activity {

    public static String TAG = "test Native640X320Activity3";

    /**
     * The view, dialog and container are created by initView and used by showAd, showNative and
     * hideNative, so those methods need Init to have run first.
     */
    private static View view;
    private static AlertDialog dialog;
    private static RelativeLayout nativeAdContainer;

    private static NativeAdvanceAd mNativeAd1;
    private static NativeAdvanceAd mNativeAd2;
    private static INativeAdvanceData mINativeAdData;
    private static AQuery mAQuery;


    /**
     * The order matters: old loaders are destroyed before their references are replaced, and the
     * view is built before initData, because initData may call loadAd, which touches
     * nativeAdContainer.
     */
    public static void Init() {


        destroyNativeAd();
        initView();
        initData();
    }


    /**
     * Both fields are null before the first Init, hence the checks.
     */
    static void destroyNativeAd() {
        if (mNativeAd1 != null) {
            mNativeAd1.destroyAd();
        }
        if (mNativeAd2 != null) {
            mNativeAd2.destroyAd();
        }
    }

    /**
     * The doubles go through Double.toString, so BigDecimal works on their short decimal form
     * rather than their exact binary value; the quotient is rounded half-up to scale digits, e.g.
     * 5 / 13 at scale 3 gives 0.385. A zero v2 makes BigDecimal.divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }


    /**
     * This is the reverse of showNative: it hides the container, closes the dialog and brings the
     * banner back.
     */
    public static void hideNative() {

        nativeAdContainer.setVisibility(View.GONE);
        dialog.dismiss();
        MainActivity.activity.openBanner();
    }

    private static void initData() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainActivity.activity));
        mAQuery = new AQuery(MainActivity.activity);
        // The first loader uses the first ID in Constants.nativeID_list_templ2.
        mNativeAd1 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_templ2[0], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                // An empty or null result is ignored, so any earlier ad data stays in place.
                if (null == list || list.size() <= 0) {
                    return;
                }
                AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                // Only the first ad in the list is kept.
                mINativeAdData = list.get(0);
                if (bShowInsert)
                    showAd();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + code + ", msg:" + msg);
                if (bShowInsert)
                    InsertActivity.openAd();
                // When the first ID fails, the second loader is tried.
                if (mNativeAd2 != null)
                    mNativeAd2.loadAd();
            }
        });
        // The second loader has no further loader after it; on failure only the insert fallback
        // runs.
        mNativeAd2 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_templ2[1], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (null == list || list.size() <= 0) {
                    return;
                }
                AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                mINativeAdData = list.get(0);
                if (bShowInsert)
                    showAd();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + code + ", msg:" + msg);
                if (bShowInsert)
                    InsertActivity.openAd();
            }
        });
        // When bShowInsert is false, loading starts here so data is ready by the time openAd is
        // called.
        if (!bShowInsert)
            loadAd();
    }

    private static void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activity);
        view = View.inflate(MainActivity.activity, R.layout.activity_native_advance_text_img_640_320, null);
        dialog = builder.create();
        dialog.setView(view);
        dialog.setCancelable(false);
        nativeAdContainer = view.findViewById(R.id.native_advance_text_img_640_320);
    }

    /**
     * Only the first loader is started here; the second runs only through the first loader's
     * failure callback.
     */
    private static void loadAd() {
        nativeAdContainer.setVisibility(View.GONE);
        if (null != mNativeAd1)
            mNativeAd1.loadAd();
    }

    /**
     * When true, load callbacks show the ad or fall back to InsertActivity; when false, only
     * openAd shows it.
     */
    private static boolean bShowInsert;

    /**
     * The work runs on the UI thread because it changes views and the dialog. When bShowInsert is
     * false, showAd shows the data stored by an earlier load, while the new load only replaces
     * mINativeAdData when its callback fires.
     */
    public static void openAd() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
                if (!bShowInsert)
                    showAd();
            }
        });
    }

    private static void showAd() {
        // Missing or expired data is not shown; in insert mode InsertActivity.openAd is used
        // instead.
        if (mINativeAdData == null || !mINativeAdData.isAdValid()) {
            if (bShowInsert) {
                InsertActivity.openAd();
            }
            return;
        }

        AdLogger.log(TAG, "SHOW" + mINativeAdData.getCreativeType());
        showNative();

        // The image view is shown and the video container hidden only when the ad has at least one
        // image file.
        if (null != mINativeAdData.getImgFiles() && mINativeAdData.getImgFiles().size() > 0) {
            view.findViewById(R.id.img_iv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.video_container).setVisibility(View.GONE);
            showImage(mINativeAdData.getImgFiles().get(0).getUrl(), view.findViewById(R.id.img_iv));
        }

        if (mINativeAdData.getLogoFile() != null) {
            showImage(mINativeAdData.getLogoFile().getUrl(), view.findViewById(R.id.logo_iv));
        }

        mAQuery.id(view.findViewById(R.id.title_tv)).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
        mAQuery.id(view.findViewById(R.id.desc_tv)).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");

        // When Constants.nStatus is nonzero, the close button is scaled by the value
        // Native640X320Activity.div returns for adShowTime divided by 13 at three decimal places.
        if(Constants.nStatus != 0) {
            float per = (float) Native640X320Activity.div (Constants.adShowTime, 13.0, 3);
            Log.d("test:", ""+per);
            view.findViewById(R.id.close_iv2).setScaleX(per);
            view.findViewById(R.id.close_iv2).setScaleY(per);
        }
        // The close button is the only way to dismiss the dialog, since setCancelable(false)
        // blocks the back button.
        mAQuery.id(view.findViewById(R.id.close_iv2)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log(TAG, "onClose");
                hideNative();
            }
        });

        mAQuery.id(view.findViewById(R.id.click_bn)).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

        //Set up interaction monitoring
        mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onClick() {
                AdLogger.log(TAG, "onClick");
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.log(TAG, "onError" + code + "," + msg);
            }

            @Override
            public void onShow() {
                AdLogger.log(TAG, "onShow");
            }
        });

        NativeAdvanceContainer nativeAdvanceContainer = view.findViewById(R.id.native_ad_container);
        // Each view in this list becomes a clickable area of the ad once bindToView links them to
        // the container.
        List<View> clickList = new ArrayList<>();
        //Set up click area
        clickList.add(view.findViewById(R.id.click_bn));
        clickList.add(view.findViewById(R.id.img_iv));
        clickList.add(view.findViewById(R.id.logo_iv));
        clickList.add(view.findViewById(R.id.video_container));
        clickList.add(view.findViewById(R.id.native_ad));
        mINativeAdData.bindToView(MainActivity.activity, nativeAdvanceContainer, clickList);
    }

    /**
     * This relies on ImageLoader having been set up in initData.
     */
    private static void showImage(String imgUrl, final ImageView imgView) {
        ImageLoader.getInstance().displayImage(imgUrl, imgView);
    }

    /**
     * Destroying the banner keeps it from showing while the dialog is open; hideNative reopens it.
     */
    private static void showNative() {
        nativeAdContainer.setVisibility(View.VISIBLE);
        dialog.show();
        MainActivity.activity.destroyBanner();
    }

}
