/*
 * Checks the math helpers by pure computation, with no game started: Trigonometry's random
 * integers, line stepping, rotation and angles, Hull's outline and box, and a round trip through
 * Compressor.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TrigonometryTest {

    @Test
    void randIntGivesBothEndsAndNothingOutside() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            // 1000 draws from 3 to 5 must hit all three values and nothing else, so both ends are
            // inclusive; equal ends return that value.
            seen.add(Trigonometry.randInt(3, 5));
        }
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), seen);
        assertEquals(7, Trigonometry.randInt(7, 7));
    }

    @Test
    void nextLinePointReachesTheEndInOneStepPerLongerAxisUnit() {
        int[][] ends = {{10, 3}, {-7, 2}, {4, -9}, {-5, -5}, {0, 6}, {1, 0}};
        for (int[] e : ends) {
            Point p = new Point(20, 30);
            Point end = new Point(20 + e[0], 30 + e[1]);
            int steps = 0;
            // Steps one point at a time toward the end, and the 100-step cap ends the loop if a
            // step never lands on it. A move of (10, 3) is expected to take 10 steps, the length
            // of the longer axis; a point already at its end comes back unchanged.
            while (!p.equals(end) && steps < 100) {
                p = Trigonometry.getNextLinePoint(p.x, p.y, end.x, end.y);
                steps++;
            }
            assertEquals(end, p);
            assertEquals(Math.max(Math.abs(e[0]), Math.abs(e[1])), steps);
        }
        assertEquals(new Point(2, 2), Trigonometry.getNextLinePoint(2, 2, 2, 2));
    }

    @Test
    void anglesAndRotationTurnTheWayGraphicsRotateDoes() {
        Point c = new Point(100, 100);
        // Graphics2D.rotate by 90 degrees turns +x onto +y
        assertEquals(new Point(100, 110), Trigonometry.rotatePoint(new Point(110, 100), c, 90));
        assertEquals(new Point(100, 110), Trigonometry.pointOnCircle(c, 10, 90));
        // getAngle gives 0 for straight down (+y), 90 toward +x and 270 toward -x, turning the
        // same way as the rotation above.
        assertEquals(0, Trigonometry.getAngle(c, new Point(100, 150)));
        assertEquals(90, Trigonometry.getAngle(c, new Point(150, 100)));
        assertEquals(270, Trigonometry.getAngle(c, new Point(50, 100)));
    }

    @Test
    void hullOfASquareWithInnerPointsIsItsFourCorners() {
        ArrayList<Point> points = new ArrayList<>(Arrays.asList(new Point(0, 0), new Point(5, 5), new Point(10, 0),
                new Point(3, 7), new Point(10, 10), new Point(0, 10), new Point(10, 5)));
        Hull hull = new Hull();
        ArrayList<Point> h = hull.getHull(points);
        // The three inner points and the edge point (10, 5) are left out of the hull.
        assertEquals(new HashSet<>(Arrays.asList(new Point(0, 0), new Point(10, 0), new Point(10, 10), new Point(0, 10))),
                new HashSet<>(h));
        assertEquals(4, h.size());
        // in outline order: every corner's neighbours are the corners next to it
        for (int i = 0; i < 4; i++) {
            Point a = h.get(i);
            Point b = h.get((i + 1) % 4);
            // Consecutive hull points share an x or a y; that holds only when the corners come in
            // outline order, never across a diagonal.
            assertTrue(a.x == b.x || a.y == b.y);
        }
        assertEquals(new java.awt.Rectangle(0, 0, 10, 10), hull.getBox(points));
        // Two equal points give a one-point hull.
        assertEquals(1, hull.getHull(new ArrayList<>(Arrays.asList(new Point(1, 1), new Point(1, 1)))).size());
    }

    @Test
    void compressorRoundTripIsExact() {
        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++) {
            // Mostly 3s, with every 7th byte taking the low byte of its index, so the packed form
            // must be shorter and must unpack byte for byte.
            data[i] = (byte) (i % 7 == 0 ? i : 3);
        }
        byte[] packed = Compressor.compressBytes(data);
        assertTrue(packed.length < data.length);
        assertTrue(Arrays.equals(data, Compressor.decompressBytes(packed)));
    }
}
