// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7), which no registry
// serves: stacks the RecyclerView stand-in's item views in one vertical column, each with its
// margins and the offsets of the item decorations.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    @Override
    void measure(RecyclerView parent, int widthSpec, int heightSpec) {
        int horizontalPadding = parent.getPaddingLeft() + parent.getPaddingRight();
        int height = parent.getPaddingTop() + parent.getPaddingBottom();
        int width = 0;
        int rowHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Every child is measured, and in layout placed. The library's LinearLayoutManager lays
        // out only the items that fit the visible area and brings in the rest by scrolling.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            Rect insets = parent.decorationInsets(child);
            int usedWidth = horizontalPadding + lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, usedWidth, lp.width),
                    ViewGroup.getChildMeasureSpec(rowHeightSpec, 0, lp.height));
            width = Math.max(width, child.getMeasuredWidth() + usedWidth);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
        }
        parent.setMeasured(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }

    @Override
    void layout(RecyclerView parent) {
        int top = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            Rect insets = parent.decorationInsets(child);
            int left = parent.getPaddingLeft() + lp.leftMargin + insets.left;
            top += lp.topMargin + insets.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
        }
    }
}
