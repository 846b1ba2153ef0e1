/*
 * Creates a spider cocoon: an immobile, non-living object with 550 energy, die and transform
 * sounds, and one grey part at a random angle. It adds no skills of its own.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class ObjSpiderCocon extends Obj
{
	public ObjSpiderCocon(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Cocon";

		this.opar.icon="/data/pics/pupa.gif";

		this.sounds.addSound("attack_die /data/sounds/diePupa.wav");
		this.sounds.addSound("transform /data/sounds/transformPupa.wav");

		this.opar.velocity=0;
		this.opar.live=false;
		this.opar.eyeshot=0; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		this.opar.energy=550;
		this.opar.maxEnergy=this.opar.energy;

		// The part is taller than it is wide (w16 h36), so the random angle visibly turns each
		// cocoon.
		Part p = new Part(opar,  "p0,0 w16 h36 a"+Trigonometry.randInt(1,360)+" c155,155,155,255 o");
		this.parts.add(p);
	}
}
