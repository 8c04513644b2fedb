/*
 * Runs the same dialog-based native ad flow as Native640X320Activity, with its own static loaders,
 * view and dialog, but it requests ids from Constants.nativeID_list_templ. Init must come before
 * openAd. openAd loads loader 1, each failure moves to the next of three loaders, and a success
 * stores the first ad and calls showAd. Unlike the other class, showAd here binds only the image,
 * text and click views and never attaches a media view. The close-button scale is computed with
 * Native640X320Activity.div. Both classes inflate the same layout and both swap MainActivity's
 * banner for their dialog.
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

/**
 * All state is static and belongs to this class alone, so it does not share loaders or ad data
 * with Native640X320Activity.
 */
public class Native640X320Activity2 extends Activity {

    public static String TAG = "test Native640X320Activity2";

    /**
     * Fallback chain over ids 0, 1 and 2 of Constants.nativeID_list_templ.
     */
    private static NativeAdvanceAd mNativeAd1;
    private static NativeAdvanceAd mNativeAd2;
    private static NativeAdvanceAd mNativeAd3;
    /**
     * Set by whichever loader succeeds last, then read by showAd.
     */
    private static INativeAdvanceData mINativeAdData;

    private static View view;
    private static RelativeLayout nativeAdContainer;
    private static AlertDialog dialog;
    private static AQuery mAQuery;
    private static boolean bShowInsert = false;

    /**
     * Destroys the previous loaders, rebuilds the dialog and creates new loaders; openAd fails on
     * a null nativeAdContainer if this has not run.
     */
    public static void Init() {
        destroyNativeAd();
        initView();
        initData();
    }

    static void destroyNativeAd() {
        if (mNativeAd1 != null) mNativeAd1.destroyAd();
        if (mNativeAd2 != null) mNativeAd2.destroyAd();
        if (mNativeAd3 != null) mNativeAd3.destroyAd();
    }

    private static void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activity);
        // The same layout resource as Native640X320Activity, but a separate inflated instance and
        // a separate dialog.
        view = View.inflate(MainActivity.activity, R.layout.activity_native_advance_text_img_640_320, null);
        dialog = builder.create();
        dialog.setView(view);
        // Back presses do not close the dialog, leaving the close button to call hideNative.
        dialog.setCancelable(false);
        nativeAdContainer = view.findViewById(R.id.native_advance_text_img_640_320);
    }

    private static void initData() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainActivity.activity));
        mAQuery = new AQuery(MainActivity.activity);
        mNativeAd1 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_templ[0], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                // A null or empty list does nothing and does not advance to loader 2.
                if (list != null && list.size() > 0) {
                    AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                    mINativeAdData = list.get(0);
                    showAd();
                }
            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + errCode + ", msg:" + msg);
                if(bShowInsert){
                    InsertActivity.openAd();
                }
                // Failure of loader 1 starts loader 2, and failure of loader 2 starts loader 3.
                if(mNativeAd2 != null) mNativeAd2.loadAd();
            }
        });

        mNativeAd2 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_templ[1], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && list.size() > 0) {
                    AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                    mINativeAdData = list.get(0);
                    showAd();
                }
            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + errCode + ", msg:" + msg);
                if(bShowInsert){
                    InsertActivity.openAd();
                }
                if(mNativeAd3 != null) mNativeAd3.loadAd();
            }
        });

        mNativeAd3 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_templ[2], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && list.size() > 0) {
                    AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                    mINativeAdData = list.get(0);
                    showAd();
                }
            }

            // As the last link in the chain, this failure only logs, plus InsertActivity.openAd()
            // when bShowInsert is true.
            @Override
            public void onAdFailed(int errCode, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + errCode + ", msg:" + msg);
                if(bShowInsert){
                    InsertActivity.openAd();
                }
            }
        });
    }

    /**
     * The banner is destroyed while the ad dialog shows and reopened in hideNative.
     */
    private static void showNative() {
        nativeAdContainer.setVisibility(View.VISIBLE);
        dialog.show();

        MainActivity.activity.destroyBanner();
    }

    public static void hideNative() {
        nativeAdContainer.setVisibility(View.GONE);

        dialog.dismiss();
        MainActivity.activity.openBanner();
    }

    private static void showAd() {
        // Skips display when no ad was stored or it has expired or become invalid.
        if (null != mINativeAdData && mINativeAdData.isAdValid()) {
            AdLogger.log(TAG, "SHOW" + mINativeAdData.getCreativeType());

            showNative();

            // 展示图片
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                // Only the image path sets visibility here, and no branch shows the video
                // container.
                view.findViewById(R.id.img_iv).setVisibility(View.VISIBLE);
                view.findViewById(R.id.video_container).setVisibility(View.GONE);

                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), view.findViewById(R.id.img_iv));
            }

            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), view.findViewById(R.id.logo_iv));
            }

            // Empty strings overwrite leftovers from an earlier ad in this reused view.
            mAQuery.id(view.findViewById(R.id.title_tv)).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery.id(view.findViewById(R.id.desc_tv)).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            // 按 adShowTime/13 缩放关闭按钮
            if(Constants.nStatus != 0){
                // Uses the other class's div. With adShowTime 13 the scale is 1.0, and with 20 it
                // is 1.538.
                float s = (float)Native640X320Activity.div(Constants.adShowTime, 13,3);
                Log.d("test:", s + "");
                view.findViewById(R.id.close_iv2).setScaleX(s);
                view.findViewById(R.id.close_iv2).setScaleY(s);
            }

            // Each show installs a fresh close handler over the previous one.
            mAQuery.id(view.findViewById(R.id.close_iv2)).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log(TAG, "onClose");
                    hideNative();
                }
            });

            mAQuery.id(view.findViewById(R.id.click_bn)).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                    AdLogger.log(TAG, "onShow");
                }

                @Override
                public void onClick() {
                    AdLogger.log(TAG, "onClick");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    AdLogger.log(TAG, "onError" + errCode + "," + errMsg);
                }
            });

            // 注册视图
            NativeAdvanceContainer nativeAdvanceContainer = view.findViewById(R.id.native_ad_container);

            // These views become clickable areas of the ad when they are passed to bindToView.
            List<View> clickViewList = new ArrayList<>();

            clickViewList.add(view.findViewById(R.id.click_bn));

            clickViewList.add(view.findViewById(R.id.img_iv));
            clickViewList.add(view.findViewById(R.id.logo_iv));
            clickViewList.add(view.findViewById(R.id.video_container));
            clickViewList.add(view.findViewById(R.id.native_ad));

            // Binding hooks up the interact listener's onShow and onClick for this ad.
            mINativeAdData.bindToView(MainActivity.activity, nativeAdvanceContainer, clickViewList);

        } else {
            // An invalid or missing ad leaves the dialog hidden.
            if(bShowInsert){
                InsertActivity.openAd();
            }
        }
    }

    private static void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Runs loadAd on the UI thread so view and loader calls happen there.
     */
    public static void openAd() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    /**
     * Every request begins again at loader 1 with the container hidden.
     */
    private static void loadAd() {
        nativeAdContainer.setVisibility(View.GONE);
        if (mNativeAd1 != null) mNativeAd1.loadAd();
    }

    /**
     * Half-up decimal division to scale places; a negative scale throws IllegalArgumentException
     * and a zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
