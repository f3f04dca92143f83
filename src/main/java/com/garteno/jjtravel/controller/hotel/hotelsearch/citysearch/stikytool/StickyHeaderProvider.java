package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.stikytool;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The adapter of a StickyListHeadersListView: a ListAdapter that also gives each row's header view
 * (getHeaderView) and header id (getHeaderId); rows with the same id share one header.
 */
public interface StickyHeaderProvider extends StickyListHeadersAdapter {
}
