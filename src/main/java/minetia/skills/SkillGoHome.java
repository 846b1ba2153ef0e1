/*
 * Sends a unit back to its room when its energy falls below a percentage threshold.
 * tryToActivateSkill recomputes energyState as a percentage of maxEnergy on each call. runSkill
 * waits timeToGoHome calls, then ends the skill. If the unit has a room, runSkill walks it to a
 * random block of that room when it is outside, or even when it is inside if the r option was
 * given.
 */
package minetia.skills;

import minetia.Obj;
import minetia.Player;
import minetia.Room;
import minetia.Skill;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillGoHome extends Skill{

	/**
	 * Percent of maxEnergy; the default 100 activates whenever energy is below full.
	 */
	double treshold = 100;
	
	double energyState = 100;

	int timeToGoHome = 0; 
	int timer = 0;
	
	boolean goRandomEver = false;
	
	public SkillGoHome(Obj owner, String name, String[] values)
	{
		super(owner, name, values);		
		
		// "t40" sets the threshold to 40 percent, "d5" waits 5 calls, and a token starting with r
		// enables moving within the room.
		for (int i = 1; i < values.length; i++) {
			
			char ch = values[i].charAt(0);
			
			if (ch == 't')
			{
				String val = values[i].substring(1, values[i].length());
				treshold = Double.parseDouble(val);
			}

			if (ch == 'd')
			{
				String val = values[i].substring(1, values[i].length());
				timeToGoHome = Integer.parseInt(val);
			}

			if (ch == 'r')
			{
				goRandomEver = true;
			}

		}

	}
	
	public String getParametersInfo() {

		
		return name+" energy treshold("+treshold+"/"+energyState+") delay("+timer+"/"+timeToGoHome+")";
		
	}

	
	public boolean tryToActivateSkill() {
		
		// The division is done in floating point, so 30 of 120 energy gives 25.0, which activates
		// for any threshold above 25.
		energyState = ((double)owner.opar.energy/owner.opar.maxEnergy)*100;
		
		if (energyState < treshold)
			return true;
		
		return false;
	}

	
	public void runSkill() {

		// With the default delay of 0, the move happens on the first call; current is cleared
		// before the move so the skill can activate again later.
		if (timer==timeToGoHome)
		{
			owner.skills.current = null;

			//send an unit home to restore
			Room r = owner.getRoom();
	    	
			if (r!=null)	
			{
				if (!r.isInRoom(owner.positionBlock))
				{
					owner.goToTarget(r.getRandomSoilBlockFromRoom().position);	
				}
				else if (goRandomEver)
				{
					owner.goToTarget(r.getRandomSoilBlockFromRoom().position);				
				}
			}

			
			
			timer = 0;
		}
		else
		{
			timer++;//count up to the delay by one increment
		}
	}

	
	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		

		
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.BLUE);
			

			Font font = new Font("Tahoma", Font.PLAIN, 12);
			   AffineTransform affineTransform = new AffineTransform();     
			      FontRenderContext frc = new FontRenderContext(affineTransform,true,true);      
		    		String info = "going home";
			    		
			g2.drawString(info,owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/2) - watchingPlayer.SCREEN.box.x, owner.opar.position.y - 5- Math.round(owner.selectionBox.width/2) - watchingPlayer.SCREEN.box.y);
			
			
		}

	}

}
