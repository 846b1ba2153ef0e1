package minetia;

import java.awt.Point;
import java.util.Random;

/**
 * Static geometry helpers on screen coordinates (y grows downwards). Angles are in degrees and
 * turn the same way as Graphics2D.rotate.
 */
public class Trigonometry {

    private static final Random random = new Random();

    /**
     * Uniform over a..b, both ends included.
     */
    public static int randInt(int a, int b) {
        return a + random.nextInt(b - a + 1);
    }

    public static int twoPointSquaringDistance(Point p1, Point p2) {
        int dx = p2.x - p1.x;
        int dy = p2.y - p1.y;
        return dx * dx + dy * dy;
    }

    public static float twoPointDistance(Point p1, Point p2) {
        return (float) Math.sqrt(twoPointSquaringDistance(p1, p2));
    }

    /**
     * Returns a new point: p turned about centre by degrees.
     */
    public static Point rotatePoint(Point p, Point centre, int degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        int dx = p.x - centre.x;
        int dy = p.y - centre.y;
        return new Point((int) Math.round(centre.x + dx * cos - dy * sin), (int) Math.round(centre.y + dx * sin + dy * cos));
    }

    /**
     * Degrees 0 lie on +x, 90 on +y.
     */
    public static Point pointOnCircle(Point centre, int radius, int degrees) {
        double rad = Math.toRadians(degrees);
        return new Point((int) Math.round(centre.x + radius * Math.cos(rad)), (int) Math.round(centre.y + radius * Math.sin(rad)));
    }

    /**
     * Angle of the way from one point to another in 0..359; 0 faces +y, 90 faces +x.
     */
    public static int getAngle(Point from, Point to) {
        int angle = (int) Math.round(Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y)));
        return (angle + 360) % 360;
    }

    /**
     * One step from (x1,y1) towards (x2,y2): a step along the longer axis and, where the line
     * needs it, along the shorter one, so the end is reached exactly after max(|dx|,|dy|) steps.
     */
    public static Point getNextLinePoint(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx == 0) {
                return new Point(x1, y1);
            }
            return new Point(x1 + Integer.signum(dx), y1 + Math.round((float) dy / Math.abs(dx)));
        }
        return new Point(x1 + Math.round((float) dx / Math.abs(dy)), y1 + Integer.signum(dy));
    }
}
