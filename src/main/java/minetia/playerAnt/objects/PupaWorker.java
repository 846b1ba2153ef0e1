/*
 * Defines a stationary pupa unit with cost 3, a transform skill naming worker at t300, 350 energy
 * and one part, placed by the room of its position block.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaWorker extends Obj {

	public PupaWorker(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Worker";
		
		this.cost = 3;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t300 +worker");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		// Sizes w10 h25 match Pupa_Test, with a random integer from randInt(1, 360) after 'a' and
		// the i'pupa_part1' token.
		p = new Part(opar, "p0,0 w10 h25 a"+Trigonometry.randInt(1, 360)+" i'pupa_part1' o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
