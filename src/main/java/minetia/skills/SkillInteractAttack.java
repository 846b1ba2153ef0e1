/*
 * Melee form of the contact skill: each interact subtracts random damage between minDamage and
 * maxDamage from the target, jolts its angle, plays sounds and posts notifications to the target's
 * player. When the target's energy falls to zero it may grant experience and ends the skill. For
 * the owner's player an "attacking" label is drawn above the unit.
 */
package minetia.skills;

import minetia.GlobalVars;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Player;
import minetia.Trigonometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillInteractAttack extends SkillInteract
{
	int minDamage=10;
	int maxDamage=15;

	public SkillInteractAttack(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		for (int i=1; i<values.length; i++)
		{
		    char ch = values[i].charAt(0);
		    // "d10-15" gives a damage range of 10 to 15, while "d12" sets both bounds to 12; the
		    // base constructor has already read any "s" entry.
		    if (ch=='d')
		    {
		    	String[] val=values[i].substring(1,values[i].length()).split("-");
		    	if (val.length>1)
		    	{
		    		minDamage=Integer.parseInt(val[0]);
		    		maxDamage=Integer.parseInt(val[1]);
		    	}
		    	else
		    	{
		    		minDamage=Integer.parseInt(val[0]);
		    		maxDamage=minDamage;
		    	}
		    }
		}
	}

	public String getParametersInfo()
	{
		return super.getParametersInfo()+" dam("+minDamage+"-"+maxDamage+")";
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
			String info="attacking";
			// The x subtracts half the text width measured with the Tahoma font, which centers the
			// label above the owner.
			g2.drawString(info, owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x, owner.opar.position.y-5-(Math.round(owner.selectionBox.width/2))-watchingPlayer.SCREEN.box.y);
		}
	}

	public void interact()
	{
		owner.targets.clear();
		toInteract.opar.angle=toInteract.opar.angle+Trigonometry.randInt(-15, 15);
		toInteract.opar.energy=toInteract.opar.energy-Trigonometry.randInt(minDamage, maxDamage);
		owner.skills.tryToExtendSkill(toInteract, owner, "attack");
		owner.visibleToAttack=true;
		owner.sounds.runSounds("attack");
		toInteract.player.notificationPoints.add(new NotificationPoint(toInteract.opar.position, 30, "attack", owner, toInteract));
		if (toInteract.opar.energy<=0)
		{
			toInteract.sounds.runSounds("attack_die");
			// The target's cost is added as experience only when the defeated object belongs to
			// another player.
			if (!owner.player.equals(toInteract.player))
			{
				owner.opar.experience=owner.opar.experience+toInteract.cost;
			}
			toInteract.player.notificationPoints.add(new NotificationPoint(toInteract.opar.position, 30, "kill", owner, toInteract));
			// Clearing the target and the current skill stops runSkill from acting on the dead
			// object.
			toInteract=null;
			owner.skills.current=null;
		}
		if (GlobalVars.SERVER)
		{
			GlobalVars.GAME_SPEED=40;
		}
	}
}
