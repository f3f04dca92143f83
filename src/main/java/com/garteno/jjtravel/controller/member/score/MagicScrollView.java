/*
 * A ScrollView that, on each scroll change, classifies the vertical movement as down, up or none
 * and passes that state with the new top offset to every registered listener, in the order they
 * were added.
 */
package com.garteno.jjtravel.controller.member.score;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class MagicScrollView extends ScrollView {
	
	public static final int SCROLL_DOWN = 1;
	public static final int SCROLL_UP = 2;
	public static final int SCROLL_NONE = 3;
	private List<ScrollListener> listeners = new ArrayList<ScrollListener>();
	/**
	 * Starts at 0, which matches none of the three constants, until the first scroll change.
	 */
	private int scrollState = 0;

	public MagicScrollView(Context context) {
		super(context);
	}

	public MagicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void addScrollListener(ScrollListener listener){
		if(listeners==null){
			listeners = new ArrayList<ScrollListener>();
		}
		listeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only vertical offsets are compared: t=120 after oldt=100 gives SCROLL_DOWN, and equal
		// offsets give SCROLL_NONE.
		if(t>oldt){
			scrollState = SCROLL_DOWN;
		}else if(t<oldt){
			scrollState = SCROLL_UP;
		}else{
			scrollState = SCROLL_NONE;
		}
		notifyScrollChanged(scrollState, t);
	}
	
	public void notifyScrollChanged(int scroll,int top){
		for(ScrollListener listener:listeners){
			listener.onScrolled(scroll,top);
		}
	}
	
	public interface ScrollListener{
		public void onScrolled(int scroll,int top);
	}
	
}
