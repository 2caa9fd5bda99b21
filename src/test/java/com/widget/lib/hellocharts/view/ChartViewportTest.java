package com.widget.lib.hellocharts.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.widget.lib.hellocharts.model.Column;
import com.widget.lib.hellocharts.model.ColumnChartData;
import com.widget.lib.hellocharts.model.ColumnValue;
import com.widget.lib.hellocharts.model.Line;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.hellocharts.model.PointValue;
import com.widget.lib.hellocharts.model.Viewport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The history screens read a chart's maximum viewport right after setting its data, before the
 * chart is laid out, and build the viewport they show from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartViewportTest {

    @Test
    public void maximumViewportComesFromTheDataBeforeLayout() {
        Application context = RuntimeEnvironment.getApplication();

        // A day of hourly steps, as the activity history builds it.
        List<PointValue> points = new ArrayList<PointValue>();
        for (int hour = 0; hour < 24; hour++) {
            points.add(new PointValue(hour, hour == 9 ? 900 : hour == 18 ? 300 : 0));
        }
        LineChartView lineChart = new LineChartView(context);
        lineChart.setLineChartData(new LineChartData(Arrays.asList(new Line(points))));
        assertViewport(0, 900, 23, 0, lineChart.getMaximumViewport());

        // The screen raises the top for headroom; the chart keeps the caller's viewport.
        Viewport raised = new Viewport(lineChart.getMaximumViewport());
        raised.top = 1200;
        lineChart.setMaximumViewport(raised);
        assertViewport(0, 1200, 23, 0, lineChart.getMaximumViewport());

        // A week of sleep: two bars per day around x = day.
        List<Column> columns = new ArrayList<Column>();
        for (int day = 0; day < 7; day++) {
            columns.add(new Column(Arrays.asList(new ColumnValue(day * 10, Color.GRAY),
                    new ColumnValue(Long.valueOf(day * 20), Color.WHITE))));
        }
        ColumnChartView columnChart = new ColumnChartView(context);
        columnChart.setColumnChartData(new ColumnChartData(columns));
        assertViewport(-0.5f, 120, 6.5f, 0, columnChart.getMaximumViewport());
    }

    private static void assertViewport(float left, float top, float right, float bottom, Viewport v) {
        assertEquals(left, v.left, 1e-4f);
        assertEquals(top, v.top, 1e-4f);
        assertEquals(right, v.right, 1e-4f);
        assertEquals(bottom, v.bottom, 1e-4f);
    }
}
