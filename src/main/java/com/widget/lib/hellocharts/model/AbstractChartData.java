/*
 * Holds the two axes that AbstractChartView.onDraw reads on each draw. Label space is reserved and
 * ticks are drawn only for a non-null axis, so setting one changes the layout at the next redraw.
 */
package com.widget.lib.hellocharts.model;

/**
 * The axes shared by line and column chart data. A null axis is not drawn.
 */
public abstract class AbstractChartData {

    private Axis axisXBottom;
    private Axis axisYLeft;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }
}
