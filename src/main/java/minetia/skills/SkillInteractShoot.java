/*
 * Ranged form of the attack: once the target is in range, runSkill fixes the start and end points
 * of a bullet and sets fire. Each later call moves the bullet up to bulletSpeed steps along the
 * line, until it meets an active block or reaches the aimed point. Damage is then applied if the
 * bullet stopped on or next to the target's block, with a bonus for a direct hit. While out of
 * range, the owner follows the target as in the contact skill.
 */
package minetia.skills;

import minetia.GUI;
import minetia.GlobalVars;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Player;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillInteractShoot extends SkillInteractAttack
{
	int range=100;
	int movement=20;
	/**
	 * True while a bullet is in flight; during that time runSkill only advances the bullet and
	 * skips the range checks.
	 */
	boolean fire=false;
	int bulletSpeed=20;
	Point bulletPos;
	Point targetPos;
	
	public SkillInteractShoot(Obj owner, String name, String[] values)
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
		}
	}

	public String getParametersInfo()
	{
		return super.getParametersInfo()+" range("+range+")";
	}

	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN)
	{
		Stroke oldStroke=g2.getStroke();
		g2.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.RED);
		g2.drawOval(mousePos.x-SCREEN.box.x-surround, mousePos.y-SCREEN.box.y-surround, surround+surround, surround+surround);
		g2.setStroke(oldStroke);
	}

	public void runSkill()
	{
		if (timerToInteract==timeToInteract)
		{
			if (fire)
			{
				interact();
			}
			else if (toInteract!=null && toInteract.opar.live && owner.player.visitedSoilMap.containsKey(toInteract.positionBlock.codedPosition))
			{
				int distance2=Trigonometry.twoPointSquaringDistance(owner.positionBlock.position, toInteract.positionBlock.position);
				// Within range the owner stops its movement and fires instead of following.
				if (distance2<range*range)
				{
					owner.targets.clear();
					fire=true;
					bulletPos=new Point(owner.positionBlock.position.x, owner.positionBlock.position.y);
					// The target position is copied at firing, so the bullet flies to where the
					// target stood, not to where it later moves.
					targetPos=new Point(toInteract.positionBlock.position.x, toInteract.positionBlock.position.y);
				}
				else if (follow==followDelay)
				{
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

	public void paintSkill(Graphics2D g2, Player watchingPlayer)
	{
		if (fire)
		{
			g2.setColor(new Color(0, 255, 0, 150));
			// While fire is true, the bullet is drawn as a 10-pixel green disc centered on
			// bulletPos.
			g2.fillOval(bulletPos.x-watchingPlayer.SCREEN.box.x-5, bulletPos.y-watchingPlayer.SCREEN.box.y-5, 10, 10);
		}
		if (watchingPlayer.name.equals(owner.player.name))
		{
			g2.setColor(Color.RED);

			// Paint info.
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
			String info="shooting";
			g2.drawString(info, owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x, owner.opar.position.y-5-(Math.round(owner.selectionBox.width/2))-watchingPlayer.SCREEN.box.y);
		}
	}

	public void interact()
	{
		boolean stop=false;
		// Each step comes from getNextLinePoint toward targetPos; if neither stop condition occurs
		// within bulletSpeed steps, fire stays true and the flight resumes on the next call.
		for (int move=0; move<bulletSpeed; move++)
		{
			bulletPos=Trigonometry.getNextLinePoint(bulletPos.x, bulletPos.y, targetPos.x, targetPos.y);
			SoilBlock sb=owner.ground.getBlockByPos(bulletPos);
			if (sb.active)
			{
				stop=true;
				// When an active block stops the bullet, the owner is sent toward the aimed point.
				owner.goToTarget(targetPos);
				break;
			}
			else if (bulletPos.x==targetPos.x && bulletPos.y==targetPos.y)
			{
				stop=true;
				break;
			}
		}
		if (stop && toInteract!=null)
		{
			timerToInteract=0; // reset timer

			SoilBlock sb=owner.ground.getBlockByPos(bulletPos);
			boolean hit=false;
			int bonusDamage=0;
			// Stopping on the target's own block adds 25 bonus damage, and a neighbouring block
			// hits without the bonus; a roll of 12 thus removes 37 energy on a direct hit.
			if (sb!=null)
			{
				if (sb.equals(toInteract.positionBlock))
				{
					hit=true;
					bonusDamage=25;
				}
				else
				{
					for (SoilBlock neighbor: toInteract.positionBlock.neighbors)
					{
						if (neighbor.equals(sb))
						{
							hit=true;
							break;
						}
					}
				}
			}
			if (hit)
			{
				toInteract.opar.angle=toInteract.opar.angle+Trigonometry.randInt(-15, 15);
				toInteract.opar.energy=toInteract.opar.energy-Trigonometry.randInt(minDamage, maxDamage)-bonusDamage;
				toInteract.player.notificationPoints.add(new NotificationPoint(toInteract.opar.position, 30, "attack", owner, toInteract));
			}
			// The sound and visibility are set even when the bullet misses.
			owner.visibleToAttack=true;
			owner.sounds.runSounds("attack");
			if (toInteract.opar.energy<=0)
			{
				toInteract.sounds.runSounds("attack_die");
				if (!owner.player.equals(toInteract.player))
				{
					owner.opar.experience=owner.opar.experience+toInteract.cost;
				}
				toInteract.player.notificationPoints.add(new NotificationPoint(toInteract.opar.position, 30, "kill", owner, toInteract));
				toInteract=null;
				owner.skills.current=null;
			}
			if (GlobalVars.SERVER)
			{
				GlobalVars.GAME_SPEED=40;
			}
			
			// Reset bullet.
			fire=false;
		}
	}
}
