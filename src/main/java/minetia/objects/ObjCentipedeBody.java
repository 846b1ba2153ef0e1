/*
 * Defines one centipede body segment: a non-living mover with a guard skill and a button that lets
 * the player choose that skill as the active tool. ObjCentipedeHead spawns these segments in a
 * chain and at once uses each segment's guard skill on the object in front of it.
 */
package minetia.objects;

import minetia.GUI_button;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class ObjCentipedeBody extends Obj
{
	public ObjCentipedeBody(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);
                
                
		this.info="Centipede";
		this.cost=5;

		skills.addSkill("moving");
                skills.addSkill("guard d5 t3");
                
                this.opar.live=false;

		this.opar.icon="/data/pics/aphid.png";

		this.opar.velocity=5;
		this.opar.maxEnergy=1000;
		this.opar.energy=1000;		
		this.opar.eyeshot=180; 

		// This comes after eyeshot is set to 180, since the circle radius is read from it here.
		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);
                
                // The anonymous button captures the constructor's player argument; a click
                // forwards "guard" to player.TOOLS, which matches the skill name registered above.
                this.skillButtons.put("guard", new GUI_button(15, 100, 64, 64, "/data/pics/skillButtGuard.png", "guard", "Guard selected ant.")
                {
			@Override
			public void onClick(boolean leftClick)
			{
				player.TOOLS.selectSkillToUseTool("guard");
			}
		});
               
                
                this.parts.add(new Part(opar,  "p0,0 w18 h18 a0"));

	}
}
