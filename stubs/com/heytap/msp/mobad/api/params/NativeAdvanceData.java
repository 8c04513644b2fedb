// Stand-in for one ad that the ad server would send; whoever stands for the server makes it and
// hands it to NativeAdvanceAd.hold. No registry serves the SDK.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceData implements INativeAdvanceData {
    private final String title;
    private final String desc;
    private final String clickBnText;
    private final int creativeType;
    private final List<INativeAdFile> imgFiles = new ArrayList<>();
    private final INativeAdFile logoFile;
    private final boolean valid;
    private INativeAdvanceInteractListener interactListener;

    public NativeAdvanceData(String title, String desc, String clickBnText, int creativeType,
                             List<String> imgUrls, String logoUrl, boolean valid) {
        this.title = title;
        this.desc = desc;
        this.clickBnText = clickBnText;
        this.creativeType = creativeType;
        for (String url : imgUrls) imgFiles.add(() -> url);
        this.logoFile = logoUrl == null ? null : () -> logoUrl;
        this.valid = valid;
    }

    @Override public String getTitle() { return title; }
    @Override public String getDesc() { return desc; }
    @Override public String getClickBnText() { return clickBnText; }
    @Override public int getCreativeType() { return creativeType; }
    @Override public List<INativeAdFile> getImgFiles() { return imgFiles; }
    @Override public INativeAdFile getLogoFile() { return logoFile; }
    @Override public boolean isAdValid() { return valid; }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        interactListener = listener;
    }

    /** Reports the show at once; a tap on any listed view reports a click. */
    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> {
                if (interactListener != null) interactListener.onClick();
            });
        }
        if (interactListener != null) interactListener.onShow();
    }

    /** No video is played: the start is reported at once. */
    @Override
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        listener.onVideoPlayStart();
    }

    @Override
    public String toString() {
        return title;
    }
}
