/*
 * Builds an aphid, a slow object that cannot be picked as an attack target, whose behaviour comes
 * from three text skill specifications and whose body is six green parts. The constructor first
 * sets its parameters, then computes nearBlocks from the eyeshot, then adds the parts, and last
 * assigns its room from the nearby blocks using "grass".
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class ObjAphid extends Obj
{
	public ObjAphid(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Aphid";
		this.cost=5;

		skills.addSkill("moving"); 
		skills.addSkill("roomPatrol =grass");
		skills.addSkill("reproduce t150 +grain =grass $");
         
            
		this.visibleToAttack=false;

		this.opar.icon="/data/pics/aphid.png";

		this.opar.velocity=2;
		this.opar.maxEnergy=1000;
		// Energy starts equal to maxEnergy, so the aphid spawns with full energy.
		this.opar.energy=1000;		
		this.opar.eyeshot=80; 

		// This must follow the eyeshot assignment, because the radius passed here is read from
		// opar.eyeshot at this moment.
		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		// This is a mirror pair: the two strings differ only in the sign of the first p coordinate
		// and in the angles 5 and 355.
		this.parts.add(new Part(opar,  "p5,-12 w2 h15 c154,205,50,155 a5"));
		this.parts.add(new Part(opar,  "p-5,-12 w2 h15 c154,205,50,155 a355"));

		this.parts.add(new Part(opar,  "p0,4 w15 h25 a0 c154,205,50,155 o"));
		this.parts.add(new Part(opar,  "p0,16 w12 h10 a0 c154,205,50,155 o"));

		this.parts.add(new Part(opar,  "p9,4 w2 h25 c154,205,50,155 a15"));
		this.parts.add(new Part(opar,  "p-9,4 w2 h25 c154,205,50,155 a345"));
		

		// This runs last, after nearBlocks has been filled.
		this.setRoomFromNearBlocks("grass",true);
	}
}
