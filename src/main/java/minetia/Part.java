/*
 * Models one rectangle or oval of an object's body, set up by a short script and placed relative
 * to the object. computeMovement works out the next placement from the object's position, the
 * shift and newAngle. It gathers the corners of the current and next placement and appends their
 * box to the object's boxPoly, and moveActualShape then commits the next placement. The collision
 * tests use the hull of those corners and set collide on a hit; paint draws the part rotated by
 * totalAngle.
 */
package minetia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;

public class Part implements Serializable
{
	/**
	 * Eight points: the four corners of actualState followed by the four of movedState.
	 */
	ArrayList<Point> collisionPoints = new ArrayList<Point>();
	Point[] actualState = new Point[4];
	Point[] movedState = new Point[4];
        
    Hull hull = new Hull();
    Rectangle collBox;
    boolean ovalShaped = false;
    
    /**
     * Object newAngle plus the part's own angle, in degrees, kept within 0 to 359.
     */
    int totalAngle = 0;
	
	public ParametersPart params = new ParametersPart();
	ParametersPart paramsMoved = new ParametersPart();

	Color liveColor = null;
    Color setColor = null;
	
	boolean collide = false;
    Stroke stroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    float darkness = 1F;
	
	public Part(ParametersObj opar, String script)
    {
        setParameters(script);
		computeMovement(opar);
		moveActualShape(); 
    }
        
