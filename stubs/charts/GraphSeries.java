// Stand-in for the graph library's series: its points and the graphs that show it.
package charts;

import java.util.ArrayList;

import style.SeriesStyle;

public final class GraphSeries {

    public final SeriesStyle style;
    public GraphPoint[] values;
    public final ArrayList<Graph> graphs = new ArrayList<>();

    public GraphSeries(SeriesStyle style, GraphPoint[] values) {
        this.style = style;
        this.values = values;
    }
}
