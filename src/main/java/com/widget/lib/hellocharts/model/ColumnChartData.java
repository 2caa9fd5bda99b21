/*
 * Column list plus the inherited axes; only the list index sets each column's x, and no x is
 * stored.
 */
package com.widget.lib.hellocharts.model;

import java.util.List;

/**
 * The columns and axes of a column chart. Column i stands at x = i.
 */
public class ColumnChartData extends AbstractChartData {

    private final List<Column> columns;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
