/*
 * Holds a set of game objects owned by one player and issues commands to all of them. Skills are
 * looked up on each object by name, then used, released or reset, and objects can be sent to a
 * point. run is meant to be called repeatedly: it counts the recovery time after free is cleared
 * and drops objects that have changed owner or have no energy left. The set is backed by a
 * ConcurrentHashMap, so removing while iterating does not throw, and iteration order is
 * unspecified.
 */
package minetia;

import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjsGroup
{
	public Set<Obj> objects = Collections.newSetFromMap(new ConcurrentHashMap<Obj, Boolean>());
    public Player player;
    public String ID = "";
    Point targetPoint = null;
    
    /**
     * Counts run calls while free is false. Starting from 0 with the limit at 600, free becomes
     * true on the 601st call and the timer is reset to 0.
     */
    public int timerToFreeRecover = 0;
    public int timeToFreeRecover = 600;
    
    int radius = 100;
    
    public boolean free = true;

	public ObjsGroup(Player player)
	{
		this.player = player;
	}
	
    public ObjsGroup(Set<Obj> objects,Player player)
    {
    	this.objects.addAll(objects);
    	this.player = player;
    }

    public void addObject(Obj o)
    {
        objects.add(o);
    }

    public void removeObject(Obj o)
    {
        objects.remove(o);
    }

    public void run()
    {
        // recovering from battle
        if(!free)
        {
            if(timerToFreeRecover == timeToFreeRecover)
            {
                free = true;
                timerToFreeRecover = 0;
            }
            else
                timerToFreeRecover++;
        }
        
        // removing elements which do not belong to group
        if(objects.size() > 0)
        {
        	// At most one object is removed per call, since the method returns straight after a
        	// removal; any other stale objects are removed on later calls.
        	Iterator<Obj> iterator = objects.iterator();
        	
			while(iterator.hasNext())
			{
				Obj o = iterator.next();
                
                // from other group
				if(!o.player.equals(player))
                {
                    removeObject(o);
                    return;
            	}
                
                // or its dead
                if(o.opar.energy <= 0)
                {
                    removeObject(o);
				    return;
                }
			}
        }
    }

    public Point getCentroid()
    {
        Point centroid = null;
        
        if(objects.size() > 0)
        {
        	double centroidX = 0;
        	double centroidY = 0;

			for(Obj o : objects)
			{
				Point knot = o.positionBlock.position;
				centroidX += knot.getX();
				centroidY += knot.getY();
			}

			// Positions (10,20) and (20,40) give (15,30); an empty group gives (0,0), not null.
			centroid = new Point((int)centroidX / objects.size(),(int)centroidY / objects.size());
        }
        else
            return new Point(0,0);
            
        return centroid;
    }

    public Obj getFirstObj()
    {
        // With the concurrent set, which object comes first does not follow insertion order.
        if(objects.size() > 0)
            return objects.iterator().next();
        return null;
    }

    public void tryToApplySkill(Obj obj,Point pos,String skillName)
    {
        for(Obj o : objects)
        {
        	// in PC mode only not enagaged obj can recieve new skills command
            if (player.mode.equals("pc") && o.skills.current != null){
				continue;
			}
            
            {
              	// Objects without the named skill get null and are skipped; obj is the clicked
              	// target and may be null.
              	Skill s = o.skills.tryToGetSkill(skillName);
            	
	            if(s != null)
	            {
	                s.useSkill(obj, pos, false);
	            }
            }
        }
    }

    public void tryToReleseSkill(String skillName)
    {
        for(Obj o : objects)
        {
        	Skill s = o.skills.tryToGetSkill(skillName);

        	if(s != null)
        		s.release();
        }
    }

    public void tryToResetSkill(String skillName)
    {
        Iterator<Obj> iterator = objects.iterator();

        while(iterator.hasNext())
        {
        	Obj o = iterator.next();
        	Skill s = o.skills.tryToGetSkill(skillName);

        	if(s != null)
            {
        		s.reset();
            }
		}
    }

    public void tryToReleseCurrentSkill()
    {
    	for(Obj o : objects)
        {
        	Skill s = o.skills.current;
        	
        	if(s != null)
                s.release();
        }
    }

    public void sendGroupToPosition(Point pos)
    {
        for(Obj o : objects)
        {
        	o.goToTarget(pos);
        }
    }

    public void rightMouseClick(Point pos)
    {
        // Patrol is released first, so a click replaces it. Having no target, or clicking one's
        // own target without ctrl, means move to pos. Any other target is sent both attack and
        // shoot, and each object uses whichever of the two it has.
        tryToReleseSkill("patrol");

        if(player.targetObj == null)
        {
            tryToApplySkill(player.targetObj, pos, "moving");
        }
        else if(player.targetObj.player.equals(player) && !player.MOUSEANDKEYS.ctrlOn)
        {           
            tryToApplySkill(player.targetObj, pos, "moving");
        }
        else // clicking other? attack!
        {
        	System.out.println("try to attack...");
            tryToApplySkill(player.targetObj, pos, "attack");      // attack spec unit   
            tryToApplySkill(player.targetObj, pos, "shoot");   // shoot spec unit 	
        }

        targetPoint = pos;
    }	    
}
