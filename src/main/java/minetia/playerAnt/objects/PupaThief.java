/*
 * Defines a stationary pupa unit with cost 4, a transform skill naming thief with t350, 350 energy
 * and one part, placed by the room of its position block.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaThief extends Obj {

	public PupaThief(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Thief";
		
		this.cost = 4;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t350 +thief");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		// With eyeshot already 0, nearBlocks is taken for a circle of radius 0 around the position
		// block.
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		p = new Part(opar, "p0,0 w12 h30 a"+Trigonometry.randInt(1, 360)+" o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
