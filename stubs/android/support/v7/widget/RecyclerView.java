// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7), which no registry
// serves. A small working list: one view holder per adapter item, stacked by the layout manager,
// rebound on notifyDataSetChanged, with item decorations taking their offsets and drawing. It does
// not scroll or recycle.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final State state = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // item changes show at once, with no animation
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter fails here, whereas the library's RecyclerView accepts null to clear the
        // list.
        adapter.attachedTo = this;
        bindAll();
    }

    /** Creates holders for new items and binds every item again. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                // Every holder is created with view type 0, whereas the library passes the
                // adapter's getItemViewType for the position.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            ViewHolder holder = holders.get(i);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    /** Offsets all decorations ask for around the item view of the child. */
    Rect decorationInsets(View child) {
        Rect insets = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decor : decorations) {
            one.setEmpty();
            decor.getItemOffsets(one, child, this, state);
            insets.left += one.left;
            insets.top += one.top;
            insets.right += one.right;
            insets.bottom += one.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This throws when no layout manager is set. The library's RecyclerView then measures to a
        // default size and skips layout.
        layoutManager.measure(this, widthMeasureSpec, heightMeasureSpec);
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutManager.layout(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        RecyclerView attachedTo;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (attachedTo != null) {
                // Rebinds at once inside the call, whereas the library marks items changed and
                // rebinds them in the next layout pass.
                attachedTo.bindAll();
            }
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** Lays the item views out; LinearLayoutManager is the one kind. */
    public static abstract class LayoutManager {

        abstract void measure(RecyclerView parent, int widthSpec, int heightSpec);

        abstract void layout(RecyclerView parent);
    }

    /** Animates item changes; this list shows changes at once. */
    public static abstract class ItemAnimator {
    }

    public static class State {
    }
}
