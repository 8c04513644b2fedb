/*
 * Shows a native ad in a non-cancelable dialog over MainActivity.activity, using three loaders
 * that are tried one after another. Init destroys any earlier loaders, inflates the dialog layout
 * and creates the loaders; openAd then starts loading on the UI thread with the first loader. A
 * failed load hands off to the next loader. Any loader that succeeds stores its first ad in
 * mINativeAdData and calls showAd. showAd fills and binds the shared view and swaps the banner for
 * the dialog, and hideNative reverses that swap when the close button is tapped.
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
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.zenbevio.www.util.AdLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so there is one dialog, one view and one loader chain for the class,
 * whatever instances exist.
 */
public class Native640X320Activity extends Activity {

    public static String TAG = "test Native640X320Activity";

    /**
     * Loaders 1 to 3 use ids 0 to 2 of Constants.nativeID_list_adv, and each one's failure
     * callback starts the next.
     */
    private static NativeAdvanceAd mNativeAd1;
    private static NativeAdvanceAd mNativeAd2;
    private static NativeAdvanceAd mNativeAd3;
    /**
     * Holds the last ad delivered by any of the three loaders; showAd reads only this field, not a
     * parameter.
     */
    private static INativeAdvanceData mINativeAdData;

    /**
     * Root of the inflated dialog layout, replaced on each Init; every findViewById in showAd
     * searches it.
     */
    private static View view;
    private static RelativeLayout nativeAdContainer;
    private static AlertDialog dialog;
    private static AQuery mAQuery;
    /**
     * When true, each failure path also calls InsertActivity.openAd().
     */
    private static boolean bShowInsert = false;

    /**
     * Must run before openAd, because loadAd dereferences nativeAdContainer, which only initView
     * sets. Calling it again tears down the old loaders before new ones replace them.
     */
    public static void Init() {
        destroyNativeAd();
        initView();
        initData();
    }

    /**
     * Null checks let the first Init pass through before any loader exists; later calls release
     * the previous loaders before initData overwrites the references.
     */
    static void destroyNativeAd() {
        if (mNativeAd1 != null) mNativeAd1.destroyAd();
        if (mNativeAd2 != null) mNativeAd2.destroyAd();
        if (mNativeAd3 != null) mNativeAd3.destroyAd();
    }

