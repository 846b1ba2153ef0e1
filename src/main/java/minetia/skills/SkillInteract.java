/*
 * Base for skills that act on another object on contact: timerToInteract counts up to
 * timeToInteract, after which tryToActivateSkill picks the closest enemy, or runSkill drives the
 * owner toward the chosen target and calls interact once they collide. Subclasses put the effect
 * in interact, which does nothing here. While a target is held, the owner's skills.current points
 * at this skill.
 */
package minetia.skills;

import minetia.GUI;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Skill;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class SkillInteract extends Skill
{
	Obj toInteract=null;
	int timerToInteract=0;
	int timeToInteract=10;
	/**
	 * Counts calls since the last follow order; once it equals followDelay the owner is sent
	 * toward the target again.
	 */
	int follow=0;
	int followDelay=12;
	int surround=10;
	
	public SkillInteract(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		for (int i=1; i<values.length; i++)
		{
		    char ch = values[i].charAt(0);
		    if (ch=='s')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	timeToInteract=Integer.parseInt(val);
		    }
		}
	}

	public String getParametersInfo()
	{
		String targetName="";
		if (toInteract!=null)
		{targetName=" ("+toInteract.opar.name+")";}
		return name+" delay("+(timeToInteract-timerToInteract)+"/"+timeToInteract+") target("+targetName+")";
	}
	
	public void useSkill(Obj o, Point p, boolean hidden)
	{
		if (o!=null && o.opar.live && !o.equals(owner))
		{
			// The running skill is released before this one becomes current, so the owner pursues
			// a single interaction.
			if (owner.skills.current!=null)
			{
				owner.skills.current.release();
			}
			toInteract=o;
			owner.skills.current=this;
		}
		if (!hidden)
		{
			owner.player.TOOLS.activeToolLeft=null;
		}
	}

	public void release()
	{
		toInteract=null;
		owner.skills.current=null;
	}
	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN)
	{
		Stroke oldStroke=g2.getStroke();
		g2.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.RED);
		g2.drawOval(mousePos.x-SCREEN.box.x-surround, mousePos.y-SCREEN.box.y-surround, surround+surround, surround+surround);
		g2.setStroke(oldStroke);
	}
    public boolean tryToActivateSkill()
    {
		if (timerToInteract==timeToInteract)
		{
			toInteract=HandyFunctions.tryToFindClosestEnemy(owner);
			if (toInteract!=null)
			{return true;}
			else
			{return false;}
		}
		else
		{
			timerToInteract++;
		}
		return false;
    }
    
    public void runSkill()
    {
		if (timerToInteract==timeToInteract)
		{
			// The target must be alive and stand on a block recorded in the owner player's
			// visitedSoilMap; otherwise the target and timer are cleared and the skill stops.
			if (toInteract.opar.live && owner.player.visitedSoilMap.containsKey(toInteract.positionBlock.codedPosition))
			{
				if (owner.testObjCollision(toInteract))
				{
					timerToInteract=0;
					interact();
				}
				else if (follow==followDelay)
				{
					// Only an idle owner, with no queued targets and no path search, gets a new
					// order; otherwise follow stays at followDelay and the order is retried on the
					// next call.
					if (owner.targets.isEmpty() && !owner.path.searching)
					{
						owner.goToTarget(toInteract.opar.position);
						follow=0;
					}
				}
				else
				{
					follow++;
				}
			}
			else
			{
				toInteract=null;
				timerToInteract=0;
				owner.skills.current=null;
			}
		}
		else
		{
			timerToInteract++;
		}
    }
	
	public void interact(){}
}
