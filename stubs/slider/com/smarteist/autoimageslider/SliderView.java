package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the image slider library's view, which no registry here serves. It shows one slide
 * of its adapter at a time and, while auto-cycling, moves on every scroll time: backwards for
 * direction 0, forwards for 1, forwards and back between the ends for 2. It draws no indicator.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SliderView extends FrameLayout {

    private SliderViewAdapter adapter;
    private int autoCycleDirection;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private int position;
    private int step = 1;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle) return;
            moveOn();
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public int getAutoCycleDirection() {
        return autoCycleDirection;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    // Does nothing in this stub, which draws no indicator, unlike the library, whose slider shows
    // or hides its page indicator.
    public void setIndicatorVisibility(boolean visible) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public boolean isAutoCycle() {
        return autoCycle;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void moveOn() {
        int count = adapter.getCount();
        if (count < 2) return;
        if (autoCycleDirection == 0) {
            show((position + count - 1) % count);
        } else if (autoCycleDirection == 1) {
            show((position + 1) % count);
        } else {
            if (position + step < 0 || position + step >= count) step = -step;
            show(position + step);
        }
    }

    private void show(int position) {
        this.position = position;
        removeAllViews();
        if (position >= adapter.getCount()) return;
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }
}
