/*
 * Creates a stationary, non-living grain whose size and energy both come from one random biomass
 * value.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class ObjGrain extends Obj
{
	public ObjGrain(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Grain full of energy";
		this.cost=1;

		this.opar.icon="/data/pics/grain.gif";
		this.opar.velocity=0;
		this.opar.live=false;
		this.opar.eyeshot=18;

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		// A biomass of 7 gives energy 70 and a part string containing w7 h7, so a larger grain
		// holds more energy.
		int biomass = Trigonometry.randInt(4,12);
		this.opar.energy=biomass*10;

		Part p = new Part(opar,  "p0,0 w"+biomass+" h"+biomass+" a0 c255,230,0,255 n0 o");
		this.parts.add(p);

		// The room is chosen from the grain's own position block, not from nearBlocks.
		this.setRoomFromPositionBlock("grass",false);
	}
}
