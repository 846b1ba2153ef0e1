/*
 * Creates a spider egg that holds 300 energy, has velocity 0, and carries a transform skill naming
 * spiderNymph, along with die and transform sounds.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class ObjSpiderEgg extends Obj
{
	public ObjSpiderEgg(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.opar.icon="/data/pics/egg.png";

		this.skills.addSkill("transform t30 d100 +spiderNymph"); 

		this.sounds.addSound("attack_die /data/sounds/dieEgg.wav");
		this.sounds.addSound("transform /data/sounds/transformEgg.wav"); 

		this.info="Spider egg";

		this.opar.velocity=0;
		this.opar.eyeshot=0; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		this.opar.energy=300;
		// maxEnergy copies energy, so the egg starts full at 300.
		this.opar.maxEnergy=this.opar.energy;

		Part p = new Part(opar,  "p0,0 w10 h10 a0 o");
		this.parts.add(p);
	}
}
