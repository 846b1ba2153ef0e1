/*
 * Converts a target to the owner's player instead of damaging it: while the target is in range,
 * runSkill adds conversionSpeed to energyToConvert on each call until it reaches the target's
 * energy. interact then reassigns the target's player and updates both players' unit counts.
 * During conversion timerToInteract stays at timeToInteract, so progress advances on every call.
 * paintSkill shows a line, a ring and a progress bar over the target.
 */
package minetia.skills;

import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Player;
import minetia.Trigonometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillInteractConvert extends SkillInteract
{
	int range=100;
	int conversionSpeed=10;
	int energyToConvert=0;
	Obj lastConverted=null;
	
	public SkillInteractConvert(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		for (int i=1; i<values.length; i++)
		{
		    char ch = values[i].charAt(0);
		    if (ch=='r')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	range=Integer.parseInt(val);
		    }
		    if (ch=='c')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	conversionSpeed=Integer.parseInt(val);
		    }
		}
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer)
	{
		if (watchingPlayer.name.equals(owner.player.name))
		{
			g2.setColor(Color.RED);

			// Paint info.
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
			String info="converting";
			g2.drawString(info, owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x, owner.opar.position.y-5-(Math.round(owner.selectionBox.width/2))-watchingPlayer.SCREEN.box.y);
		}
		if (toInteract!=null)
		{
			g2.setColor(Color.RED);
			g2.drawLine(owner.opar.position.x-watchingPlayer.SCREEN.box.x, owner.opar.position.y-watchingPlayer.SCREEN.box.y, toInteract.opar.position.x-watchingPlayer.SCREEN.box.x, toInteract.opar.position.y-watchingPlayer.SCREEN.box.y);
			g2.drawOval(toInteract.selectionBox.x-watchingPlayer.SCREEN.box.x, toInteract.selectionBox.y-watchingPlayer.SCREEN.box.y, toInteract.selectionBox.width, toInteract.selectionBox.height);
	
			// Paint conversion progress bar.
			int barHeight=5;
			Color barColor=new Color(255, 0, 0, 150);
			g2.setColor(barColor);		
			// The bar width is the selection width times the progress: with a width of 20 and 30
			// of 60 energy converted, 10 pixels are filled, and the border below is drawn at full
			// width.
			g2.fillRect(toInteract.opar.position.x-(toInteract.selectionBox.width/2)-watchingPlayer.SCREEN.box.x, toInteract.opar.position.y-toInteract.selectionBox.height-Math.round(barHeight)-watchingPlayer.SCREEN.box.y, (int)Math.round(toInteract.selectionBox.width*(energyToConvert/(double)toInteract.opar.energy)), barHeight);

			Color borderColor=new Color(0, 0, 0, 120);
			g2.setColor(borderColor);		
			g2.drawRect(toInteract.opar.position.x-(toInteract.selectionBox.width/2)-watchingPlayer.SCREEN.box.x, toInteract.opar.position.y-toInteract.selectionBox.height-Math.round(barHeight)-watchingPlayer.SCREEN.box.y, toInteract.selectionBox.width, barHeight);
		}
	}

	public void runSkill()
	{
		if (timerToInteract==timeToInteract)
		{
			if (toInteract!=null && toInteract.opar.energy>0 && toInteract.opar.live && owner.player.visitedSoilMap.containsKey(toInteract.positionBlock.codedPosition))
			{
				// Distances use block positions and are compared squared: with range 100, a
				// squared distance of 9999 is in range and 10000 is not.
				int distance2=Trigonometry.twoPointSquaringDistance(owner.positionBlock.position, toInteract.positionBlock.position);
				if (distance2<range*range)
				{
					lastConverted=toInteract;
					owner.targets.clear();
					// With energy 45 and speed 10, progress goes 10, 20, 30, 40, 50 over five
					// calls, and the sixth call converts.
					if (energyToConvert>=toInteract.opar.energy)
					{
						timerToInteract=0;
						energyToConvert=0;
						interact();
					}
					else
					{
						energyToConvert+=conversionSpeed;
					}
				}
				else
				{
					// Leaving range discards progress, so conversion starts again from zero.
					energyToConvert=0;
					owner.skills.current=null;
				}
			}
			else
			{
				// An invalid, drained or dead target ends the skill and resets the delay.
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

	public void interact()
	{
		owner.targets.clear();
		toInteract.opar.angle=toInteract.opar.angle+Trigonometry.randInt(-15, 15);
		owner.skills.tryToExtendSkill(toInteract, owner, "attack");
		owner.sounds.runSounds("convert");
		// The target's cost is granted as experience only when the target belonged to another
		// player.
		if (!owner.player.equals(toInteract.player))
		{
			owner.opar.experience=owner.opar.experience+toInteract.cost;
		}
		toInteract.player.notificationPoints.add(new NotificationPoint(toInteract.opar.position, 30, "convert", owner, toInteract));

		// The old owner must be kept before reassigning, so its unit counts can be decreased
		// afterwards; the new owner's counts rise.
		Player previousPlayer=toInteract.player;
		toInteract.player=owner.player;
		previousPlayer.increaseDecreseCounts(toInteract.opar.name, toInteract, false);
		toInteract.player.increaseDecreseCounts(toInteract.opar.name, toInteract, true);
		// The converted object's own running skill is released, so it stops any interaction it was
		// carrying out.
		if (toInteract.skills.current!=null)
		{
			toInteract.skills.current.release();
		}
		toInteract=null;
		owner.skills.current=null;
	}
}
