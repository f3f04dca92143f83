/*
 * Draws a vertical index strip of 28 entries, two labels and then A to Z, each in an equal slice
 * of the view height. It turns touches into entry choices: a press or drag maps the finger's y
 * position to an entry, highlights it and tells the listener when the entry changes. Lifting or
 * cancelling the touch clears the highlight and the dimmed background.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条："历史"、"热门"和 A-Z，触摸时回调所选的项
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = { "历史", "热门", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z" };

    private LetterSelectListener letterSelectListener;
    /**
     * -1 means no entry is chosen. It is reset on every lift, so the next touch reports an entry
     * even if it is the same one as before.
     */
    private int selected = -1;
    private boolean pressed = false;
    private Paint paint = new Paint();

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // Given in sp, so the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setLetterSelectListener(LetterSelectListener listener) {
        this.letterSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {
            // Dims the whole strip with translucent black while a finger is down.
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int width = getWidth();
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Each entry is centred in its own equal slice of the height.
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#3A7BD5") : Color.parseColor("#666666"));
            // Centres the glyph box on the middle of the slice; ascent is negative, so subtracting
            // (ascent+descent)/2 moves the baseline down. On a 560 px view each slice is 20 px,
            // and entry 2 (A) is centred at 50 px.
            float y = itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fraction of the height times 28: y=300 on a 560 px view gives 15, which is the entry
        // N. Indexes outside 0..27 are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                // The listener hears each entry once, when the finger first moves onto it.
                if (index != selected && index >= 0 && index < LETTERS.length) {
                    selected = index;
                    // The listener must be set before the first touch.
                    letterSelectListener.onLetterSelected(LETTERS[index]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                selected = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps the rest of the gesture's MOVE and UP
        // events coming to this view.
        return true;
    }

    public interface LetterSelectListener {
        void onLetterSelected(String s);
    }
}
