/*
 * Builds the worker ant unit, which carries, digs and fights, with one button per action. When the
 * player's mode is "pc" it also gets a getDistance skill. checkLevel uses higher experience
 * thresholds than the other units (200, 500 and 1000); each step darkens the parts, refills a
 * raised energy maximum and adds dig and attack skills with larger numbers.
 */
package minetia.playerAnt.objects;

import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class Worker extends Obj
{
	public Worker(Soil ground,Player player,String name,int x,int y,int angle,int space)
	{
		super(ground,player,name,x,y,angle,space);	
		info="Worker";
		cost=5; // cost in resources
		this.opar.icon="/data/pics/ant/worker.png";
		this.opar.icon_multi="/data/pics/ant/worker_multi.png";
		
		this.skills.addSkill("moving");  
		this.skills.addSkill("carry d12 p0,0 -grain =garden +grass t50 ! w");
		if(player.mode.equals("pc"))
			this.skills.addSkill("getDistance t10 d80");  
		this.skills.addSkill("dig s2 d10 f");  
		this.skills.addSkill("attack d50-60 s10");
		
		// buttons
		this.skillButtons.put("set_grain_source",
				new GUI_button(155,100,64,64,"/data/pics/skillButtGrainSource.png","set_grain_source","Set grain source (grass).")
				{
					// Only a left click acts on this button; a right click does nothing, unlike
					// the thief's carry button, which resets.
					public void onClick(boolean leftClick)
					{ 
						if(leftClick)
							player.TOOLS.selectSkillToUseTool("carry");  
					}
					
				}
		); 
		this.skillButtons.put("dig",
				new GUI_button(85,100,64,64,"/data/pics/skillButtDig.png","dig","Dig ground.")
				{
					public void onClick(boolean leftClick)
					{ 
						// This selects the dig tool whichever mouse button is used.
						player.TOOLS.selectSkillToUseTool("dig");  
					}
					
				}
		);
		this.skillButtons.put("attack",
				new GUI_button(15,100,64,64,"/data/pics/skillButtAttack.png","attack","Force to attack.")
				{
					public void onClick(boolean leftClick)
					{ 
						player.TOOLS.selectSkillToUseTool("attack");   
					}
					
				}
		);
		
		this.sounds.addSound("attack_die /data/sounds/dieWorker.wav");
		this.sounds.addSound("attack /data/sounds/attackSoldier.wav");
		this.sounds.addSound("digBlock /data/sounds/dig01.wav");
		this.sounds.addSound("select /data/sounds/selectWorker.wav");
		
		opar.velocity=4;
		opar.maxEnergy=600;
		opar.energy=opar.maxEnergy;
		opar.eyeshot=80;
		
		// This depends on eyeshot 80 set just above, giving the worker the smallest sight circle
		// of these units.
		nearBlocks=ground.getBlocksInCircleAroundCenterBlock(positionBlock,opar.eyeshot); 
		 
		// body
		parts.add( new Part(opar,"p0,0 w11 h30 a0") ); 
		 
		this.setRoomFromNearBlocks("garden",true);
	}
 
	/**
	 * The ifs run in sequence, so experience of 600 at level 1 passes both the first and second
	 * checks and ends at level 3 with maxEnergy 700.
	 */
	@Override
	public void checkLevel()
	{
		// 1 -> 2 level
		if( opar.level==1 && opar.experience>200)
		{
			HandyFunctions.changePartsDarkness(this,0.8f);
			opar.level++;
			opar.maxEnergy=625;
			opar.energy=opar.maxEnergy;
			skills.addSkill("dig s2 d12 f");
			skills.addSkill("attack d55-65 s10");
		}   
		// 2 -> 3 level
		if( opar.level==2 && opar.experience>500)
		{
			HandyFunctions.changePartsDarkness(this,0.7f);
			opar.level++;   
			opar.maxEnergy=700;
			opar.energy=opar.maxEnergy;
			skills.addSkill("dig s2 d15 f");
			skills.addSkill("attack d60-75 s10");  
		}
		// 3 -> 4 level 
		if( opar.level==3 && opar.experience>1000)
		{
			HandyFunctions.changePartsDarkness(this,0.6f);
			opar.level++;
			// Speed rises by one from its current value, for example from 4 to 5 if it is
			// unchanged since construction.
			opar.velocity++;
			opar.maxEnergy=800;
			opar.energy=opar.maxEnergy;
			skills.addSkill("dig s2 d20 f"); 
			skills.addSkill("attack d65-90 s10");   
		} 
	}	
}
