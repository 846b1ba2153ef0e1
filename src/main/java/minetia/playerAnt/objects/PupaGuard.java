/*
 * Defines a stationary pupa unit with cost 10, one body part, a transform skill naming guard and
 * 350 energy, placed in the room of its own position block.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaGuard extends Obj {

	public PupaGuard(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Guard";
		
		this.cost = 10;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t400 +guard");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		// The part spec gets a random integer from randInt(1, 360) after 'a', so each pupa can be
		// built with a different value.
		p = new Part(opar, "p0,0 w12 h30 a"+Trigonometry.randInt(1, 360)+" o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
