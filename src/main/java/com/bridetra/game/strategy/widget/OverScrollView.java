/*
 * ScrollView with smoothScrollToTop, which animates to the origin (0, 0) using ScrollView's own
 * smooth scrolling.
 */
package com.bridetra.game.strategy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScrollToTop() {
        smoothScrollTo(0, 0);
    }
}
