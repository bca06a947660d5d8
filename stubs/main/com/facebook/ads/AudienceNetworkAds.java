/* Stand-in for the Audience Network SDK (outside code, no ad server here): nothing is ever loaded. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
