/*
 * Defines a stationary pupa unit with cost 5, a transform skill naming supersoldier with t850,
 * about twice the t400 of the soldier pupa, 350 energy and one part, placed by its position block.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaSupersoldier extends Obj {

	public PupaSupersoldier(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Supersoldier";
		
		this.cost = 5;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t850 +supersoldier");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		// The spec takes a random integer from randInt(1, 360) after 'a' and carries the
		// i'pupa_part1' token.
		p = new Part(opar, "p0,0 w14 h40 a"+Trigonometry.randInt(1, 360)+" i'pupa_part1' o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
