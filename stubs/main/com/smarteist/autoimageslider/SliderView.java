/* Replacement for the auto image slider library (outside code, not served here): a small working slider. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows the adapter's pages one at a time and, while auto cycle is on, moves to the next page
 * every scroll-time seconds. No page indicator and no transition animation are drawn.
 */
public class SliderView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private int position = 0;
    private int scrollTimeInSec = 2;
    private boolean autoCycle = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle)
                return;
            if (adapter != null && adapter.getCount() > 0)
                show((position + 1) % adapter.getCount());
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        dataSetChanged();
    }

    void dataSetChanged() {
        show(adapter.getCount() > 0 ? Math.min(position, adapter.getCount() - 1) : 0);
    }

    /**
     * Pages change only by auto cycle or a data change; there is no swiping, unlike the library's
     * pager-based slider.
     */
    private void show(int page) {
        position = page;
        removeAllViews();
        if (adapter.getCount() > 0)
            addView(adapter.createAndBind(this, page));
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /**
     * Ignored: pages always move forward and wrap to the first, whatever the direction.
     */
    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle)
            handler.removeCallbacks(next);
    }

    public void startAutoCycle() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, scrollTimeInSec * 1000L);
    }
}
