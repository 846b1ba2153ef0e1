/*
 * Gives the owner a limited lifetime: each runSkill call advances actualTime, and on the call
 * where it equals timeToDie the owner's energy is set to zero. For the owning player a gray
 * "dying" label is drawn above the unit.
 */
package minetia.skills;

import minetia.Obj;
import minetia.Player;
import minetia.Skill;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillLife extends Skill
{
	int actualTime=0;
	int timeToDie=1000;
	
	public SkillLife(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		for (int i=1; i<values.length; i++)
		{
		    char ch = values[i].charAt(0);
		    // "t500" sets the lifetime to 500 runSkill calls in place of the default 1000.
		    if (ch=='t')
		    {
		    	String val=values[i].substring(1,values[i].length());
		    	timeToDie=Integer.parseInt(val);
		    }
		}
	}

	public void runSkill()
	{
		actualTime++;
		// The equality test fires only once, on exactly the timeToDie-th call.
		if (actualTime==timeToDie)
		{
			owner.opar.energy=0;
		}
	}

	public void paintSkill(Graphics2D g2, Player watchingPlayer)
	{
		if (watchingPlayer.name.equals(owner.player.name))
		{
			g2.setColor(Color.GRAY);
	
			// Paint info.
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
			String info="dying";
			g2.drawString(info, owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x, owner.opar.position.y-5-(Math.round(owner.selectionBox.width/2))-watchingPlayer.SCREEN.box.y);
		}
	}
}
