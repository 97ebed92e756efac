// Stand-in for the chart library's line data (the data sets of one chart).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public void clearValues() {
        dataSets.clear();
    }

    public void addDataSet(LineDataSet dataSet) {
        // Unlike the library, this stub adds null sets and skips the min and max update.
        dataSets.add(dataSet);
    }

    public void setDrawValues(boolean drawValues) {
        for (LineDataSet dataSet : dataSets) {
            dataSet.setDrawValues(drawValues);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
