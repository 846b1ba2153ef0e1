/*
 * Builds a parasite: an attackable mover with a single attack skill and six overlapping parts
 * stacked along the second p coordinate.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class ObjParasite extends Obj
{
	public ObjParasite(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Parasite";

		this.opar.icon="/data/pics/parasite_typeI.png";

                this.skills.addSkill("attack d100-120 s15 a");
            
		this.visibleToAttack=true;

		this.opar.velocity=3;
		this.opar.energy=1000;
		// maxEnergy copies energy, so both are 1000, and changing the energy value changes both.
		this.opar.maxEnergy=this.opar.energy;		
		this.opar.eyeshot=60; 

		// This comes after eyeshot is set to 60, because the radius is read from it here.
		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		// p is reused for each part, but each new Part is added before p is reassigned, so all six
		// stay in parts.
		Part p = new Part(opar,  "p0,15 w10 h10 a0 o");
		this.parts.add(p);

		p = new Part(opar,  "p0,5 w14 h14 a0 o");
		this.parts.add(p);

		p = new Part(opar,  "p0,-5 w8 h8 a0 o");
		this.parts.add(p);

		p = new Part(opar,  "p0,-10 w5 h4 a0 o");
		this.parts.add(p);

		p = new Part(opar,  "p0,0 w10 h10 a0 o");
		this.parts.add(p);

		p = new Part(opar,  "p0,0 w10 h4 a0 o");
		this.parts.add(p);
	}
}
