/*
 * Lets a view claim a horizontal move starting from a given point.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.photoview;

public interface HorizontallyScrollable {
    boolean interceptMoveLeft(float origX, float origY);
    boolean interceptMoveRight(float origX, float origY);
}
