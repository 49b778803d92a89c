/*
 * Callbacks that hide or show toolbar buttons in different screens.
 */
package com.talnolin.odishanews;

public interface ToolbarController {

    public void onButtonInVisible();

    public void onButtonVisible();

    public void onButtonInvisibleInOthers();
}
