/*
 * Builds the major soldier ant unit, a slow, high-energy melee fighter with attack and patrol
 * skills and buttons for both. The constructor ends by placing the unit in a room from the blocks
 * around it. checkLevel raises the level at experience above 50, 150 and 300; each step darkens
 * the parts, adds an attack skill with larger numbers and sets energy to the new maximum. setRoom
 * defers to the superclass, then sends the unit patrolling to a random soil block when the player
 * is not automatic.
 */
package minetia.playerAnt.objects;

import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.Soil;
import minetia.SoilBlock;

public class Supersoldier extends Obj
{
	public Supersoldier(Soil ground,Player player,String name,int x,int y,int angle,int space)
	{
		super(ground,player,name,x,y,angle,space);	
		info="Major Soldier";
		cost=15; // cost in resources
		this.opar.icon="/data/pics/ant/supersoldier.png";
		this.opar.icon_multi="/data/pics/ant/supersoldier_multi.png";
		
		this.skills.addSkill("moving");
		this.skills.addSkill("attack d260-300 s20");
		this.skills.addSkill("patrol");	
		
		// skill buttons
		this.skillButtons.put("patrol",
				new GUI_button(15,100,64,64,"/data/pics/skillButtPatrol.png","patrol","Set point or way to patrol.")
				{
					public void onClick(boolean leftClick)
					{ 
						if(leftClick)
							player.TOOLS.selectSkillToUseTool("patrol");  
						else 
							player.TOOLS.selectSkillToReset("patrol");
					}
					
				}
		);
		this.skillButtons.put("attack",
				new GUI_button(15,100,64,64,"/data/pics/skillButtAttack.png","attack","Force to attack.")
				{
					public void onClick(boolean leftClick)
					{ 
						// Even though the button key is "attack", it selects the tool for the
						// skill named "attack", which matches the skill string added above.
						player.TOOLS.selectSkillToUseTool("attack");   
					}
					
				}
		);
		this.skillButtons.put("patrol",
			new GUI_button(15,100,64,64,"/data/pics/skillButtPatrol.png","patrol","Set point or way to patrol.")
			{
				public void onClick(boolean leftClick)
				{ 
					if(leftClick)
						player.TOOLS.selectSkillToUseTool("patrol"); 
					else
					{
						// Supersoldier.this refers to the enclosing unit from inside the anonymous
						// button class.
						Skill s=Supersoldier.this.skills.tryToGetSkill("patrol");  
						if(s!=null)
						{
							System.out.println("stop patrol..");  
							s.release();     
						}
					}
				}
			}
		);
		
		this.sounds.addSound("attack /data/sounds/attackSupersoldier.wav");
		this.sounds.addSound("attack_die /data/sounds/dieSupersoldier.wav");
		this.sounds.addSound("select /data/sounds/selectSupersoldier.wav");
		
		opar.velocity=2;
		opar.energy=2500;
		opar.maxEnergy=opar.energy;
		opar.eyeshot=130;
		
		// The eyeshot of 130 must already be set here, because it is the radius for the near-block
		// circle.
		nearBlocks=ground.getBlocksInCircleAroundCenterBlock(positionBlock,opar.eyeshot); 

		// abdomen
		parts.add( new Part(opar,"p0,0 w12 h38 a0") );  
		// head
		parts.add( new Part(opar,"p0,18 w18 h18 a0") ); 
		// brain container
		parts.add( new Part(opar,"p0,-20 w18 h24 a0") ); 
		
		this.setRoomFromNearBlocks("garden",true);
	}
 
	/**
	 * Because each check reads the level the previous one may have just raised, experience of 200
	 * at level 1 lifts the unit to level 3 in one call, with energy 2800.
	 */
	@Override
	public void checkLevel()
	{
		// 1 -> 2 level
		if( opar.level==1 && opar.experience>50)
		{
			HandyFunctions.changePartsDarkness(this,0.8f);
			opar.level++;
			skills.addSkill("attack d265-310 s20");  
			opar.energy=2600;
			opar.maxEnergy=opar.energy;
		}  
		// 2 -> 3 level
		if( opar.level==2 && opar.experience>150)
		{
			HandyFunctions.changePartsDarkness(this,0.7f);
			opar.level++;
			skills.addSkill("attack d270-310 s18");
			opar.energy=2800;
			opar.maxEnergy=opar.energy; 
		}
		// 3 -> 4 level 
		if( opar.level==3 && opar.experience>300)
		{
			HandyFunctions.changePartsDarkness(this,0.6f);
			opar.level++;    
			skills.addSkill("attack d275-330 s17");
			opar.energy=3000;
			opar.maxEnergy=opar.energy;
			// Only the last step changes speed, raising it from 2 to 3.
			opar.velocity=3;
		} 
	}	
	
	// unless the player is automatic, send the supersoldier patrolling to a random block of its new room
	@Override
	public void setRoom(Room room)
	{
		super.setRoom(room);
		if(!player.automatic)
		{
			// patrol skill may be missing
			Skill s=skills.tryToGetSkill("patrol"); 
			if(s!=null)
			{
				// This runs after super.setRoom, so the block is drawn from the room that getRoom
				// returns once the superclass is done.
				SoilBlock sb=this.getRoom().getRandomSoilBlockFromRoom(); 
				if(sb!=null)
					s.useSkill(this,sb.position,true); 
			}
		}
	}
}