    // script tokens: s<stroke> d<darkness> a<angle> c<r,g,b,a> w<width> h<height> o p<shiftX,shiftY>
    public void setParameters(String script)
    {
        // The first letter of each token picks the setting and the rest is its value; unknown
        // letters are ignored. Example: "w20 h10 c255,0,0,255 p5,-3 o" gives a 20 by 10 opaque red
        // oval with shift (5,-3).
        String[] commands = script.split("\\s+");

		for(String s : commands)
		{
			// A script that starts with whitespace gives an empty first token from split, which is
			// skipped here.
			if(s.length() <= 0)
				continue;
                
			s=s.trim();
			char ch = s.charAt(0);
				
            if(ch == 's') // stroke
            {
                s = s.substring(1,s.length());
                stroke = new BasicStroke(Float.parseFloat(s), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            }
		    if(ch == 'd') // darkness
			{
				s = s.substring(1,s.length());
				darkness = Float.parseFloat(s);
			}
			if(ch == 'a') // angle
			{
				s = s.substring(1,s.length());
				params.angle = Integer.parseInt(s);
			}
		    if(ch == 'c') // color
			{
				s = s.substring(1,s.length());
				String[] rgba = s.split(",");
				int r = Integer.parseInt(rgba[0]);
				int g = Integer.parseInt(rgba[1]);
				int b = Integer.parseInt(rgba[2]);
				// The color token needs four comma-separated integers from 0 to 255; fewer values
				// throw an index exception.
				int a = Integer.parseInt(rgba[3]);
				setColor = new Color(r, g, b, a);
			}
			if(ch == 'w') // width
			{
				s = s.substring(1,s.length());
				params.width = Integer.parseInt(s);
			}
			if(ch == 'h') // height
			{
				s = s.substring(1,s.length());
				params.height = Integer.parseInt(s);
			}		
			if(ch == 'o') // ovalShape
			{
				ovalShaped = true;
			}					
			if(ch == 'p') // shiftpos from center
			{
				s = s.substring(1,s.length());
				String[] pos = s.split(",");
				params.shift.x = Integer.parseInt(pos[0]);
				params.shift.y = Integer.parseInt(pos[1]);
			}	
		}
     }
        
	public void paint(Graphics2D g2, GUI SCREEN, Obj object)
	{
        AffineTransform old = g2.getTransform();
	    // Rotates about the part's centre in screen coordinates (world position minus the
	    // SCREEN.box origin), so the axis-aligned shape drawn next appears turned; the old
	    // transform is restored at the end.
	    g2.rotate(Math.toRadians((360 + totalAngle) % 360), params.position.x - SCREEN.box.x, params.position.y - SCREEN.box.y);

        if(setColor == null)
            liveColor = object.player.color;
        else
            liveColor = setColor;

        Color collisionColor = Color.BLACK;

        if(object.opar.collisionObj)
            collisionColor = new Color(155,0,0,255);

        // Dead objects are drawn in translucent near-black; living ones are mixed toward black by
        // darkness.
        if(object.opar.energy <= 0)
        {
            liveColor = new Color(10,10,10,120);
            collisionColor = new Color(5,5,5,120);
        }
        else
        {
        	liveColor = Images.interpolateColor(liveColor, new Color(0,0,0,255), darkness);
        }
        
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(stroke);

        if(ovalShaped)
        {
            g2.setColor(liveColor);
            g2.fillOval(params.position.x - SCREEN.box.x - Math.round(params.width / 2), params.position.y - SCREEN.box.y - Math.round(params.height / 2), params.width, params.height);
            g2.setColor(collisionColor);
            g2.drawOval(params.position.x - SCREEN.box.x - Math.round(params.width / 2), params.position.y - SCREEN.box.y - Math.round(params.height / 2), params.width, params.height);
        }
        else
        {
            g2.setColor(liveColor);
            g2.fillRect(params.position.x - SCREEN.box.x - Math.round(params.width / 2), params.position.y - SCREEN.box.y - Math.round(params.height / 2), params.width, params.height);
            g2.setColor(collisionColor);
            g2.drawRect(params.position.x - SCREEN.box.x - Math.round(params.width / 2), params.position.y - SCREEN.box.y - Math.round(params.height / 2), params.width, params.height);
        }
        
        g2.setTransform(old);
        g2.setStroke(oldStroke);
	}
        
    public void moveActualShape()
    {
   		params = paramsMoved.copy();
   		// actualState now shares its array with movedState.
   		actualState = movedState;
    }
        
	public void computeMovement(ParametersObj opar)
	{
        // Uses the totalAngle from the previous call, because totalAngle is only updated below.
        actualState = setPoits(params);
	    paramsMoved = params.copy();
		// An object at (100,100) with shift (10,0) and newAngle 0 puts the part at (110,100).
		// newAngle 350 with part angle 30 gives totalAngle (350+30+360)%360 = 20.
		paramsMoved.position.x = opar.position.x + paramsMoved.shift.x;
		paramsMoved.position.y = opar.position.y + paramsMoved.shift.y;

		paramsMoved.position = Trigonometry.rotatePoint(paramsMoved.position, opar.position, opar.newAngle);
	    totalAngle = (opar.newAngle + paramsMoved.angle + 360) % 360;
        movedState = setPoits(paramsMoved); 
        
        collisionPoints = getCollPoints(actualState, movedState);
        
        collBox = hull.getBox(collisionPoints);
        
        // Held objects add nothing to boxPoly.
        if(opar.holder == null)
        {
            if(collBox != null && opar != null && opar.boxPoly != null)
            {
            	opar.boxPoly.addPoint(collBox.x, collBox.y);
                opar.boxPoly.addPoint(collBox.x + collBox.width, collBox.y);
                opar.boxPoly.addPoint(collBox.x + collBox.width, collBox.y + collBox.height);
                opar.boxPoly.addPoint(collBox.x, collBox.y + collBox.height);
            }
        }   
	}

	public boolean testCollision(Part p)
	{
		// collision between parts of 2 objs...
		boolean c = false;

		// Both shapes are built from each part's eight swept points, and a hit sets collide on
		// both parts.
		ArrayList<Point> thisShape = hull.getHull(collisionPoints);
		ArrayList<Point> thatShape = hull.getHull(p.collisionPoints);
		c = SAT.testCollision(thisShape, thatShape);

		if(c)
		{
			p.collide = true;
			collide = true;
		}
        
		return c;
	}

	public boolean testPointCollision(Point p)
	{
        boolean c = false;
		ArrayList<Point> thisShape = hull.getHull(collisionPoints);
        c = SAT.testPointCollision(p, thisShape);
       
        if(c)
			collide = true;
        
        return c;
	}

	public ArrayList<Point> getPoitsOfPolygon()
	{
		ArrayList<Point> points = new ArrayList<Point>();
		return points;
	}
	
	public Point[] setPoits(ParametersPart par)
	{
        Point[] pts = new Point[4];
        // Position (110,100) with size 20 by 10 gives corners (100,95), (100,105), (120,105) and
        // (120,95), each then rotated about the centre by totalAngle.
        Point p1 = new Point(Math.round(par.position.x - par.width / 2), Math.round(par.position.y - par.height / 2));
        pts[0] = Trigonometry.rotatePoint(p1, par.position, totalAngle);
                
        Point p2 = new Point(Math.round(par.position.x - par.width / 2), Math.round(par.position.y + par.height / 2));
        pts[1] = Trigonometry.rotatePoint(p2, par.position, totalAngle);
                
        Point p3 = new Point(Math.round(par.position.x + par.width / 2), Math.round(par.position.y + par.height / 2));
        pts[2] = Trigonometry.rotatePoint(p3, par.position, totalAngle);
                
        Point p4 = new Point(Math.round(par.position.x + par.width / 2), Math.round(par.position.y - par.height / 2));
        pts[3] = Trigonometry.rotatePoint(p4, par.position, totalAngle);
		return pts;
	}
	
	public ArrayList<Point> getCollPoints(Point[] startStatePoints, Point[] endStatePoints)
	{
		ArrayList<Point> collPoints = new ArrayList<Point>();
		
		// Both arrays must hold at least four points, as setPoits produces.
		for(int i = 0; i < 4; i++)
		{
			Point p = startStatePoints[i];
			collPoints.add(p);
		}
		
		for(int i = 0; i < 4; i++)
		{
			Point p = endStatePoints[i];
			collPoints.add(p);
		}
		
		return  collPoints;
	}
}
