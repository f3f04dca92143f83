/*
 * Draws a thin grey line under each visible row of a vertical RecyclerView. It reserves that same
 * height below every item, so the line sits in its own gap instead of covering the next row.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 筛选列表的分割线，画在每一项的下方（只用于竖排列表）
 */
public class HotelDetailDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;
    private Paint paint = new Paint();

    public HotelDetailDividerDecoration(Context context, int orientation) {
        // One density-independent pixel, rounded down but never below 1 px: density 2.75 gives 2
        // px and 0.75 gives 1 px.
        this.dividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The line starts at the row's bottom edge, inside the gap that getItemOffsets adds,
            // and spans the list width minus its side padding.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerSize, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, which matches the drawing in onDraw.
        outRect.set(0, 0, 0, dividerSize);
    }
}
