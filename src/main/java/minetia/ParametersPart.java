/*
 * Holds one part's geometry: position, offset from the owner's position, angle, size and a pending
 * newPosition.
 */
package minetia;

import java.awt.Point;
import java.io.Serializable;

public class ParametersPart implements Serializable
{
	public Point position;
	Point shift;
	public int angle;
	int width;
	int height;
	public Point newPosition;
    int newAngle;

	public ParametersPart()
    {
        position = new Point(0,0);
        newPosition = new Point(0,0);
        shift = new Point(0,0);
        angle = 0;
        newAngle = 0;
        width = 10;
        height = 10;
    }

    /**
     * Stores only px, py, a, w, h, sx and sy; newPosition stays null.
     */
    public ParametersPart(int px, int py, int vx, int vy, int a, int ta, int r, int w, int h, int c, int n, int sx, int sy)
    {
        position = new Point(px,py);
        shift = new Point(sx,sy);
        angle = a;
        width = w;
        height = h;
    }
        
    /**
     * The copy gets new Points, so moving it leaves this part unchanged; newPosition and newAngle
     * are not copied.
     */
    public ParametersPart copy()
    {
    	ParametersPart p = new ParametersPart();
        p.angle = angle;
        p.height = height;
        p.width = width;
        p.position.x = position.x;
        p.position.y = position.y;
        p.shift.x = shift.x;
        p.shift.y = shift.y;
        return p;
    }
}
