/* Stand-in for the Google Mobile Ads SDK (outside code, no ad server here): a banner reports no fill, an interstitial never loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
