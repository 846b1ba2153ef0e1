/*
 * Builds the spider queen with moving, carry, attack, dig and build skills. Two buttons turn dig
 * or build into the player's active tool. checkLevel performs a one-time promotion that darkens
 * the body and adds a reproduce skill.
 */
package minetia.objects;

import minetia.GUI_button;
import minetia.GUI_skillButton;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Skill;
import minetia.Soil;

public class ObjSpiderQueen extends Obj
{
	public ObjSpiderQueen(Soil ground, Player player, String name, int x, int y, int angle, int space)
	{
		super(ground, player, name, x, y, angle, space);

		this.info="Spider";
                this.cost=40;

		this.opar.icon="/data/pics/spiderAdult.png";
                
                this.skills.addSkill("moving"); 
                this.skills.addSkill("carry d34 p0,0 -worker -soldier -spitter -thief =nest !");
                this.skills.addSkill("attack d250-300 s8"); 
                this.skills.addSkill("dig s2 d10 f");
                

                // The dig button at x 85 sits beside the nest button at x 15; both are 64x64 at y
                // 100, and a click makes "dig" the active tool.
                skillButtons.put("dig", new GUI_button(85, 100, 64, 64, "/data/pics/skillButtDig.png", "dig", "Dig ground.")
                {
			@Override
			public void onClick(boolean leftClick)
			{
				player.TOOLS.selectSkillToUseTool("dig");
			}
		});
                
                // addSkill returns the Skill, so the code can set rechargLength to 0 and pass this
                // same object to the nest button.
                Skill s=this.skills.addSkill("build =nest s45 d20 r");
                s.rechargLength=0;
                
                // The map key is "build_nest", but the click selects "build", which is the skill's
                // name; the key and the selected name differ.
                skillButtons.put("build_nest", new GUI_skillButton(15, 100, 64, 64, "/data/pics/skillButtNest.png", "spiderNest", "Establish spiders nest.", s)
                {
			@Override
			public void onClick(boolean leftClick)
			{
				player.TOOLS.selectSkillToUseTool("build");
			}
		});
                
            

		// These values are set after the skills and buttons but before nearBlocks, which reads
		// eyeshot.
		this.opar.velocity=7;
		this.opar.maxEnergy=5000;
		// Energy is taken from maxEnergy, so the queen starts at the full 5000.
		this.opar.energy=this.opar.maxEnergy;		
		this.opar.eyeshot=150; 

		this.nearBlocks=ground.getBlocksInCircleAroundCenterBlock(this.positionBlock, this.opar.eyeshot);
               
                Part p = null;
                
                // The first two parts are a smaller block and a larger green block; the rest sit
                // near second coordinate 30 to 37 in mirrored pairs that differ only in the sign
                // of the first coordinate.
                p = new Part(opar,  "p0,20 w30 h36 a0 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p0,-20 w50 h55 a0 c128,255,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p0,-11 w10 h36 a0 c0,102,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p-3,37 w6 h8 a0 c55,55,55,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p3,37 w6 h8 a0 c55,55,55,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p-3,30 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p3,30 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p-2,35 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p2,35 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p-4,35 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
                
                p = new Part(opar,  "p4,35 w3 h3 a0 c0,0,0,255 o");
                this.parts.add(p);
               
	}



   /**
    * Checked only at level 1 with experience above 300. When it fires, it resets experience,
    * darkens the parts by factor 0.8, adds a reproduce skill and raises the level to 2, so it
    * fires once.
    */
   @Override
   public void checkLevel()
   {  
      if (this.opar.level==1 && this.opar.experience > 300)
      {
          this.opar.experience=0;

          HandyFunctions.changePartsDarkness(this, 0.8f);
          this.opar.level++;

          // This is the only place in the shown code where the queen gains a reproduce skill, so
          // she has one only from level 2 onward.
          this.skills.addSkill("reproduce n6 t100 +egg =garden $");
      }
   }
}
