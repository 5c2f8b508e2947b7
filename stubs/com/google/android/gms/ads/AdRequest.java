// Stand-in for the AdMob SDK, for running without Google's services: a request for an ad, made
// with AdRequest.Builder. The stand-in ads never load, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
