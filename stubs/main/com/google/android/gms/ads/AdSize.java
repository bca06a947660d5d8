/* Stand-in for the Google Mobile Ads SDK (outside code, no ad server here): a banner reports no fill, an interstitial never loads. */
package com.google.android.gms.ads;

/**
 * Carries no width or height, unlike the SDK's 320x50 dp banner.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
