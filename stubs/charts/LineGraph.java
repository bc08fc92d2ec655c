// Stand-in for the graph library's line graph: draws the points in the viewport as a line.
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraph extends Graph {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraph(Context context) {
        super(context);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws just a fixed blue line per series; the library also draws labels, title and grid,
        // and colours each line by its style.
        for (GraphSeries series : seriesList) {
            double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (GraphPoint point : series.values) {
                if (point.x >= viewportStart && point.x <= viewportStart + viewportSize) {
                    minY = Math.min(minY, point.y);
                    maxY = Math.max(maxY, point.y);
                }
            }
            double rangeY = maxY > minY ? maxY - minY : 1;
            Path path = new Path();
            for (GraphPoint point : series.values) {
                if (point.x >= viewportStart && point.x <= viewportStart + viewportSize) {
                    float x = (float) ((point.x - viewportStart) / viewportSize * getWidth());
                    float y = (float) (getHeight() - (point.y - minY) / rangeY * getHeight());
                    if (path.isEmpty()) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
