// Stand-in for the graph library's data point.
package charts;

public final class GraphPoint {

    public final double x, y;

    public GraphPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
