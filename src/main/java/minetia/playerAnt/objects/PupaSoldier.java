/*
 * Defines a stationary pupa unit with cost 4, one body part, a transform skill naming soldier and
 * 350 energy; setup matches the guard pupa except for cost and the target name.
 */
package minetia.playerAnt.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class PupaSoldier extends Obj {

	public PupaSoldier(Soil ground, Player player, String name, int x, int y, int angle, int space) {
		super(ground, player, name, x, y, angle, space);
		
		this.info = "Pupa of Soldier";
		
		this.cost = 4;
		
		opar.icon = "/data/pics/ant/pupa.png";
		opar.icon_multi = "/data/pics/ant/pupa_multi.png";
		
		this.skills.addSkill("transform t400 +soldier");
		
		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");
		
		opar.velocity = 0;
		opar.eyeshot = 0;
		this.nearBlocks = ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, opar.eyeshot);
		
		opar.energy = 350;
		opar.maxEnergy = opar.energy;
		
		Part p;
		
		// The random integer from randInt(1, 360) is appended after 'a' when this spec string is
		// built.
		p = new Part(opar, "p0,0 w12 h30 a"+Trigonometry.randInt(1, 360)+" o");
		this.parts.add(p);
		
		this.setRoomFromPositionBlock("garden", true);
	}
}
