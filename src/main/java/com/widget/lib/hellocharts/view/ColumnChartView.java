/*
 * setColumnChartData computes the data's value range and resets both viewports to it.
 * AbstractChartView then handles axes, panning and zooming, and drawData draws only the bars and
 * their labels. All positions come from toPixelX and toPixelY, so the bars follow the current
 * viewport. drawData reads the data set last; the base onDraw skips it while none is set.
 */
package com.widget.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.widget.lib.hellocharts.model.AbstractChartData;
import com.widget.lib.hellocharts.model.Column;
import com.widget.lib.hellocharts.model.ColumnChartData;
import com.widget.lib.hellocharts.model.ColumnValue;
import com.widget.lib.hellocharts.model.Viewport;

import java.util.List;

/**
 * Draws the columns of a ColumnChartData: column i at x = i, its bars side by side from 0 to
 * their values, each value printed above its bar when the column has labels.
 */
public class ColumnChartView extends AbstractChartView {

    /** Share of the space between two columns that a column's bars fill. */
    private static final float FILL = 0.75f;

    /**
     * The same object is drawn on every frame, so changes to its lists show at the next
     * invalidate.
     */
    private ColumnChartData data;
    private final Paint barPaint = new Paint();

    public ColumnChartView(Context context) {
        super(context, null);
    }

    /** Shows the data; the viewports become x from -0.5 to n - 0.5 and y from 0 to the largest value. */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        // min and max start at 0, so the range always includes the zero line the bars grow from.
        // Example: values 3 and -2 give y from -2 to 3, and values 1 and 4 give 0 to 4.
        float min = 0;
        float max = 0;
        for (Column column : data.getColumns()) {
            for (ColumnValue value : column.getValues()) {
                min = Math.min(min, value.getValue());
                max = Math.max(max, value.getValue());
            }
        }
        // Half a unit on each side leaves room for the first and last columns, which are centred
        // on x 0 and n - 1.
        resetViewports(new Viewport(-0.5f, max, data.getColumns().size() - 0.5f, min));
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float zeroY = toPixelY(0);
        // The pixel distance between neighbouring columns times FILL, so it scales with zoom.
        // Example: columns 100 px apart give 75 px for their bars.
        float groupWidth = (toPixelX(1) - toPixelX(0)) * FILL;
        // A 1 dp gap is cut from each side of every bar.
        float gap = density;
        // Set here because the base onDraw leaves textPaint as the last axis configured it.
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getColumns().size(); i++) {
            Column column = data.getColumns().get(i);
            List<ColumnValue> values = column.getValues();
            // Math.max avoids dividing by zero for a column without bars, and the loop then draws
            // nothing. Example: 3 bars in 75 px are 25 px wide.
            float barWidth = groupWidth / Math.max(values.size(), 1);
            // Bars start half the group width to the left of the column's centre x.
            float left = toPixelX(i) - groupWidth / 2;
            for (int k = 0; k < values.size(); k++) {
                ColumnValue value = values.get(k);
                float x = left + k * barWidth;
                float y = toPixelY(value.getValue());
                barPaint.setColor(value.getColor());
                // Taking min and max of y and zeroY lets negative values draw downward from zero.
                canvas.drawRect(x + gap, Math.min(y, zeroY), x + barWidth - gap, Math.max(y, zeroY), barPaint);
                if (column.hasLabels()) {
                    textPaint.setColor(value.getColor());
                    // The baseline sits 2 dp plus the descent above the bar's top end, which is
                    // the zero line for negative bars, so the text clears the bar.
                    canvas.drawText(format(value.getValue()), x + barWidth / 2,
                            Math.min(y, zeroY) - 2 * density - textPaint.getFontMetrics().descent, textPaint);
                }
            }
        }
    }
}
