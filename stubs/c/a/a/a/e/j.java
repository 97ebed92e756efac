// Stand-in for the obfuscated chart library's line data (the data sets of one chart).
package c.a.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<k> dataSets = new ArrayList<>();

    public j() {
    }

    public void e() {
        dataSets.clear();
    }

    public void a(k dataSet) {
        dataSets.add(dataSet);
    }

    public void t(boolean drawValues) {
        for (k dataSet : dataSets) {
            dataSet.R(drawValues);
        }
    }

    public List<k> getDataSets() {
        return dataSets;
    }
}
