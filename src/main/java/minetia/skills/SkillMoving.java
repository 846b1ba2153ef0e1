/*
 * Moves the owner to one clicked point. useSkill stores the point, releases whatever skill was
 * current, clears the owner's targets and makes this skill current. runSkill then waits until the
 * owner has no targets and no path search is running. At that point it hands the point to
 * goToTarget once and drops it. On the next idle tick it clears skills.current, which ends the
 * command.
 */
package minetia.skills;

import minetia.GUI;
import minetia.Obj;
import minetia.Player;
import minetia.Skill;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public  class SkillMoving extends Skill{
	Point target = null;	
	int pathIndex=0;
	
	public SkillMoving(Obj owner,String name,String[] values){
		super(owner, name,values);
		// Index 0 is skipped, and only tokens starting with 'p' are read, in the form "px,y": for
		// example "p120,45" sets the target to (120,45). A 'p' token with fewer than two comma
		// parts is ignored.
		for(int i=1;i<values.length;i++){
			char ch = values[i].charAt(0);
			if(ch=='p'){
				String[] val = values[i].substring(1,values[i].length()).split(",");
				if(val.length>1) target = new Point(Integer.parseInt(val[0]), Integer.parseInt(val[1]));
			}
		}
	}
	
	public String getParametersInfo(){
		String tPos = "";
		if(target!=null)tPos = target.toString();
		return name+" target("+tPos+")";
	}
	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN){
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GREEN);
		// The circle is 30 pixels wide and centred on the mouse. Subtracting SCREEN.box turns map
		// coordinates into screen coordinates.
		g2.drawOval(mousePos.x-SCREEN.box.x-15,mousePos.y-SCREEN.box.y-15,30,30);
    	g2.setStroke(oldStroke);
	}
	
	public void useSkill(Obj o, Point p, boolean hidden){
		// The previous current skill is released before this one takes over, so two skills never
		// drive the owner at once.
		if(owner.skills.current!=null){
			owner.skills.current.release();
		}
		owner.targets.clear();
		target = p;	
		owner.skills.current = this;
		if(!hidden){
			owner.player.TOOLS.activeToolLeft = null;
		}
	}
	
	public boolean tryToActivateSkill(){
		if(target!=null) return true;
		return false;
	}
	
	public void runSkill(){
		// Waiting for an empty target list and a finished path search stops the target from being
		// handed over again while the owner is still routing.
		if(owner.targets.isEmpty() && !owner.path.searching ){
			if(target!=null){
				owner.goToTarget(target);
				target = null;
			} else {
				owner.skills.current = null;
			}
		}
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer){
		if(watchingPlayer.name.equals(owner.player.name)){
    		g2.setColor(Color.BLUE);
    		Font font = new Font("Tahoma", Font.PLAIN, 12);
    		AffineTransform affinetransform = new AffineTransform();
    		FontRenderContext frc = new FontRenderContext(affinetransform,true,true);
    		String info = "moving";
    		// The label is centred by subtracting half its rendered width. It sits 5 pixels above
    		// the top of the selection box, which is half the box width above the owner's
    		// position.
    		g2.drawString(info,owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x,owner.opar.position.y-5-Math.round(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y);
		}
	}
	

}