    private static void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activity);
        view = View.inflate(MainActivity.activity, R.layout.activity_native_advance_text_img_640_320, null);
        dialog = builder.create();
        dialog.setView(view);
        // With cancel disabled, the back key does not dismiss the dialog, so the close button
        // handler in showAd is the shown way out.
        dialog.setCancelable(false);
        nativeAdContainer = view.findViewById(R.id.native_advance_text_img_640_320);
    }

    private static void initData() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainActivity.activity));
        mAQuery = new AQuery(MainActivity.activity);
        // An empty or null list is ignored here, so the chain stops without trying loader 2. Only
        // a failure callback moves on.
        mNativeAd1 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_adv[0], new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && list.size() > 0) {
                    // The log line runs before the assignment, so it prints the ad held before
                    // this one.
                    AdLogger.log(TAG, "onAdSuccess" + mINativeAdData);
                    mINativeAdData = list.get(0);
                    showAd();
                }
            }

            @Override
            public void onAdFailed(int errCode, String msg) {
                AdLogger.log(TAG, "onAdFailed:code=" + errCode + ", msg:" + msg);
                if(bShowInsert){
                    InsertActivity.openAd();  //兜底
                }
                // Hands off to the second loader. For example, if loaders 1 and 2 fail and 3
                // succeeds, the third listener's onAdSuccess shows the ad.
                if(mNativeAd2 != null) mNativeAd2.loadAd();
            }
        });

        mNativeAd2 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_adv[1], new INativeAdvanceLoadListener() {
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
                    InsertActivity.openAd();  //兜底
                }
                if(mNativeAd3 != null) mNativeAd3.loadAd();
            }
        });

        // This is the last loader, so its failure only logs and optionally opens InsertActivity;
        // nothing further is retried.
        mNativeAd3 = new NativeAdvanceAd(MainActivity.activity, Constants.nativeID_list_adv[2], new INativeAdvanceLoadListener() {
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
                    InsertActivity.openAd();  //兜底
                }
            }
        });
    }

    /**
     * Hides the banner while the dialog is up; hideNative restores it.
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
        // An ad that is missing or no longer valid is not shown, and the else branch is reached
        // instead.
        if (null != mINativeAdData && mINativeAdData.isAdValid()) {
            AdLogger.log(TAG, "SHOW" + mINativeAdData.getCreativeType());

            showNative();

            // 展示图片
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                // The image path hides the video container. When there are no image files, both
                // views keep whatever visibility they had before.
                view.findViewById(R.id.img_iv).setVisibility(View.VISIBLE);
                view.findViewById(R.id.video_container).setVisibility(View.GONE);

                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), view.findViewById(R.id.img_iv));
            }

            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), view.findViewById(R.id.logo_iv));
            }

            // Null text becomes "" so that text from an ad shown earlier in the same reused view
            // is cleared.
            mAQuery.id(view.findViewById(R.id.title_tv)).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery.id(view.findViewById(R.id.desc_tv)).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            // 按 adShowTime/13 缩放关闭按钮
            if(Constants.nStatus != 0){
                // Scale = adShowTime/13, rounded to 3 places. For example, adShowTime 10 gives
                // 0.769 and 26 gives 2.0; the button keeps its layout size when nStatus is 0.
                float s = (float)div(Constants.adShowTime, 13,3);
                Log.d("test:", s + "");
                view.findViewById(R.id.close_iv2).setScaleX(s);
                view.findViewById(R.id.close_iv2).setScaleY(s);
            }

            // Reassigned on every show, which replaces the listener from the previous ad.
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

            // Taps on any of these five views are reported to the ad SDK as ad clicks through
            // bindToView.
            List<View> clickViewList = new ArrayList<>();

            clickViewList.add(view.findViewById(R.id.click_bn));

            clickViewList.add(view.findViewById(R.id.img_iv));
            clickViewList.add(view.findViewById(R.id.logo_iv));
            clickViewList.add(view.findViewById(R.id.video_container));
            clickViewList.add(view.findViewById(R.id.native_ad));

            // Registers the container and click views with the ad, so the show and click callbacks
            // above can fire.
            mINativeAdData.bindToView(MainActivity.activity, nativeAdvanceContainer, clickViewList);

            MediaView mediaView = view.findViewById(R.id.video_container);
            // Creative type 13 is handled as video. The image becomes INVISIBLE, which keeps its
            // layout space, and the media view gets the ad's playback.
            if (mINativeAdData.getCreativeType() == 13) {
                // 视频类广告，绑定mediaView
                view.findViewById(R.id.img_iv).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.video_container).setVisibility(View.VISIBLE);
                mINativeAdData.bindMediaView(MainActivity.activity, mediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayStart() {
                        AdLogger.log(TAG, "onVideoPlayStartReport");
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, String errorMsg) {
                        AdLogger.log(TAG, "onVideoPlayError :code = " + errorCode + ",msg = " + errorMsg);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        AdLogger.log(TAG, "onVideoPlayComplete");
                    }
                });
            }
        } else {
            if(bShowInsert){
                InsertActivity.openAd();  //兜底
            }
        }
    }

    /**
     * Loads the URL into the view with the ImageLoader that initData configured.
     */
    private static void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Posts to the UI thread, because loadAd changes view visibility and starts a loader.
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
     * Each request restarts at the first loader and hides the container until an ad arrives.
     */
    private static void loadAd() {
        nativeAdContainer.setVisibility(View.GONE);
        if (mNativeAd1 != null) mNativeAd1.loadAd();
    }

    /**
     * Divides v1 by v2 in decimal, rounding half-up to scale places. A zero v2 makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds the BigDecimal from the printed value, for example
        // 0.1 rather than its long binary expansion; NaN or infinity makes the constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
