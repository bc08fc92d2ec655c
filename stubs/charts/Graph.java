// Stand-in for the graph library's base view: its series, viewport and labels.
package charts;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import style.SeriesStyle;

public abstract class Graph extends View {

    public final ArrayList<GraphSeries> seriesList = new ArrayList<>();
    public double viewportStart, viewportSize;
    public boolean scrollable;
    public String[] verticalLabels, horizontalLabels;
    public String title;
    private final SeriesStyle graphViewStyle = new SeriesStyle(0);

    public Graph(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** The largest x of all series. */
    public double getMaxX(boolean ignoreViewport) {
        // The flag is ignored here; the library returns the viewport's end when a viewport is set
        // and the flag is false.
        double max = 0;
        for (GraphSeries series : seriesList) {
            for (GraphPoint point : series.values) {
                max = Math.max(max, point.x);
            }
        }
        return max;
    }

    public void redrawAll() {
        invalidate();
    }

    public void setVerticalLabels(String[] labels) {
        verticalLabels = labels;
    }

    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
    }

    public SeriesStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
