/*
 * A Gallery that moves at most one item per fling and stops at an anchor position. A fling becomes
 * a single D-pad key press: a rightward fling selects the previous item and a leftward one the
 * next. At the anchor, a rightward fling sends DPAD_CENTER instead and rightward drags are
 * swallowed in onScroll. Touches that start in the outer fifth of either side are refused.
 */
package com.garteno.jjtravel.controller.member.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮滑控件 .
 */
public class SlideOnePageGallery extends Gallery {
	private int anchorPosition;

	public SlideOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideOnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideOnePageGallery(Context context) {
		super(context);
	}

	
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2)
	{
		// Equal x values count as a leftward fling, which gives DPAD_RIGHT.
		if(e2.getX()>e1.getX())
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isFlingRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			if (anchorPosition == getSelectedItemPosition())
				keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// The key goes through Gallery's own key handling, which moves the selection one item. The
		// fling is always reported as consumed.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous x minus the current x, so a negative value means the finger is
		// moving right.
		if (anchorPosition == getSelectedItemPosition()
				&& ((int) distanceX) < 0) {
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventX = (int) event.getX();
		int width = this.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Example: with a width of 500, downs left of 100 or right of 400 are refused.
			// Returning false on the down declines the rest of that gesture.
			if (eventX < 0.2 * width) {
				return false;
			}
			if (eventX > 0.8 * width) {
				return false;
			}

			break;
		}
		return super.onTouchEvent(event);
	}

	public int getAnchorPosition() {
		return anchorPosition;
	}

	/**
	 * Compared with the selected position in onFling and onScroll.
	 */
	public void setAnchorPosition(int anchorPosition) {
		this.anchorPosition = anchorPosition;
	}

}
