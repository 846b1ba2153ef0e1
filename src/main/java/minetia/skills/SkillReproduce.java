/*
 * Creates a set number of child objects, one after each countdown of timeToTransform ticks. When a
 * room name is configured, the parent first walks into a room with that name belonging to its own
 * player. tryToActivateSkill resolves that room through the owner, and runSkill counts time, moves
 * the owner and calls reproduce. The skill clears skills.current once numOfchildren reaches 0 or
 * the room has no blocks.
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

public  class SkillReproduce extends Skill {
	public int actualTime=0;
	public int timeToTransform = 1000;
	public String childName = "";
	public String blockTypeToReproduce = "";
	public int numOfchildren = 0;
	public boolean ownersRoom = false;
	public Room reproduceRoom = null;
	
	public SkillReproduce(Obj owner,String name,String[] values){
		super(owner, name,values);
		// Token prefixes: 't' sets the countdown, 'n' the number of children, '+' the child object
		// name and '=' the room name. '$' sets ownersRoom, which is only reported in
		// getParametersInfo.
		for(int i=1;i<values.length;i++){
			char ch = values[i].charAt(0);
			if(ch=='t'){
				String val = values[i].substring(1,values[i].length());
				timeToTransform =Integer.parseInt(val);
			}
			if(ch=='n'){
				String val = values[i].substring(1,values[i].length());
				numOfchildren =Integer.parseInt(val);
			}
			if(ch=='+'){
				childName = values[i].substring(1,values[i].length());
			}
			if(ch=='='){
				String val = values[i].substring(1,values[i].length());
				blockTypeToReproduce = val;
			}
			if(ch=='$'){
				ownersRoom=true;
			}
		}
	}
	
	public String getParametersInfo(){
		return name+" ch("+childName+") s("+numOfchildren+") r("+blockTypeToReproduce+") t("+timeToTransform+") p("+ownersRoom+")";
	}
	
	public boolean tryToActivateSkill(){
		return isPossibloToReproduce();
	}
	
	private boolean isPossibloToReproduce(){
		// Activation needs at least one child left. Without a room name that is enough; with one,
		// the owner must be able to resolve the room.
		if(numOfchildren>0){
			if(blockTypeToReproduce.isEmpty()){
				return true;
			}else{
				owner.tryToSetRoomByName(blockTypeToReproduce);
				reproduceRoom = owner.getRoom();
				if(reproduceRoom!=null){
					return true;
				}
			}
		}
		return false;
	}
	
	public void runSkill(){
		// After the countdown actualTime stays at timeToTransform while the owner walks to the
		// room, so the child appears on the first tick the owner is inside it. For example, with
		// t1000 the counter is raised 1000 times and the next tick reproduces.
		if(actualTime==timeToTransform){
			if(blockTypeToReproduce.isEmpty()){
				reproduce();
			}else{
				if(reproduceRoom!=null){
					// The room the owner stands in must belong to the owner's player and carry the
					// configured name. Standing in any such room is enough, not only in
					// reproduceRoom.
					if(owner.positionBlock.room!=null && owner.positionBlock.room.player.equals(owner.player) && owner.positionBlock.room.name.equals(blockTypeToReproduce)){
						reproduce();
					}else{
						if(reproduceRoom.getSize()>0){
							// The closest block is requested only when the owner is idle, so an
							// already planned path is not restarted every tick.
							if(owner.targets.isEmpty() && !owner.path.searching ){
								SoilBlock sb = reproduceRoom.getClosestSoilBlockFromRoom(owner.opar.position,false);
								if(sb!=null){
									owner.goToTarget(sb.position);
								}else{
									System.out.println("Reproduce - getClosestSoilBlockFromRoom problem ");
								}
							}
						}else{
							owner.skills.current = null;
						}
					}
				}else{
					//do tego nigdy nie powinno dojść
					System.out.println("Get room to reproduce... ");
					owner.tryToSetRoomByName(blockTypeToReproduce);
					reproduceRoom = owner.getRoom();
					if(reproduceRoom==null){
						owner.skills.current = null;
					}
				}
			}	
		}else{
			actualTime++;
		}
		// This runs after every branch, so the skill ends on the same tick the last child is made.
		if(numOfchildren==0)owner.skills.current = null;
	}

	private void reproduce(){
		// The child is described as a text line "name x y angle playerName" at the parent's block
		// and angle, and is created through the players' object loader.
		String line = childName+" "+owner.positionBlock.position.x+" "+owner.positionBlock.position.y+" "+owner.opar.angle+" "+owner.player.name;
		Obj o = owner.player.players.loadObjLine(line, owner.ground);
		// The parent's experience grows by the child's cost. goToNextBlock then moves the parent
		// on from the spot where the child was placed.
		owner.opar.experience+=o.cost;
		owner.goToNextBlock();
		numOfchildren--;
		actualTime=0;
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer){
		if(watchingPlayer.name.equals(owner.player.name)){
    		g2.setColor(Color.GRAY);
    		Font font = new Font("Tahoma", Font.PLAIN, 12);
    		AffineTransform affinetransform = new AffineTransform();
    		FontRenderContext frc = new FontRenderContext(affinetransform,true,true);
    		String info = "reproduction";
    		g2.drawString(info,owner.opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-watchingPlayer.SCREEN.box.x,owner.opar.position.y-5-Math.round(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y);
		}
	}
}
