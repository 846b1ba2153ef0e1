/*
 * Tests whether two polygons, or a point and a polygon, overlap using the separating axis test.
 * Each edge of the shapes gives a perpendicular axis through getPolygoEdge. Both shapes are
 * projected onto that axis with ProjectPolygon, and IntervalDistance checks whether the two
 * projections leave a gap. The first gap proves the shapes are apart and ends the loop. Polygons
 * are vertex lists in order, with the last vertex joined back to the first.
 */
package minetia;

import java.awt.Point;
import java.util.ArrayList;

public class SAT {

    public static class SAT_Vector {

        public float X;
        public float Y;

        public SAT_Vector(Point p) {
            X = p.x;
            Y = p.y;
        }

        public SAT_Vector(float x, float y) {
            X = x;
            Y = y;
        }

        public static SAT_Vector FromPoint(Point p) {
            SAT_Vector v = new SAT_Vector(p.x, p.y);
            return v;
        }

        public float Magnitude() {
            return (float) Math.sqrt(X * X + Y * Y);
        }

        /**
         * A zero-length vector, such as an edge between two equal vertices, gives magnitude 0, so
         * both components become NaN.
         */
        public void Normalize() {
            float magnitude = Magnitude();
            X = X / magnitude;
            Y = Y / magnitude;
        }

        public SAT_Vector GetNormalized() {
            float magnitude = Magnitude();
            return new SAT_Vector(X / magnitude, Y / magnitude);
        }

        public static float DotProduct(SAT_Vector vector, Point p) {
            return vector.X * p.x + vector.Y * p.y;
        }

        public float DistanceTo(SAT_Vector vector) {
            return (float) Math.sqrt(Math.pow(vector.X - X, 2) + Math.pow(vector.Y - Y, 2));
        }
    }

    public static boolean testCollision(ArrayList<Point> polygonA, ArrayList<Point> polygonB) {

        // Stays true only if no tested axis separates the shapes.
        boolean collide = true;
        int edgeCountA = polygonA.size();
        int edgeCountB = polygonB.size();

        // Loop through the edges of both polygons
        for (int edgeIndex = 0; edgeIndex < edgeCountA + edgeCountB; edgeIndex++) {
            SAT_Vector edge;

            // Find if the polygons are currently intersecting

            // Find the axis perpendicular to the current edge
            if (edgeIndex < edgeCountA) {
                edge = getPolygoEdge(edgeIndex, polygonA);
            } else {
                edge = getPolygoEdge(edgeIndex - edgeCountA, polygonB);
            }

            // Rotating the edge a quarter turn gives its normal, e.g. edge (3,4) becomes axis
            // (-4,3), normalized to (-0.8,0.6).
            SAT_Vector axis = new SAT_Vector(-edge.Y, edge.X);
            axis.Normalize();

            // Find the projection of the polygon on the current axis
            SAT_Vector minmaxA = ProjectPolygon(axis, polygonA);
            SAT_Vector minmaxB = ProjectPolygon(axis, polygonB);

            // Check if the polygon projections are currentlty intersecting
            if (IntervalDistance(minmaxA.X, minmaxA.Y, minmaxB.X, minmaxB.Y) > 0) {
                collide = false;
                break;
            }
        }
        return collide;
    }

    public static boolean testPointCollision(Point p, ArrayList<Point> polygonB) {

        boolean collide = true;
        int edgeCountB = polygonB.size();

        // Loop through the edges of the polygon
        for (int edgeIndex = 0; edgeIndex < edgeCountB; edgeIndex++) {
            SAT_Vector edge;

            // Find if the point and the polygon are currently intersecting

            // Find the axis perpendicular to the current edge
            edge = getPolygoEdge(edgeIndex, polygonB);

            SAT_Vector axis = new SAT_Vector(-edge.Y, edge.X);
            axis.Normalize();

            // Find the projection of the point and the polygon on the current axis

            float dotProduct = SAT_Vector.DotProduct(axis, p);

            // A single point projects to a zero-width interval [d, d].
            SAT_Vector minmaxA = new SAT_Vector(dotProduct, dotProduct);
            SAT_Vector minmaxB = ProjectPolygon(axis, polygonB);

            // Check if the projections are currentlty intersecting
            if (IntervalDistance(minmaxA.X, minmaxA.Y, minmaxB.X, minmaxB.Y) > 0) {
                collide = false;
                break;
            }
        }
        return collide;
    }

    /**
     * Returns the projection's minimum in X and its maximum in Y; the polygon must have at least
     * one vertex, since get(0) is read first.
     */
    public static SAT_Vector ProjectPolygon(SAT_Vector axis, ArrayList<Point> polygon) {
        float dotProduct = SAT_Vector.DotProduct(axis, polygon.get(0));
        float min = dotProduct;
        float max = dotProduct;

        for (int i = 1; i < polygon.size(); i += 1) {
            dotProduct = SAT_Vector.DotProduct(axis, polygon.get(i));

            if (dotProduct < min) {
                min = dotProduct;
            } else {
                if (dotProduct > max) {
                    max = dotProduct;
                }
            }
        }

        SAT_Vector v = new SAT_Vector(min, max);
        return v;
    }

    /**
     * Positive means a gap between the intervals, negative means overlap. For A=[0,2] and B=[3,5]
     * the result is 3-2=1, a gap; for A=[0,4] and B=[3,5] it is 3-4=-1, an overlap.
     */
    public static float IntervalDistance(float minA, float maxA, float minB, float maxB) {
        if (minA < minB) {
            return minB - maxA;
        } else {
            return minA - maxB;
        }
    }

    /**
     * Edge i runs from vertex i to vertex i+1, and the last index wraps to vertex 0; for a
     * triangle, index 2 gives p0 minus p2.
     */
    public static SAT_Vector getPolygoEdge(int edgeIndex, ArrayList<Point> polygon) {
        SAT_Vector e = null;
        if (edgeIndex < polygon.size() - 1) {
            e = new SAT_Vector(polygon.get(edgeIndex + 1).x - polygon.get(edgeIndex).x,
                    polygon.get(edgeIndex + 1).y - polygon.get(edgeIndex).y);
        } else {
            e = new SAT_Vector(polygon.get(0).x - polygon.get(edgeIndex).x,
                    polygon.get(0).y - polygon.get(edgeIndex).y);
        }

        return e;
    }

}
