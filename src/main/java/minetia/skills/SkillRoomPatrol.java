/*
 * Sends the owner into a room of a named type and ends once it is inside. tryToActivateSkill
 * resolves the room through the owner and refuses when the owner is already in it. runSkill waits
 * timeToPatrol ticks and then steers toward the room's closest block until the owner stands in the
 * room or the room is empty.
 */
package minetia.skills;

import minetia.Obj;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public  class SkillRoomPatrol extends Skill {
	String blockTypeToPatrol = "";
	Room patrolRoom=null;
	int timeToPatrol = 50;
	int timerToPatrol = 0;
	public SkillRoomPatrol(Obj owner,String name,String[] values){
		super(owner, name,values);
		for(int i=1;i<values.length;i++){
			char ch = values[i].charAt(0);
			// Only '=' tokens are read; the text after it names the room to patrol.
			if(ch=='='){
				blockTypeToPatrol = values[i].substring(1,values[i].length());
			}
		}
	}
	
	public String getParametersInfo(){
		String roomName = "";
		if(patrolRoom!=null)roomName = patrolRoom.name;
		return name+" blockType("+blockTypeToPatrol+") roomName("+roomName+")";
	}
	
	public boolean tryToActivateSkill(){
		return isPossibleToPatrol();
	}
	
	private boolean isPossibleToPatrol(){
		owner.tryToSetRoomByName(blockTypeToPatrol);
		patrolRoom = owner.getRoom();
		if(patrolRoom!=null){
			// Being inside the room already means there is nothing to do, so activation is
			// refused.
			if(patrolRoom.isInRoom(owner.positionBlock)){
				return false;
			}
			return true;
		}
		return false;
	}
	
	public void runSkill(){
		if(patrolRoom!=null){
			// timerToPatrol is never reset here. After the first 50 ticks the check therefore runs
			// on every tick, re-issuing goToTarget until the owner is inside the room.
			if(timerToPatrol==timeToPatrol){
				if(patrolRoom.getSize()>0){
					if(patrolRoom.isInRoom(owner.positionBlock)){
						owner.skills.current = null;
					}else{
						SoilBlock sb = patrolRoom.getClosestSoilBlockFromRoom(owner.opar.position,false);
						if(sb!=null){
							owner.goToTarget(sb.position);
						}else{
							System.out.println("Patrol - getClosestSoilBlockFromRoom problem ");
						}
					}
				}else{
					owner.skills.current = null;
				}
			}else{
				timerToPatrol++;
			}
		}
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer){
		if(watchingPlayer.name.equals(owner.player.name)){
    		g2.setColor(Color.GRAY);
    		Font font = new Font("Tahoma", Font.PLAIN, 12);
    		AffineTransform affinetransform = new AffineTransform();
    		FontRenderContext frc = new FontRenderContext(affinetransform,true,true);
    		String info = "room patrol";
    		g2.drawString(info,owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x,owner.opar.position.y-5-Math.round(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y);
		}
	}
}
