/* Stand-in for the Google Mobile Ads SDK (outside code, no ad server here): a banner reports no fill, an interstitial never loads. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
