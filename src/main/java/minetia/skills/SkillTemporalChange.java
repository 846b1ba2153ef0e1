/*
 * Applies a timed change to the owner and then undoes it and removes itself by the name
 * "tempChange". The change is one of: switching the owner to another player, setting its velocity,
 * or adding energy each tick. On the first tick the old player name or velocity is saved into the
 * aux fields. The change lasts until timer reaches duration, and then the saved values are
 * restored.
 */
package minetia.skills;

import minetia.GlobalVars;
import minetia.Obj;
import minetia.Player;
import minetia.Skill;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.HashSet;

public  class SkillTemporalChange extends Skill {
	int timer=0;
	int duration = 100;
	String variable = "";
	String value = "";
	HashSet<String> objToChange = new HashSet<String>();
	String auxPlayerName="";
	int auxVelocity=0;
	
	public SkillTemporalChange(Obj owner,String name,String[] values){
		super(owner, name,values);
		// Token prefixes: 't' sets the duration, '>' the variable name, '=' the value, and each
		// '-' token adds one object name to the filter set.
		for(int i=1;i<values.length;i++){
			char ch = values[i].charAt(0);
			if(ch=='t'){
				String val = values[i].substring(1,values[i].length());
				duration =Integer.parseInt(val);
			}
			if(ch=='>'){
				variable = values[i].substring(1,values[i].length());
			}
			if(ch=='-'){
				String val = values[i].substring(1,values[i].length());
				objToChange.add(val);
			}
			if(ch=='='){
				value = values[i].substring(1,values[i].length());
			}
		}
	}
	
	public void runSkill(){
		
		// An empty filter set applies the change to any owner; otherwise the owner's object name
		// must be in the set.
		if(objToChange.contains(owner.opar.name) || objToChange.isEmpty()){
			if(timer==0){
				timer++;
				//Makes temporal change but only to those effects which must stay on the object
				if(variable.equals("player")){
					auxPlayerName=owner.player.name;
					Player p =  GlobalVars.form.game.map.players.players.get(value);
					if(p!=null){
						owner.player.increaseDecreseCounts(owner.opar.name,owner,false);
						p.increaseDecreseCounts(owner.opar.name, owner,true);
						owner.player=p;
					}
					return;
				}
				if(variable.equals("velocity")){
					auxVelocity=owner.opar.velocity;
					owner.opar.velocity = Integer.parseInt(value);
					return;
				}	
			}
			// With duration 100 the first tick sets timer to 1, and the following ticks raise it
			// to 100. The tick after that restores the saved state and removes the skill.
			if(timer<duration){
				timer++;
				//for durations effects
				if(variable.equals("regenerate")&& owner.opar.energy<owner.opar.maxEnergy){
					owner.opar.energy+=Integer.parseInt(value);
				}
			}else{
				// The reverse switch reuses the same count bookkeeping, using the player name
				// saved in auxPlayerName on the first tick.
				if(variable.equals("player")){
					Player p =  GlobalVars.form.game.map.players.players.get(auxPlayerName);
					if(p!=null){
						owner.player.increaseDecreseCounts(owner.opar.name,owner,false);
						p.increaseDecreseCounts(owner.opar.name, owner,true);
						owner.player=p;
					}
				}
				if(variable.equals("velocity")){
					owner.opar.velocity=auxVelocity;
				}
				owner.skills.tryToRemoveSkill("tempChange");
			}
		}	
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer){
		if(watchingPlayer.name.equals(owner.player.name)){
    		g2.setColor(Color.GRAY);
    		Font font = new Font("Tahoma", Font.PLAIN, 12);
    		AffineTransform affinetransform = new AffineTransform();
    		FontRenderContext frc = new FontRenderContext(affinetransform,true,true);
    		String info = "...";
    		g2.drawString(info,owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x,owner.opar.position.y-5-Math.round(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y);
		}
	}
}
