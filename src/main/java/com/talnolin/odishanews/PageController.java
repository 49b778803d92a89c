package com.talnolin.odishanews;

/**
 * Lets the host load a given page number into a paper fragment.
 */
public interface PageController {
	void onLoading(int page_count);
}
