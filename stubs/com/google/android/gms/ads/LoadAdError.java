// Stand-in for com.google.android.gms.ads.LoadAdError of play-services-ads, which is not served
// here. It is what InterstitialAd.load hands to onAdFailedToLoad.
package com.google.android.gms.ads;

public class LoadAdError {

    public LoadAdError() {
    }
}
