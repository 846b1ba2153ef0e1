/*
 * Creates a stationary, non-living fungal spore with random energy and two concentric parts.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class ObjSpore extends Obj
{
	public ObjSpore(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Fungal spore";

		this.opar.icon="/data/pics/grain.gif";

		this.opar.velocity=0;
		this.opar.live=false;
		this.opar.eyeshot=18;

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);
               
                // Energy is drawn with randInt(100,200); unlike the grain's, it is not tied to the
                // size of any part.
                this.opar.energy=Trigonometry.randInt(100,200);

		// Both parts share a centre and the i'spore_part' token; the 7-wide grey part is added
		// after this 11-wide white one.
		Part p = new Part(opar,  "p0,0 w11 h11 a0 c255,255,255,255 n0 i'spore_part' o");
		this.parts.add(p);
                
                p = new Part(opar,  "p0,0 w7 h7 a0 c200,200,200,255 n0 i'spore_part' o");
		this.parts.add(p);
	}
}
