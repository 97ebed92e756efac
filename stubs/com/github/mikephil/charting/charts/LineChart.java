// Stand-in for the chart library's line chart: a plain View that draws each data set
// as a line between the left axis' minimum and maximum, plus the description text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private boolean drawBorders;
    private boolean drawMarkers = true;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private float minOffset = 15f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path fillPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDrawMarkers(boolean drawMarkers) {
        this.drawMarkers = drawMarkers;
    }

    /**
     * The real chart takes these offsets as pixels and then ignores minOffset; onDraw here raises
     * each to minOffset and multiplies it by density.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setMinOffset(float minOffset) {
        this.minOffset = minOffset;
    }

    /**
     * Only data lines, fills and the description are drawn; the legend, axes, grid lines and
     * borders the real chart draws are stored but never used here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = Math.max(offsetLeft, minOffset) * density;
        float top = Math.max(offsetTop, minOffset) * density;
        float right = getWidth() - Math.max(offsetRight, minOffset) * density;
        float bottom = getHeight() - Math.max(offsetBottom, minOffset) * density;
        float min = axisLeft.getMinimum();
        float range = axisLeft.getMaximum() - min;
        if (range == 0f) {
            range = 1f;
        }

        if (data != null && right > left && bottom > top) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            for (LineDataSet dataSet : data.getDataSets()) {
                List<Entry> entries = dataSet.getEntries();
                int count = entries.size();
                if (count == 0) {
                    continue;
                }
                path.reset();
                float x = left;
                for (int n = 0; n < count; n++) {
                    x = count > 1 ? left + (right - left) * n / (count - 1) : left;
                    float y = bottom - (bottom - top) * (entries.get(n).getY() - min) / range;
                    if (n == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                if (dataSet.isDrawFilled()) {
                    // Close a copy of the line down to the bottom edge; fill at a third of its alpha.
                    fillPath.set(path);
                    fillPath.lineTo(x, bottom);
                    fillPath.lineTo(left, bottom);
                    fillPath.close();
                    int fill = dataSet.getFillColor();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(Color.alpha(fill) / 3, Color.red(fill),
                            Color.green(fill), Color.blue(fill)));
                    canvas.drawPath(fillPath, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(dataSet.getColor());
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }

        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, right, bottom - paint.descent(), paint);
        }
    }
}
