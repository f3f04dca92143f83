package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.stikytool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list whose rows sit under section headers, the current section's header staying at the top
 * (the stickylistheaders library's view), reporting header changes to a StickyHeaderListener.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public interface StickyHeaderListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
                long headerId, boolean currentlySticky);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's callback is adapted to StickyHeaderListener, with this subclass passed as the
     * list.
     */
    public void setStickyHeaderListener(final StickyHeaderListener listener) {
        setOnStickyHeaderChangedListener(new OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l,
                    View header, int itemPosition, long headerId) {
                // The library callback carries no sticky state, so true is always passed.
                listener.onStickyHeaderChanged(StickyListHeadersListView.this, header, itemPosition, headerId, true);
            }
        });
    }
}
