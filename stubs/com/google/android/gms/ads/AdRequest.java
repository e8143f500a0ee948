// Stand-in for com.google.android.gms.ads.AdRequest of play-services-ads, which is not served
// here. It carries nothing; there is no ad network to send it to.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
