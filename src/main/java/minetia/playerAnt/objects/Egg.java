/*
 * Defines the egg unit, a stationary object that owns one part, a transform skill and two sounds,
 * and fixes its room from the block it sits on.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class Egg extends Obj {

	public Egg(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		opar.icon = "/data/pics/ant/egg.png";
		opar.icon_multi = "/data/pics/ant/egg_multi.png";
		
		this.cost = 1;
		
		this.skills.addSkill("transform t30 d100 +larva");
		
		this.sounds.addSound("attack_die /data/sounds/dieEgg.wav");
		this.sounds.addSound("transform /data/sounds/transformEgg.wav");
		
		this.info = "Egg";
		
		opar.velocity = 0;
		// Eyeshot must be set before nearBlocks is computed; with zero the circle is taken at
		// radius 0.
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		p = new Part(opar, "p0,0 w10 h10 a0 o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
