/*
 * Makes a unit keep its distance from the nearest enemy. tryToActivateSkill counts calls up to
 * timeToTest, then looks up the closest enemy and activates when that enemy's block is within
 * distance of the owner's block. runSkill uses the closestEnemy found by that check. While the
 * enemy is alive, on a block the player has visited and still in range, runSkill moves the owner
 * to the nearby dug-out block farthest from it; otherwise it drops the enemy and ends the skill.
 * Both methods share the timerToTest counter.
 */
package minetia.skills;

import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Player;
import minetia.Skill;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillGetEnemyDistance extends Skill{

	int timerToTest = 0;
	/**
	 * timerToTest counts up to this and stays there until runSkill resets it, so while no enemy is
	 * in range the test repeats on every call.
	 */
	int timeToTest = 10;
	
	int distance = 100;
	
	Obj closestEnemy = null;
	
	int movement = 30;
	
	public SkillGetEnemyDistance(Obj owner, String name, String[] values)
	{		
		super(owner, name, values);
		
		for (int i = 1; i < values.length; i++) {
			
			char ch = values[i].charAt(0);
			
			if (ch == 't')
			{
				String val = values[i].substring(1, values[i].length());
				timeToTest = Integer.parseInt(val);
			}

			if (ch == 'd')
			{
				String val = values[i].substring(1, values[i].length());
				distance = Integer.parseInt(val);
			}

		}
	}
	
	public String getParametersInfo() {
		
		String targetName = "";
		
		if (closestEnemy!=null)
			targetName = " ("+closestEnemy.opar.name+")";
		
		return name+" distance("+distance+") delay("+(timeToTest-timerToTest)+"/"+timeToTest+") enemy("+targetName+")";
		
	}

	
	public boolean tryToActivateSkill() {

		
		if (timerToTest==timeToTest)
		{
			closestEnemy = HandyFunctions.tryToFindClosestEnemy(owner); //nearest enemy for owner player
		
			if (closestEnemy!=null)
			{
		
				// Squared distances avoid a square root: with distance 100, the enemy's block must
				// be less than 10000 squared units away.
				int dist2 = Trigonometry.twoPointSquaringDistance(owner.positionBlock.position, closestEnemy.positionBlock.position);
				
		    	if ( dist2 < distance*distance )
				{
					return true;
		    	
				}
		    }

		}
		else
		{
			timerToTest++;//count up to the test time by one increment
		}
		
		return false;
	}

	
	public void runSkill() {


		if (timerToTest==timeToTest)
		{
			if (closestEnemy.opar.live && owner.player.visitedSoilMap.containsKey(closestEnemy.positionBlock.codedPosition))
			{
				int dist2 = Trigonometry.twoPointSquaringDistance(owner.positionBlock.position, closestEnemy.positionBlock.position);
				if ( dist2 < distance * distance )
				{
							Point enemyImage = getFarestPoint(closestEnemy.opar.position);
							owner.goToTarget(enemyImage);
							// Resetting the counter keeps this retreat target for timeToTest more
							// calls before the next check.
							timerToTest = 0;
				  	 }
				else
				{
				  		owner.targets.clear();
				  		closestEnemy = null;//zrusit!
				  		
				  		timerToTest = 0;
				  		owner.skills.current = null;//zrusit
				  		// Out of range: the unit stops retreating and moves on to its next free
				  		// block.
				  		owner.goToNextFreeBlock();
				}
					
			}
			else//dead or hidden
			{
					closestEnemy = null;//zrusit!
			  		
			  		timerToTest = 0;
			  		owner.skills.current = null;//zrusit
				
			}
			
			
			
		}
		else
		{
			timerToTest++;//count up to the test time by one increment
		}


	}

	/**
	 * Only inactive near blocks count, and the one with the largest squared distance to the enemy
	 * wins; with none, the owner's own block position is returned, since dmax starts at 0 and the
	 * comparison is strict.
	 */
	private Point getFarestPoint(Point enemyPos)
	{
		Point p = owner.positionBlock.position;
		int dmax = 0;

		for (SoilBlock sb : owner.nearBlocks)
		{
			if (!sb.active)
			{
				int d2 = Trigonometry.twoPointSquaringDistance(sb.position, enemyPos);
				
				if (d2>dmax)
				{
					dmax = d2;
					p = sb.position;
				}
			}
		}
		
		return p;
	}
	

	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.GREEN);

			Font font = new Font("Tahoma", Font.PLAIN, 12);
			   AffineTransform affineTransform = new AffineTransform();     
			      FontRenderContext frc = new FontRenderContext(affineTransform,true,true);      
		    		String info = "getting distance";
			    		
			g2.drawString(info,owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/2) - watchingPlayer.SCREEN.box.x, owner.opar.position.y - 5- Math.round(owner.selectionBox.width/2) - watchingPlayer.SCREEN.box.y);
			
		}

	}

}
