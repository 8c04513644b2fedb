// Stand-in for the ad SDK's image file of a native ad: no registry serves the SDK.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
