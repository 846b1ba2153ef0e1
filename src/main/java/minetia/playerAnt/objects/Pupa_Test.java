/*
 * Builds a stationary pupa unit with the "Pupa of ..." info, two sounds, one part and 3500 energy,
 * placed by the room of its own position block; it adds no skill and sets no cost.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class Pupa_Test extends Obj {

	public Pupa_Test(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of ...";
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		// 3500 is ten times the 350 given to the other pupa classes.
		opar.energy = 3500;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		p = new Part(opar, "p0,0 w10 h25 a"+Trigonometry.randInt(1, 360)+" i'pupa_part1' o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
