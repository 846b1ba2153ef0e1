/*
 * Builds a centipede head and, outside edit mode, its body. The head registers moving and attack
 * skills. It then spawns seven ObjCentipedeBody segments through the player's object loader. Each
 * segment is placed on the previous link's position block with that link's angle and is made to
 * guard it, so the segments form a chain trailing the head.
 */
package minetia.objects;

import minetia.GlobalVars;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Skill;
import minetia.Soil;

public class ObjCentipedeHead extends Obj
{
	public ObjCentipedeHead(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Centipede";
		this.cost=5;

		skills.addSkill("moving"); 
                
                skills.addSkill("attack d130-150 s10");
                 

		this.opar.icon="/data/pics/aphid.png";

		this.opar.velocity=4;
		this.opar.maxEnergy=1000;
		this.opar.energy=1000;		
		this.opar.eyeshot=180; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);

                this.opar.movementWait=20;

                this.parts.add(new Part(opar,  "p0,0 w24 h24 a0"));
        
                
                // spawn a chain of body segments, each guarding the one in front of it
                if ( ! GlobalVars.editMode)
                { 
                    // last starts at the head: body 0 guards the head, body 1 guards body 0, and
                    // so on up to body 6 guarding body 5.
                    Obj last = this;
                    for(int i=0; i<7; i++)
                    {
                        // The line holds the type name, block x, block y, angle and owner name,
                        // separated by spaces, for example "centipedeBody 12 40 90 red".
                        String line="centipedeBody "+(last.positionBlock.position.x)+" "+(last.positionBlock.position.y)+" "+last.opar.angle+" "+player.name;
                        Obj o = player.players.loadObjLine(line, ground);

                        Skill s = o.skills.tryToGetSkill("guard");
                        // A segment without a guard skill still exists but is not linked; last
                        // still moves on to it, so the chain keeps growing.
                        if (s!=null)
                        {        
                             s.useSkill(last, null, true); 
                             System.out.println("body "+i+" obj "+o.ID+" target "+last.ID);
                        }
                        
                        last=o;
                    }        
                }
	}
}
