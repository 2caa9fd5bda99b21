/*
 * Only constant; Line.setShape accepts it without storing it.
 */
package com.widget.lib.hellocharts.model;

/**
 * Shape of the points drawn on a line.
 */
public enum ValueShape {
    CIRCLE
}
