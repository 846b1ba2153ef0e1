/*
 * Builds the thief ant unit, a fast carrier with moving and carry skills but no attack or patrol.
 * A single button lets the player aim the carry skill at a source or reset it. The constructor
 * ends by placing the unit in a room from its near blocks. checkLevel only darkens the parts and
 * raises energy at experience above 50, 150 and 300.
 */
package minetia.playerAnt.objects;

import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.Part;
import minetia.Player;
import minetia.Soil;

public class Thief extends Obj
{
	public Thief(Soil ground,Player player,String name,int x,int y,int angle,int space)
	{
		super(ground,player,name,x,y,angle,space);	
		info="Thief";   
		cost=12; // cost in resources
		this.opar.icon="/data/pics/ant/thief.png";
		this.opar.icon_multi="/data/pics/ant/thief_multi.png";
		
		this.skills.addSkill("moving");  
		// The carry skill is configured entirely by this parameter string, which is passed through
		// unchanged.
		this.skills.addSkill("carry d16 p0,0 -pupa_Test -pupaWorker -pupaSoldier -pupaSupersoldier -pupaQueen -pupaThief -pupaSpitter =garden +garden t200 !");  
		
		// buttons
		this.skillButtons.put("set_loot_source",
				new GUI_button(155,100,64,64,"/data/pics/skillButtPupaeSource.png","set_loot_source","Set pupae source (enemy garden).")
				{
					// A left click selects the carry tool; any other click resets the carry
					// skill's tool setting.
					public void onClick(boolean leftClick)
					{ 
						if(leftClick)
							player.TOOLS.selectSkillToUseTool("carry");  
						else
							player.TOOLS.selectSkillToReset("carry");
					}
					
				}
		);  
		
		this.sounds.addSound("attack_die /data/sounds/dieThief.wav");
		this.sounds.addSound("select /data/sounds/selectThief.wav");
		
		opar.velocity=6;
		opar.maxEnergy=1200;
		opar.energy=opar.maxEnergy;
		opar.eyeshot=130;
		
		// The radius comes from eyeshot, so this line has to follow the eyeshot assignment.
		nearBlocks=ground.getBlocksInCircleAroundCenterBlock(positionBlock,opar.eyeshot); 
		 
		// antennas
		parts.add( new Part(opar,"p-3,22 w3 h10 a10") ); 
		parts.add( new Part(opar,"p3,22 w3 h10 a350") ); 
		// small abs
		parts.add( new Part(opar,"p0,0 w8 h12 a0") ); 
		// head
		parts.add( new Part(opar,"p0,10 w13 h13 a0") ); 
		// bit jaws
		parts.add( new Part(opar,"p0,-14 w13 h16 a0") ); 
		 
		this.setRoomFromNearBlocks("garden",true);
	}
 
	/**
	 * Unlike the fighting units, the thief gains no skills when it levels up. A unit at level 1
	 * with experience 160 passes two checks in one call and ends at level 3 with energy 1350.
	 */
	@Override
	public void checkLevel()
	{
		// 1 -> 2 level
		if( opar.level==1 && opar.experience>50)
		{
			HandyFunctions.changePartsDarkness(this,0.8f);
			opar.level++;
			opar.maxEnergy=1250;
			opar.energy=opar.maxEnergy;   
		}  
		// 2 -> 3 level
		if( opar.level==2 && opar.experience>150)
		{
			HandyFunctions.changePartsDarkness(this,0.7f);
			opar.level++;
			opar.maxEnergy=1350;
			opar.energy=opar.maxEnergy;
		}
		// 3 -> 4 level 
		if( opar.level==3 && opar.experience>300)
		{
			HandyFunctions.changePartsDarkness(this,0.6f);
			opar.level++;   
			opar.maxEnergy=1500;
			opar.energy=opar.maxEnergy;
			opar.velocity=6;
		} 
	}	
}
