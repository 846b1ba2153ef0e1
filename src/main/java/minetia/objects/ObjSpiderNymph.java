/*
 * Creates a spider nymph with 300 energy, velocity 2, zero eyeshot and a single round part; it
 * registers sounds but no skills.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class ObjSpiderNymph extends Obj
{
	public ObjSpiderNymph(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.opar.icon="/data/pics/spiderNymph.png";

		this.sounds.addSound("attack_die /data/sounds/dieEgg.wav");
		this.sounds.addSound("transform /data/sounds/transformEgg.wav"); 

		this.info="Spider nymph";

		this.opar.velocity=2;
		this.opar.eyeshot=0; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		this.opar.energy=300;
		// maxEnergy copies energy, so the nymph starts full.
		this.opar.maxEnergy=this.opar.energy;

		Part p = new Part(opar,  "p0,0 w16 h16 a0 o");
		this.parts.add(p);
	}
}
