/* Stand-in for the Audience Network SDK (outside code, no ad server here): nothing is ever loaded. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** A banner is 50dp high, as wide as it is let be. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.round(50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Requests nothing, unlike the SDK's loadAd, which fetches an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
