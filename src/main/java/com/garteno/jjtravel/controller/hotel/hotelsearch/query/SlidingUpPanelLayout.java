/*
 * A plain FrameLayout subclass that can be inflated from XML and adds no behaviour of its own.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 上滑面板容器（查询页只声明了该字段，未使用）
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
