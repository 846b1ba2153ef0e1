package minetia;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Bounding box and convex hull of a part's collision points.
 */
public class Hull implements Serializable {

    public Hull() {
    }

    public Rectangle getBox(ArrayList<Point> points) {
        Rectangle box = null;
        for (Point p : points) {
            if (box == null) {
                box = new Rectangle(p.x, p.y, 0, 0);
            } else {
                box.add(p);
            }
        }
        return box;
    }

    /**
     * Monotone chain: the hull's corners in outline order, the first one not repeated at the end.
     * Points that all coincide give that one point.
     */
    public ArrayList<Point> getHull(ArrayList<Point> points) {
        ArrayList<Point> sorted = new ArrayList<Point>();
        for (Point p : points) {
            if (!sorted.contains(p)) {
                sorted.add(p);
            }
        }
        if (sorted.size() < 3) {
            return sorted;
        }
        Collections.sort(sorted, (a, b) -> a.x != b.x ? Integer.compare(a.x, b.x) : Integer.compare(a.y, b.y));

        Point[] hull = new Point[2 * sorted.size()];
        int k = 0;
        // lower chain, then upper chain
        for (Point p : sorted) {
            while (k >= 2 && cross(hull[k - 2], hull[k - 1], p) <= 0) {
                k--;
            }
            hull[k++] = p;
        }
        for (int i = sorted.size() - 2, lower = k + 1; i >= 0; i--) {
            Point p = sorted.get(i);
            while (k >= lower && cross(hull[k - 2], hull[k - 1], p) <= 0) {
                k--;
            }
            hull[k++] = p;
        }

        ArrayList<Point> result = new ArrayList<Point>();
        for (int i = 0; i < k - 1; i++) {
            result.add(hull[i]);
        }
        return result;
    }

    private static long cross(Point o, Point a, Point b) {
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }
}
