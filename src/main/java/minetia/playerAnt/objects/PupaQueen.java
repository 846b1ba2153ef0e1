/*
 * Defines a stationary pupa unit with cost 20, one part, a transform skill naming queen with the
 * largest t value in these classes, and 350 energy, placed by its position block.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaQueen extends Obj {

	public PupaQueen(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Queen";
		
		this.cost = 20;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t2500 +queen");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		// Besides the random value after 'a', this spec also carries the token i'pupa_part1'.
		p = new Part(opar, "p0,0 w18 h46 a"+Trigonometry.randInt(1, 360)+" i'pupa_part1' o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
