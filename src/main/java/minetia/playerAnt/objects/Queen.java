/*
 * Defines the queen unit: the constructor wires a moving skill, a garden build skill with its
 * button, a garden room patrol, an egg reproduce skill, sounds, stats, six body parts and the
 * starting room, and checkLevel later adds faster build and reproduce variants as experience
 * passes each threshold.
 */
package minetia.playerAnt.objects;

import minetia.GUI_skillButton;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Skill;
import minetia.Soil;

public class Queen extends Obj {

	boolean angleOk = true;
	
	public Queen(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Queen";
		
		this.cost = 100;
		
		opar.icon = "/data/pics/ant/queen.png";
		opar.icon_multi = "/data/pics/ant/queen_multi.png";
		
		this.skills.addSkill("moving");
		
		// The Skill returned here gets rechargLength 600 and is then handed to the
		// GUI_skillButton, so the button receives the very object just configured.
		Skill s = this.skills.addSkill("build =garden s20 d20 e25");
		s.rechargLength = 600;
		this.skillButtons.put("build_garden", new GUI_skillButton(15,100, 64,64, "/data/pics/skillButtGarden.png", "fungalGarden", "Establish fungal garden.", s) {
			@Override
			public void onClick(boolean leftClick) {
				// The button sends the name "build", not the map key "build_garden".
				player.TOOLS.selectSkillToUseTool("build");
			}
		});
		
		this.skills.addSkill("roomPatrol =garden");
		
		this.skills.addSkill("reproduce t100 +egg =garden $");
		
		this.sounds.addSound("attack_die /data/sounds/dieQueen.wav");
		this.sounds.addSound("build_garden /data/sounds/buildGarden.wav");
		this.sounds.addSound("select /data/sounds/selectQueen.wav");
		
		opar.maxEnergy = 10000;
		opar.energy = opar.maxEnergy;
		opar.velocity = 1;
		
		//eyeshot
		opar.eyeshot = 120;
		
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		//body parts
		this.parts.add(new Part(opar, "p0,10 w10 h22 a0"));
		
		this.parts.add(new Part(opar, "p0,26 w14 h12 a0"));
		
		this.parts.add(new Part(opar, "p0,-12 w14 h36 a0"));

		this.parts.add(new Part(opar, "p0,-12 w20 h30 a0"));
		
		this.parts.add(new Part(opar, "p0,-8 w24 h8 a0"));
		this.parts.add(new Part(opar, "p0,-16 w24 h8 a0"));
		
		this.setRoomFromNearBlocks("garden", true);
	}
	
	/**
	 * Tests run in order within one call, so a level-1 queen with 650 experience goes straight to
	 * level 4 and ends with maxEnergy 12000, full energy and velocity 2; at level 4 or above
	 * nothing changes.
	 */
	@Override
	public void checkLevel() {
		//new skills for every level up
		if(opar.level == 1 && opar.experience > 50) {
			HandyFunctions.changePartsDarkness(this, 0.8f);
			opar.level++;
			//new skills
			this.skills.addSkill("build =garden s20 d19 e25");
			this.skills.addSkill("reproduce t95 +egg =garden $");
			
			opar.maxEnergy = 10500;
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 2 && opar.experience > 300) {
			HandyFunctions.changePartsDarkness(this, 0.7f);
			opar.level++;
			//new skills
			this.skills.addSkill("build =garden s20 d18 e25");
			this.skills.addSkill("reproduce t90 +egg =garden $");
			
			opar.maxEnergy = 12000;
			opar.energy = opar.maxEnergy;
		}
		
		if(opar.level == 3 && opar.experience > 600) {
			HandyFunctions.changePartsDarkness(this, 0.6f);
			opar.level++;
			//new skills
			this.skills.addSkill("build =garden s20 d17 e25");
			this.skills.addSkill("reproduce t80 +egg =garden $");
			
			// maxEnergy stays at 12000 from level 3, so this step only refills energy and doubles
			// velocity from 1 to 2.
			opar.maxEnergy = 12000;
			opar.energy = opar.maxEnergy;
			opar.velocity = 2;
		}
	}
	
	
}
