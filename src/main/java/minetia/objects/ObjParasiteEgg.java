/*
 * Creates a parasite egg: an immobile, non-living object that carries a transferable skill and a
 * transform skill naming parasiteLarva. Its sounds are keyed to the attack_die and transform
 * events.
 */
package minetia.objects;

import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;
import minetia.Trigonometry;

public class ObjParasiteEgg extends Obj
{
	public ObjParasiteEgg(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Egg of parasitic creature.";

		this.opar.icon="";

		this.skills.addSkill("transferable"); 
		this.skills.addSkill("transform t300 d100 +parasiteLarva =garden"); 

		this.sounds.addSound("attack_die /data/sounds/dieEgg.wav");
		this.sounds.addSound("transform /data/sounds/transformParasiteEgg.wav"); 

		this.opar.live=false;
		this.opar.velocity=0;
		// With eyeshot 0, the nearBlocks circle computed below has radius 0.
		this.opar.eyeshot=0; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

		this.opar.energy=250;
		this.opar.maxEnergy=this.opar.energy;

		// Each egg gets its own random angle between 1 and 360, so eggs placed together are drawn
		// rotated differently.
		Part p = new Part(opar,  "p0,0 w10 h10 a"+Trigonometry.randInt(1,360)+" c255,255,255,123 o");
		this.parts.add(p);
	}
}
