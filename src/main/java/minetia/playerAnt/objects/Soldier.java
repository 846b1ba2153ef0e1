/*
 * Defines the soldier unit: the constructor wires moving, attack and patrol skills, plus goHome in
 * "pc" mode, two skill buttons, sounds, stats, three parts and the starting room; checkLevel
 * raises level, attack and energy with experience, and setRoom sends a non-automatic player's
 * soldier to patrol a random block of its new room.
 */
package minetia.playerAnt.objects;

import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.Soil;
import minetia.SoilBlock;

public class Soldier extends Obj {

	public Soldier(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Soldier";
		
		this.cost = 10;
		
		opar.icon = "/data/pics/ant/soldier.png";
		opar.icon_multi = "/data/pics/ant/soldier_multi.png";
		
        //only in "pc" mode soldiers get the goHome skill
        if(player.mode.equals("pc")) {
            // Added only when the player's mode string equals "pc"; in any other mode the soldier
            // lacks goHome.
            this.skills.addSkill("goHome t50 d50");
        }
		
		this.skills.addSkill("moving");
		this.skills.addSkill("attack d120-140 s15");
		this.skills.addSkill("patrol");
		
		this.skillButtons.put("patrol", new GUI_button(15,100, 64,64, "/data/pics/skillButtPatrol.png", "patrol", "Set point or way to patrol.") {
			@Override
			public void onClick(boolean leftClick) {
				// Left click selects the patrol tool; any other click asks the tool selector to
				// reset patrol instead.
				if(leftClick) {
					player.TOOLS.selectSkillToUseTool("patrol");
				}
				else {
					player.TOOLS.selectSkillToReset("patrol");
				}
			}
		});
		
		this.skillButtons.put("attack", new GUI_button(15,100, 64,64, "/data/pics/skillButtAttack.png", "attack", "Force to attack.") {
			@Override
			public void onClick(boolean leftClick) {
				player.TOOLS.selectSkillToUseTool("attack");
			}
		});
		
		this.sounds.addSound("attack /data/sounds/attackSoldier.wav");
		this.sounds.addSound("attack_die /data/sounds/dieSoldier.wav");
		this.sounds.addSound("select /data/sounds/selectSoldier.wav");
		
		opar.velocity = 3;
		
		opar.maxEnergy = 1000;
		opar.energy = opar.maxEnergy;
		
		//eyeshot
		opar.eyeshot = 140;
		
		// Uses the eyeshot of 140 set just above.
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		Part p;
		
		p = new Part(opar, "p0,0 w8 h32 a0");
		this.parts.add(p);
		
		p = new Part(opar, "p0,12 w13 h13 a0");
		this.parts.add(p);
		
		p = new Part(opar, "p0,-14 w13 h16 a0");
		this.parts.add(p);
		
		this.setRoomFromNearBlocks("garden", true);
	}
	
	/**
	 * Thresholds 50, 150 and 300 are checked in order in one call, so a level-1 soldier with 200
	 * experience moves to level 3 with maxEnergy 1125, stopping there since 200 is not above 300.
	 */
	@Override
	public void checkLevel() {
		if(opar.level == 1 && opar.experience > 50) {
			HandyFunctions.changePartsDarkness(this, 0.8f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d125-145 s14");
			
			opar.maxEnergy = 1050;
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 2 && opar.experience > 150) {
			HandyFunctions.changePartsDarkness(this, 0.7f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d130-155 s13");
			
			opar.maxEnergy = 1125;
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 3 && opar.experience > 300) {
			HandyFunctions.changePartsDarkness(this, 0.6f);
			opar.level++;
			//new skills
			this.skills.addSkill("attack d140-165 s12");
			
			opar.maxEnergy = 1250;
			opar.energy = opar.maxEnergy;
		}
	}
	
	/**
	 * The superclass call runs first, so the room is set before getRoom is called below.
	 */
	public void setRoom(Room room) {
		super.setRoom(room);
		
		if(!player.automatic) {
			//after have been placed soldiers start patrolling
			Skill s = this.skills.tryToGetSkill("patrol");
			// Both null checks make this step do nothing when the soldier has no patrol skill or
			// the room yields no block.
			if(s != null) {
				SoilBlock sb = getRoom().getRandomSoilBlockFromRoom();
				if(sb != null) {
					//patrol to a random block of the room
					s.useSkill(this, sb.position, true);
				}
			}
		}
	}
}
