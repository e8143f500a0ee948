// Stand-in for com.google.android.gms.ads.FullScreenContentCallback of play-services-ads, which
// is not served here. No ad is ever shown, so nothing calls these.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
