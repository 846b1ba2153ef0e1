/*
 * Runs a unit's digging job. useSkill marks blocks around a click into the local table and also
 * records them in the player's private dig table. Each tick, runSkill picks the nearest reachable
 * marked block, walks next to it, and every speedDelay ticks strikes it for digDamage until its
 * energy runs out and it is deactivated. tryToActivateSkill picks the work set first: the local
 * table if it has entries, otherwise the player's global dig table. Removals from toDig therefore
 * change whichever table is in use, and release only sets a flag that runSkill acts on at the end
 * of its tick.
 */
package minetia.skills;

import minetia.GUI;
import minetia.GlobalVars;
import minetia.HandyFunctions;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.PathFinder;
import minetia.Player;
import minetia.Skill;
import minetia.Soil;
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
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SkillDig extends Skill{

	/**
	 * Holds a reference to either toDigLocal or TOOLS.toDigGlobal, assigned in tryToActivateSkill,
	 * not a copy.
	 */
	ConcurrentHashMap<SoilBlock, Boolean> toDig = new ConcurrentHashMap<SoilBlock, Boolean>();
	
	public ConcurrentHashMap<SoilBlock, Boolean> toDigLocal = new ConcurrentHashMap<SoilBlock, Boolean>();
	
	SoilBlock actualBlock = null;

	int surround = 25;
	Color selColor = new Color(0, 255, 0, 100);
	Color selColorBorder = new Color(0, 155, 0, 100);
		
	/**
	 * Ticks counted toward speedDelay; reset after each strike and when a target is abandoned
	 * after a failed path.
	 */
	int timeToDig = 0;

	int digDamage = 10;
	
	int speedDelay = 10;
	
	boolean localDig = false;
	
	boolean autoFortify = false;
	
	/**
	 * Set by release and acted on at the end of runSkill.
	 */
	private boolean toRelease = false;
	
	public SkillDig(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
		
		// "d20" sets digDamage to 20, "s5" sets speedDelay to 5, and a token starting with f
		// enables autoFortify; token 0 is skipped.
		for (int i = 1; i < values.length; i++) {
			
			char ch = values[i].charAt(0);
			
			if (ch == 'd')
			{
				String val = values[i].substring(1, values[i].length());
				digDamage = Integer.parseInt(val);
			}

			if (ch == 's')
			{
				String val = values[i].substring(1, values[i].length());
				speedDelay = Integer.parseInt(val);
			}
			
			if (ch == 'f')
			{
				autoFortify = true;
			}

		}
		
	}
	
	public String getParametersInfo() {
		
		return name+" size-local("+toDigLocal.size()+") dam("+digDamage+") delay("+speedDelay+") autofortify("+autoFortify+")";
		
	}

	public boolean tryToActivateSkill() {
		
		if (toDigLocal.size()>0) 
		{
			toDig = toDigLocal;
			localDig = true;
		}
		else
		{
			// With no local selection the unit works from the player's shared global table.
			toDig = owner.player.TOOLS.toDigGlobal;
			localDig = false;
			
		}

		if (toDig.size()>0) {
			return true;
		}
		else
			return false;
	}

	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN) {
		
		SoilBlock sb = owner.ground.getBlockByPos(mousePos);
		
		if (sb!=null && sb.active)
		{
	        Stroke oldStroke = g2.getStroke();
	        
	        g2.setStroke(new BasicStroke(
                    2.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
	        
	        g2.setColor(Color.GREEN);
	        
	        g2.drawOval(mousePos.x - SCREEN.box.x - surround, mousePos.y - SCREEN.box.y -surround, surround+surround, surround+surround);

	        g2.setStroke(oldStroke);
		}
		else
		{
	        Stroke oldStroke = g2.getStroke();
	        
	        g2.setStroke(new BasicStroke(
                    2.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
	        
	        g2.setColor(Color.RED);
	        
	        g2.drawOval(mousePos.x - SCREEN.box.x - surround, mousePos.y - SCREEN.box.y -surround, surround+surround, surround+surround);

	        g2.setStroke(oldStroke);			
		}
		
	}
	
	/**
	 * Each local block also goes into the player's private table; runSkill drops local entries
	 * that have left that table, and release removes them from it.
	 */
	private void addLocalBlockToDig(SoilBlock sb)
	{
		toDigLocal.put(sb, true);
		owner.player.TOOLS.toDigPrivate.put(sb, true);
	}
	
	public void useSkill(Obj o, Point p, boolean hidden) {

		SoilBlock sb = owner.ground.getBlockByPos(p);
		
		if (sb==null)
		{
			Soil ground = owner.player.TOOLS.ground;
			sb = ground.AddSoilBlock(Soil.positionToBlockCentre(p), true);
		}
		
		
		actualBlock = sb;
		addLocalBlockToDig(sb);
		
		owner.player.TOOLS.ground.addHiddenBlocksInCircleAroundCenterBlock(sb, surround);
		
        //adding blocks around by new radius
    	ArrayList<SoilBlock> selectedBlocks = owner.ground.getBlocksInCircleAroundCenterBlock(sb, surround);
        
        for (SoilBlock sel : selectedBlocks)
        {
        	
			if (!owner.player.visitedSoilMap.containsKey(sel.codedPosition))//only these, what are unknown yet, or are already activated
			{
				addLocalBlockToDig(sel);						
			}
			else
			{
				if (sel.active)
					addLocalBlockToDig(sel);		
			}
		
        }

    	owner.targets.clear();
    	HandyFunctions.goToNearActualBlock(actualBlock, owner);
    	
        System.out.println("Dig used "+surround);

		
	}

	
	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.GRAY);
			
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			   AffineTransform affineTransform = new AffineTransform();     
			      FontRenderContext frc = new FontRenderContext(affineTransform,true,true);      
		    		String info = "digging";
			    		
			g2.drawString(info,owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/2) - watchingPlayer.SCREEN.box.x, owner.opar.position.y - 5- Math.round(owner.selectionBox.width/2) - watchingPlayer.SCREEN.box.y);
			
		}
	}

	
	public void release() {
		toRelease = true;
	}
	
	public void runSkill()
	{
		
    	if (toDig.size() > 0)
    	{// drop local blocks that are no longer in the private table
    		// ConcurrentHashMap allows removal while iterating, which matters when toDig and
    		// toDigLocal are the same map.
    		for (SoilBlock sb : toDig.keySet())
    		{	
    			if (!owner.player.TOOLS.toDigPrivate.containsKey(sb))
    			{
    				toDigLocal.remove(sb);
    			}
    		}
    	
    	}
    	
    	
		// A failed path search abandons the target and clears the current skill so a new block can
		// be chosen; the flag is reset so this happens once.
		if (owner.path.nonreacheable)
		{
			owner.path.nonreacheable = false;
			owner.skills.current = null; //try again
			actualBlock = null;
			timeToDig = 0;
		}
		
		
		// A target that is already dug out, or is rock, is dropped from the work set and cleared.
		if (actualBlock!=null && !actualBlock.active)
		{
			toDig.remove(actualBlock);
			owner.skills.current = null; //try again
			actualBlock = null;
		}

		if (actualBlock!=null && actualBlock.rock)
		{
			toDig.remove(actualBlock);
			owner.skills.current = null; //try again
			actualBlock = null;
		}
		
		if (actualBlock!=null)
		{
			
			boolean digging = false;
		
				// Once timeToDig reaches speedDelay, it is reset only by a strike, so if the unit
				// is not yet next to the target, the strike is retried on every following tick.
				if (timeToDig>=speedDelay)
				{
					// The owner must stand on one of the target's neighbour blocks; empty
					// neighbour slots are skipped.
					for (SoilBlock n : actualBlock.neighbors)
					{
						if (n!=null && n.equals(owner.positionBlock))
						{
							owner.targets.clear();
							owner.path.searching = false;
							timeToDig = 0;
							digging = true;
							
							
							
							// The owner's own fortification takes digDamage*30, which is 300 at
							// the default 10. An unfortified block takes digDamage. An opponent's
							// fortification goes through oponentFortification.
							if (actualBlock.playerFortified.equals(owner.player.name))
							{
								actualBlock.energyForDigging = actualBlock.energyForDigging - digDamage*30; 
							}
							else if (actualBlock.playerFortified.isEmpty())
							{
								actualBlock.energyForDigging = actualBlock.energyForDigging - digDamage; 
							}
							else
								oponentFortification(actualBlock);
							
							owner.sounds.runSounds("dig");
							
							if (actualBlock.energyForDigging<=0)
							{
							   if (actualBlock.active&&actualBlock!=null)
							   {
								   if (autoFortify)
									   owner.ground.fortifyBlocksInCircleAroundCenterBlock(actualBlock, owner.player.name, 30, 300);
								   
								   owner.ground.deactivate(actualBlock);
								   owner.opar.experience++;
								   owner.sounds.runSounds("digBlock");
								   
								   owner.player.notificationPoints.add(new NotificationPoint(owner.opar.position, 15, "dig", owner, null));
								   
								   // Grain is found when randInt(1, round(2/p)) returns 1; with
								   // grainFoundProbability 0.5 the draw is between 1 and 4. A zero
								   // probability skips the draw.
								   if (actualBlock.grainFoundProbability>0&&Trigonometry.randInt(1, Math.round(2/actualBlock.grainFoundProbability))==1)
								   {
									   owner.player.getGrain(actualBlock);
								   }
								   
							   }
							   if (actualBlock!=null)
							   {
								   toDig.remove(actualBlock);
							   }
							   // Clearing current lets the skill activate again and move on to the
							   // next block.
							   owner.skills.current = null; //try again

							}
							
						}
					}

				}
				else
					timeToDig ++;
			
				// When not striking and the unit is idle, the nearest reachable block in the work
				// set becomes the target. A local job with no reachable block left clears its
				// table, which ends it, and an empty work set ends the skill.
				if (!digging && owner.targets.isEmpty()&& !owner.path.searching)
				{
			    	if (toDig.size() > 0)
			    	{
			    		
			    			actualBlock = PathFinder.getClosestAccessibleSoilBlocks(toDig, owner.player.visitedSoilMap, owner.opar.position);	
				    	
			    			if (localDig&&actualBlock==null)
			    			{
			    				toDig.clear();
			    			}

			    	}
			    	else
			    	{
			    		owner.skills.current = null;
			    	}
		    
					HandyFunctions.goToNearActualBlock(actualBlock, owner);
						
				}
	
			
		}
		else if (owner.targets.isEmpty()&& !owner.path.searching)
		{
	    	// With no target at all, the same selection runs; an empty work set here also resets
	    	// the strike counter.
	    	if (toDig.size() > 0)
	    	{
	    		
	    			actualBlock = PathFinder.getClosestAccessibleSoilBlocks(toDig, owner.player.visitedSoilMap, owner.opar.position);	
		    	
	    			if (localDig&&actualBlock==null)
	    			{
	    				toDig.clear();
	    			}

	    	}
	    	else
	    	{
	    		owner.skills.current = null;
	    		timeToDig = 0;
	    	}
		}
		
	    	
    	// Deferred release: local blocks leave the private table and the local job is reset only
    	// after this tick's work is done.
    	if (toRelease)
    	{
    		for (SoilBlock sb : toDigLocal.keySet())
    		{
    			owner.player.TOOLS.toDigPrivate.remove(sb);
    		}
    		
    		
    		toDigLocal.clear();
    		actualBlock = null;
    		owner.skills.current = null;	
    		timeToDig = 0;
    		toRelease = false;
    	}
	}

	

	
	/**
	 * The block loses digDamage, then the first neighbour with the same fortifier and more than
	 * digDamage/2 energy hands that half back. With digDamage 10, the block loses a net 5 and that
	 * neighbour loses 5. Integer halving means a digDamage of 1 moves nothing.
	 */
	private void oponentFortification(SoilBlock b) {

		b.energyForDigging = b.energyForDigging - digDamage;
		
		for (SoilBlock sb : b.neighbors) {
			if (sb!=null)//a neighbor slot can be empty
			{
				if (sb.playerFortified.equals(b.playerFortified) && sb.energyForDigging>digDamage/2) {
					b.energyForDigging = b.energyForDigging + digDamage/2;
					sb.energyForDigging = sb.energyForDigging - digDamage/2;
					break;
				}
			}
		}

		// When the block breaks, the player who fortified it, if still listed, gets an invasion
		// notification at the block; on the server GAME_SPEED is also set to 40.
		if (b.energyForDigging <= 0)
		{
			Player p = owner.player.players.players.get(b.playerFortified);
			//check if player is still in game
			if (p!=null)
			{
				p.notificationPoints.add(new NotificationPoint(b.position, 30, "invasion", owner, null));
				if (GlobalVars.SERVER)
					GlobalVars.GAME_SPEED = 40;
			}
		}
	}
}
