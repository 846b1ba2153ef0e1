/*
 * Marks a circular patch of soil for congesting and walks the unit toward it. useSkill fills the
 * public toCongestLocal table with the block under the click and the qualifying blocks around it.
 * tryToActivateSkill points toCongest at that table and reports whether anything is marked.
 * release empties the table and clears the owner's current skill. The paint methods draw a green
 * or red targeting circle under the mouse, and a grey label above the unit for its own player.
 */
package minetia.skills;

import minetia.GUI;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Player;
import minetia.Skill;
import minetia.Soil;
import minetia.SoilBlock;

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

public class SkillCongest extends Skill{

	/**
	 * Work set; when toCongestLocal has entries, tryToActivateSkill makes this the same map
	 * object, and when it is empty this map is left as it was.
	 */
	ConcurrentHashMap<SoilBlock, Boolean> toCongest = new ConcurrentHashMap<SoilBlock, Boolean>();
	
	public ConcurrentHashMap<SoilBlock, Boolean> toCongestLocal = new ConcurrentHashMap<SoilBlock, Boolean>();
	
	SoilBlock actualBlock = null;

	/**
	 * Radius used both for the circle drawn under the mouse and for the block search around the
	 * clicked block.
	 */
	int surround = 25;
	
	int congestAmount = 10;
	
	int timeToCongest = 0;

	int speedDelay = 10;
	
	boolean localCongest = false;
	
	boolean autoFortify = false;
			
	public SkillCongest(Obj owner, String name, String[] values)
	{
		super(owner, name, values);
	
		// Token 0 is skipped; each later token is a one-letter key plus a number, so "a15" sets
		// congestAmount to 15 and "s5" sets speedDelay to 5, while any token starting with f turns
		// autoFortify on. A non-numeric tail makes parseInt throw NumberFormatException, and an
		// empty token makes charAt throw.
		for (int i = 1; i < values.length; i++) {
			
			char ch = values[i].charAt(0);
			
			if (ch == 'a')
			{
				String val = values[i].substring(1, values[i].length());
				congestAmount = Integer.parseInt(val);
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
		return name+" size-local("+toCongestLocal.size()+") dam("+congestAmount+") delay("+speedDelay+") autofortify("+autoFortify+")";
	}

	
	public boolean tryToActivateSkill() {
		
		if (toCongestLocal.size()>0) 
		{
			toCongest = toCongestLocal;
			localCongest = true;
		}
		else
		{
			localCongest = false;
			
		}

		if (toCongest.size()>0) {
			return true;
		}
		else
			return false;
	}

	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN) {
		
		// Green only over an existing, active block; no block or an inactive one gives red.
		SoilBlock sb = owner.ground.getBlockByPos(mousePos);
		
		if (sb!=null && sb.active)
		{
	        Stroke oldStroke = g2.getStroke();
	        
	        g2.setStroke(new BasicStroke(
                    2.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
	        
	        g2.setColor(Color.GREEN);
	        
	        // Subtracting the screen box origin turns world coordinates into screen ones, and
	        // offsetting by surround centres the 2*surround-wide oval on the mouse.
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
	
	private void addLocalBlockToCongest(SoilBlock sb)
	{
		toCongestLocal.put(sb, true);
	}
	
	public void useSkill(Obj o, Point p, boolean hidden) {

		SoilBlock sb = owner.ground.getBlockByPos(p);
		
		// Clicking where no block exists creates one at the centre of the block cell holding p in
		// the player's tool ground, so the rest of the method always has a block to work from.
		if (sb==null)
		{
			Soil ground = owner.player.TOOLS.ground;
			sb = ground.AddSoilBlock(Soil.positionToBlockCentre(p), true);
		}
		
		
		actualBlock = sb;
		addLocalBlockToCongest(sb);
		
		// The tool ground gets hidden blocks in the circle before the owner's ground is searched
		// with the same radius.
		owner.player.TOOLS.ground.addHiddenBlocksInCircleAroundCenterBlock(sb, surround);
		
        //adding blocks around by new radius
    	ArrayList<SoilBlock> selectedBlocks = owner.ground.getBlocksInCircleAroundCenterBlock(sb, surround);
        
        for (SoilBlock sel : selectedBlocks)
        {
        	
			if (!owner.player.visitedSoilMap.containsKey(sel.codedPosition))//only these, what are unknown yet, or are already activated
			{
				addLocalBlockToCongest(sel);						
			}
			else
			{
				if (sel.active)
					addLocalBlockToCongest(sel);		
			}
		
        }

    	// Old targets are dropped so the owner heads straight for the newly marked block.
    	owner.targets.clear();
    	HandyFunctions.goToNearActualBlock(actualBlock, owner);
    	
        System.out.println("Congest used "+surround);

		
	}

	
	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.GRAY);
			
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			   AffineTransform affineTransform = new AffineTransform();     
			      FontRenderContext frc = new FontRenderContext(affineTransform,true,true);      
		    		String info = "congesting";
			    		
			// The font only measures the label width for horizontal centring; the baseline sits 5
			// pixels plus half the selection box width above the unit, so a width of 20 puts it 15
			// pixels up.
			g2.drawString(info,owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/2) - watchingPlayer.SCREEN.box.x, owner.opar.position.y - 5- Math.round(owner.selectionBox.width/2) - watchingPlayer.SCREEN.box.y);
			
		}
	}

	
	public void release() {

		for (SoilBlock sb : toCongestLocal.keySet())
		{
			owner.player.TOOLS.toDigPrivate.remove(sb);
		}
		
		
		toCongestLocal.clear();
		actualBlock = null;
		owner.skills.current = null;	
		timeToCongest = 0;
	}
	
	public void runSkill()
	{
		
	}
	
}
