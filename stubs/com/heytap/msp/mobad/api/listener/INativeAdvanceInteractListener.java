// Stand-in for the ad SDK's interface of the same name: no registry serves the SDK.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
