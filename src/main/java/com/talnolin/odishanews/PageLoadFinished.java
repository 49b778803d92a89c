package com.talnolin.odishanews;

/**
 * Host callback that fragments call when a page load ends or is skipped.
 */
public interface PageLoadFinished {
   public void afterPageLoading();
}
