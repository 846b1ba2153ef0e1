/*
 * Defines the guard unit: the constructor wires three skills, two skill buttons, sounds, stats,
 * five body parts and the starting room, and checkLevel later raises the level in steps as
 * experience grows, darkening parts, adding a stronger attack skill and refilling energy.
 */
package minetia.playerAnt.objects;

import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class Guard extends Obj {

	public Guard(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Guard";
		
		this.cost = 18;
		
		opar.icon = "/data/pics/ant/guard.png";
		opar.icon_multi = "/data/pics/ant/guard_multi.png";
		
		this.skills.addSkill("moving");
		this.skills.addSkill("attack d130-150 s10");
		this.skills.addSkill("guard");
		
		// Both buttons ignore which mouse button was pressed and only hand the skill name to the
		// player's tool selector.
		this.skillButtons.put("attack", new GUI_button(15,100, 64,64, "/data/pics/skillButtAttack.png", "attack", "Force to attack.") {
			@Override
			public void onClick(boolean leftClick) {
				player.TOOLS.selectSkillToUseTool("attack");
			}
		});
		
		this.skillButtons.put("guard", new GUI_button(15,100, 64,64, "/data/pics/skillButtGuard.png", "guard", "Guard selected ant.") {
			@Override
			public void onClick(boolean leftClick) {
				player.TOOLS.selectSkillToUseTool("guard");
			}
		});
		
		this.sounds.addSound("attack /data/sounds/attackSoldier.wav");
		this.sounds.addSound("attack_die /data/sounds/dieSoldier.wav");
		
		opar.velocity = 4;
		
		opar.maxEnergy = 1600;
		opar.energy = opar.maxEnergy;
		
		//eyeshot
		opar.eyeshot = 150;
		
		// Computed after eyeshot is set to 150, so the circle uses that radius.
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		Part p;
		
		p = new Part(opar, "p-6,23 w2 h10 a345");
		this.parts.add(p);
		
		p = new Part(opar, "p6,23 w2 h10 a15");
		this.parts.add(p);
		
		p = new Part(opar, "p0,0 w8 h32 a0");
		this.parts.add(p);
		
		p = new Part(opar, "p0,12 w16 h13 a0");
		this.parts.add(p);
		
		p = new Part(opar, "p0,-14 w13 h16 a0");
		this.parts.add(p);
		
		this.setRoomFromNearBlocks("garden", true);
	}
	
	/**
	 * Levels are checked in order within one call, so a level-1 guard with 700 experience passes
	 * all three tests and ends at level 4 with maxEnergy 1800; at level 4 or above nothing
	 * changes.
	 */
	@Override
	public void checkLevel() {
		if(opar.level == 1 && opar.experience > 100) {
			HandyFunctions.changePartsDarkness(this, 0.8f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d135-150 s9");
			
			opar.maxEnergy = 1625;
			// Energy is refilled to the new maximum on each level up.
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 2 && opar.experience > 300) {
			HandyFunctions.changePartsDarkness(this, 0.7f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d135-155 s7");
			
			opar.maxEnergy = 1700;
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 3 && opar.experience > 600) {
			HandyFunctions.changePartsDarkness(this, 0.6f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d140-160 s5");
			
			opar.maxEnergy = 1800;
			opar.energy = opar.maxEnergy;
		}
	}
}
