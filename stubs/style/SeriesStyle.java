// Stand-in for the graph library's style: 0 is the default, visible line.
package style;

public final class SeriesStyle {

    public int styleMode;

    public SeriesStyle(int styleMode) {
        this.styleMode = styleMode;
    }
}
