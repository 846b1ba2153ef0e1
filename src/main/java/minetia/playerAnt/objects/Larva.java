/*
 * Defines the larva unit, a slow moving object with a moving skill and a garden room patrol skill,
 * six body parts and 30 energy, placed in its room from the blocks near it.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class Larva extends Obj {

	public Larva(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Larva";
		
		this.cost = 1;
		
		this.skills.addSkill("moving");
		this.skills.addSkill("roomPatrol =garden");
		
		this.sounds.addSound("attack_die /data/sounds/dieLarva.wav");
		
		opar.icon = "/data/pics/ant/larva.png";
		opar.icon_multi = "/data/pics/ant/larva_multi.png";
		
		opar.velocity = 2;
		
		opar.energy = 30;
		opar.maxEnergy = 30;
		//eyeshot
		opar.eyeshot = 30;
		
		// Uses the eyeshot of 30 just set, so this must stay below that assignment.
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		Part p;
		
		p = new Part(opar, "p0,10 w5 h4 a0 o");
		this.parts.add(p);
		
		p = new Part(opar, "p0,5 w8 h8 a0 o");
		this.parts.add(p);
		
		p = new Part(opar, "p0,-5 w8 h8 a0 o");
		this.parts.add(p);
		
		p = new Part(opar, "p0,-10 w5 h4 a0 o");
		this.parts.add(p);
		
		p = new Part(opar, "p0,0 w10 h10 a0 o");
		this.parts.add(p);
			
		p = new Part(opar, "p0,0 w10 h4 a0 o");
		this.parts.add(p);
		
		// Runs last, after nearBlocks and parts are filled in.
		this.setRoomFromNearBlocks("garden", true);
	}
}
