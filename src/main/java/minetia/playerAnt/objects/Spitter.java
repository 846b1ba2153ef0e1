/*
 * Builds the acid-spitting ant unit. The constructor sets its cost, icons, skills, skill buttons,
 * sounds and stats, builds its drawn body from parts, and finally places it in a room. checkLevel
 * raises the level in steps as experience grows; each step darkens the parts, adds a shoot skill
 * with larger numbers and refills energy. setRoom defers to the superclass and then, for a
 * non-automatic player, starts patrolling toward a random block of the room.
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

public class Spitter extends Obj
{
	public Spitter(Soil ground,Player player,String name,int x,int y,int angle,int space)
	{
		super(ground,player,name,x,y,angle,space);	
		info="Acid Spitter";
		cost=10; // cost in resources
		this.opar.icon="/data/pics/ant/spitter.png";
		this.opar.icon_multi="/data/pics/ant/spitter_multi.png";
		
		this.skills.addSkill("moving");
		// The getDistance skill is added only when the player's mode equals "pc"; in any other
		// mode the unit never gets it.
		if(player.mode.equals("pc"))
			this.skills.addSkill("getDistance t10 d100");
		this.skills.addSkill("shoot r130 d100-120 s15");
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
						player.TOOLS.selectSkillToUseTool("shoot");   
					}
					
				}
		);
		// This second button under the same "patrol" key releases the unit's own patrol skill on a
		// right click, instead of going through the tool reset.
		this.skillButtons.put("patrol",
			new GUI_button(15,100,64,64,"/data/pics/skillButtPatrol.png","patrol","Set point or way to patrol.")
			{
				public void onClick(boolean leftClick)
				{ 
					if(leftClick)
						player.TOOLS.selectSkillToUseTool("patrol");  
					else
					{
						// The lookup can return null, so release is guarded.
						Skill s=Spitter.this.skills.tryToGetSkill("patrol");  
						if(s!=null)
						{
							System.out.println("stop patrol..");  
							s.release();     
						}
					}
				}
			}
		);
		
		this.sounds.addSound("attack /data/sounds/attackSpitter.wav");
		this.sounds.addSound("attack_die /data/sounds/dieSpitter.wav");
		this.sounds.addSound("select /data/sounds/selectSpitter.wav");
		
		opar.velocity=3;
		opar.energy=800;
		opar.maxEnergy=opar.energy;
		opar.eyeshot=180;
		
		// This uses opar.eyeshot as the radius, so it must come after eyeshot is assigned.
		nearBlocks=ground.getBlocksInCircleAroundCenterBlock(positionBlock,opar.eyeshot);
		
		// upper
		parts.add( new Part(opar,"p0,-24 w8 h6 a0") );  
		// middle 
		parts.add( new Part(opar,"p0,0 w8 h32 a0") );
		parts.add( new Part(opar,"p0,15 w12 h12 a0") );  
		// head + mandibles
		parts.add( new Part(opar,"p0,-14 w16 h18 a0 c0,255,0,120") ); 
		parts.add( new Part(opar,"p0,-14 w20 h8 a0" ) ); 
	 
		this.setRoomFromNearBlocks("garden",true);
	}
 
	/**
	 * The checks are separate ifs in rising order, so one call can climb several levels. For
	 * example, a unit at level 1 with experience 400 passes all three checks and ends at level 4
	 * with maxEnergy 1000.
	 */
	@Override
	public void checkLevel()
	{
		// 1 -> 2 level
		if( opar.level==1 && opar.experience>50)
		{
			HandyFunctions.changePartsDarkness(this,0.8f);
			opar.level++;
			skills.addSkill("shoot r135 d105-125 s15");  
			opar.maxEnergy=825;
			opar.energy=opar.maxEnergy;
		}   
		// 2 -> 3 level
		if( opar.level==2 && opar.experience>150)
		{
			HandyFunctions.changePartsDarkness(this,0.7f);
			opar.level++;
			skills.addSkill("shoot r140 d110-130 s14");
			opar.maxEnergy=900;
			opar.energy=opar.maxEnergy; 
		}
		// 3 -> 4 level 
		if( opar.level==3 && opar.experience>300)
		{
			HandyFunctions.changePartsDarkness(this,0.6f);
			opar.level++;   
			skills.addSkill("shoot r150 d115-135 s13");
			opar.maxEnergy=1000;
			opar.energy=opar.maxEnergy;
		} 
	}	
	
	// unless the player is automatic, send the spitter patrolling to a random block of its new room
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
				SoilBlock sb=this.getRoom().getRandomSoilBlockFromRoom(); 
				// If the room yields no soil block, no patrol is started.
				if(sb!=null)
					s.useSkill(this,sb.position,true); 
			}
		}
	}
}
