/*
 * Holds one object's mutable state: position and angle with their pending values, icons, energy,
 * level and the flags that group and part code read.
 */
package minetia;

import java.awt.Point;
import java.awt.Polygon;
import java.io.Serializable;

public class ParametersObj implements Serializable
{
	public Point position;
	public Point newPosition;
	public int angle;
	public int newAngle = 0;
	
	public String icon = "/data/pics/unknown.png";
	public String icon_multi = "/data/pics/unknown_multi.png";
	
	public boolean selected = false;
	public boolean live = true;
	public int movementWait = 60;
    public boolean collisionObj = false;
	public String name = "defaultObj";
	public Polygon boxPoly = new Polygon();
	public int velocity = 2;
	public int eyeshot = 0;
    public int space = 100; //holes...
	public int energy = 200;
	/**
	 * Takes energy's starting value, so both begin at 200; later changes to energy do not change
	 * it.
	 */
	public int maxEnergy = energy;
    public Obj holder = null; //for example grain in hand which belongs to ant
    public boolean disabled = false;
    
    public int decayTime = 100; // obj will be decay when 0 will be reached
    public int level = 1;
    public int experience = 0;
    
    ParametersObj()
   {
        selected = false;
        name = "defaultObj";
	}	
}
