/*
 * Callbacks for hiding or showing a subtitle on screen.
 */
package com.talnolin.odishanews;

public interface SubTitleCOntroller {

    public void onSetSubtitleInvisible();

    public void onsetSubtileVisible();
}
