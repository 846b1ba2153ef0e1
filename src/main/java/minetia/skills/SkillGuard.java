/*
 * Keeps a unit near a chosen object: useSkill stores a living target, and runSkill periodically
 * measures the distance and sends the owner back toward it once it strays beyond targetDistance.
 * The target is the shared state, and reset, release or its energy reaching zero clears it.
 * Painting shows a green cursor ring while choosing, and for the owning player a ring around the
 * target and an icon above the owner.
 */
package minetia.skills;

import minetia.FileSystem;
import minetia.GUI;
import minetia.Images;
import minetia.Obj;
import minetia.Player;
import minetia.Skill;
import minetia.Trigonometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

public class SkillGuard extends Skill
{
	public Obj target=null;
	int pathIndex=0;
	int targetDistance=100;
	int timeToPatrol=50;
	/**
	 * Counts runSkill calls up to timeToPatrol, and the distance check runs on the call after
	 * that, so with 50 the distance is tested once every 51 calls.
	 */
	int timerToPatrol=0;
	boolean indexInc=true;
	BufferedImage icon=Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/icons/guardIco.png"));

	public SkillGuard(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		targetDistance=owner.opar.eyeshot;
		// Entry 0 is skipped; each later entry is a letter plus a number, e.g. "d150" sets
		// targetDistance to 150, overriding the eyeshot default, and "t20" sets timeToPatrol to
		// 20.
		for (int i=1; i<values.length; i++)
		{
		    char ch = values[i].charAt(0);
		    if (ch=='d')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	targetDistance=Integer.parseInt(val);
		    }
		    if (ch=='t')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	timeToPatrol=Integer.parseInt(val);
		    }
		}
	}

	@Override
	public String getParametersInfo() 
	{
		String targetInfo="";
		if (target!=null)
		{
			targetInfo=target.opar.name;
		}
		return name+" target("+targetInfo+") time("+timerToPatrol+"/"+timeToPatrol+") dist("+targetDistance+")";
	}
	
	public void reset()
	{
		target=null;
	}
	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN)
	{
		Stroke oldStroke=g2.getStroke();
		g2.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GREEN);
		g2.drawOval(mousePos.x-SCREEN.box.x-15, mousePos.y-SCREEN.box.y-15, 30, 30);
		g2.setStroke(oldStroke);
	}
	
	public void useSkill(Obj o, Point p, boolean hidden)
	{
		// Dead objects and the owner itself are ignored, which leaves any existing target
		// unchanged.
		if (o!=null && o.opar.energy>0 && !o.equals(owner))
		{
			if (owner.skills.current!=null)
			{
				owner.skills.current.release();
			}
			target=o;
		}
		if (!hidden)
		{
			owner.player.TOOLS.activeToolLeft=null;
		}
	}
    public boolean tryToActivateSkill()
    {
		if (target!=null)
		{return true;}
		else return false;
    }
	public void runSkill()
	{
		/**
		 * wraca do hosta jesli target poza danym dystansem
		 */
		if (target!=null && target.opar.energy<=0)
		{
			target=null;
		}
		if (target!=null)
		{
			if (timerToPatrol==timeToPatrol)
			{
				timerToPatrol=0;
				// Comparing squared values avoids a square root: with targetDistance 100, a
				// squared distance of 12000 exceeds 10000 and triggers the return.
				int dist = Trigonometry.twoPointSquaringDistance(owner.opar.position, target.opar.position);
				if (dist>targetDistance*targetDistance)
				{
					owner.targets.clear();
				    if (owner.skills.current!=null)
				    {
					    owner.skills.current.release();
				    }
					owner.goToTarget(target.opar.position);
				}
			}
			else
			{
				timerToPatrol++;
			}
		}
	}
	
	public void release()
	{
		target=null;
	}

	public void paintTarget(Graphics2D g2, Player watchingPlayer)
	{
		if (target!=null && watchingPlayer.name.equals(owner.player.name))
		{
			g2.setColor(new Color(55,0, 0, 100));
			// Offsetting the box by targetDistance on each side centers a circle of that radius on
			// the target, in screen coordinates.
			g2.drawOval(target.opar.position.x-watchingPlayer.SCREEN.box.x-targetDistance, target.opar.position.y-watchingPlayer.SCREEN.box.y-targetDistance, targetDistance*2, targetDistance*2);
		}
	}

	@Override
	public void paintSkill(Graphics2D g2, Player watchingPlayer)
	{
		if (owner.opar.selected && owner.player.equals(watchingPlayer))
		{
			paintTarget(g2, watchingPlayer);
		}
	}
	
	@Override
	public void paintSkillTop(Graphics2D g2, Player watchingPlayer)
	{
		if (target!=null && watchingPlayer.name.equals(owner.player.name))
		{
			g2.drawImage(icon, owner.opar.position.x-12-watchingPlayer.SCREEN.box.x, owner.opar.position.y-12-(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y, null);
		}
	}
}
