/*
 * Only constant; any non-null value given to setZoomType turns pinch-zoom on.
 */
package com.widget.lib.hellocharts.gesture;

/**
 * Direction in which a chart may be pinch-zoomed.
 */
public enum ZoomType {
    HORIZONTAL
}
