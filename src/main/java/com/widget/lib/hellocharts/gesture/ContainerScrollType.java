/*
 * Only constant, passed to AbstractChartView.setContainerScrollEnabled together with the enabled
 * flag.
 */
package com.widget.lib.hellocharts.gesture;

/**
 * Direction in which a chart's scrolling container (a pager) scrolls, so the chart hands it the
 * swipes it cannot use itself.
 */
public enum ContainerScrollType {
    HORIZONTAL
}
