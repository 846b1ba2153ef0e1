/*
 * Patrols in one of two modes, both driven by the timer pair timerToPatrol/timeToPatrol. In
 * waypoint mode the owner walks back and forth along a list of soil blocks. In room mode
 * (actualRoom set) it keeps returning to a random block of a room owned by its player. useSkill
 * picks the mode: a hidden call binds a room, and a visible call builds the waypoint list and
 * clears the room. runSkill acts only when the timer equals timeToPatrol, and otherwise counts it
 * up by one per call.
 */
package minetia.skills;

import minetia.FileSystem;
import minetia.GUI;
import minetia.Images;
import minetia.Obj;
import minetia.PathFinder;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public  class SkillPatrol extends Skill {
	/**
	 * Waypoints in visiting order. Only blocks that are not active are added.
	 */
	public ArrayList<SoilBlock> targets = new ArrayList<SoilBlock>();
	public Room actualRoom = null;
	int pathIndex=0;
	/**
	 * The radius around the current waypoint within which the owner counts as having arrived. It
	 * is also drawn as a circle in paintPath.
	 */
	int targetDistance=100;
	int timeToPatrol = 50;
	int timerToPatrol = 0;
	/**
	 * The direction of travel along the waypoint list: true walks toward the last index, false
	 * toward index 0.
	 */
	boolean indexInc = true;
	SoilBlock actualBlock = null;
	BufferedImage[] icons = new BufferedImage[4];
	int icoIndex = 0;
	int icoTimer=0;
	
	public SkillPatrol(Obj owner,String name,String[] values){
		super(owner, name,values);
		for(int i=1;i<values.length;i++){
			char ch = values[i].charAt(0);
			if(ch=='p'){
				String[] val = values[i].substring(1,values[i].length()).split(",");
				if(val.length>1){
					Point p = new Point(Integer.parseInt(val[0]),Integer.parseInt(val[1]));

					SoilBlock sb = owner.ground.getBlockByPos(p);
					if(sb!=null && !sb.active){
						targets.add(sb);
					}
				}
			}
			// This assignment sits inside the loop, so targetDistance takes owner.opar.eyeshot
			// only when at least one token follows values[0]. Otherwise it stays at 100.
			targetDistance = owner.opar.eyeshot;
		}
		icons[0] = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/icons/patrolIco1.png"));
	    icons[1] = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/icons/patrolIco2.png"));
	    icons[2] = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/icons/patrolIco3.png"));
	    icons[3] = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/icons/patrolIco4.png"));
	}
	
	public String getParametersInfo(){
		if(actualRoom==null){
			return name+" targets("+targets.size()+") time("+timerToPatrol+"/"+timeToPatrol+") dist("+targetDistance+")";
		}
		return name+" room("+actualRoom.name+") time("+timerToPatrol+"/"+timeToPatrol+") dist("+targetDistance+")";
	}
	
	public void reset(){
		targets.clear();
	}
	
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN){
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GREEN);
		g2.drawOval(mousePos.x-SCREEN.box.x-15,mousePos.y-SCREEN.box.y-15,30,30);
    	g2.setStroke(oldStroke);
	}
	
	public void useSkill(Obj o, Point p, boolean hidden){
		// A hidden call only binds a room, and only when there are no waypoints and the block at p
		// belongs to a room of the owner's own player. Resetting the timer to 0 delays the first
		// room check by a full timeToPatrol.
		if(hidden){
			if(targets.isEmpty()){
				SoilBlock sb = owner.ground.getBlockByPos(p);
				if(sb!=null && sb.room!=null && sb.room.player.equals(owner.player)){
					actualRoom = sb.room;
					actualBlock = sb;
				}
				timerToPatrol=0;
			}
		} else {
			owner.targets.clear();
			// Holding ctrl keeps the existing waypoints, so each click appends one more. Without
			// ctrl the list is restarted.
			if(!owner.player.MOUSEANDKEYS.ctrlOn){
				targets.clear();
				actualBlock = null;
				if(!hidden){
					owner.player.TOOLS.activeToolLeft = null;
				}
			}
			SoilBlock sb = owner.ground.getBlockByPos(p);
			// A waypoint is added only if it is inactive and reachable from the owner's block,
			// judged through the player's visited-soil array.
			if(sb!=null && !sb.active && PathFinder.isBlockAccesible(owner.positionBlock, sb, owner.player.visitedSoilArray)){
				targets.add(sb);
			}
			pathIndex=0;
			indexInc=true;
			// Setting the timer to timeToPatrol makes the very next runSkill act at once instead
			// of waiting a full period.
			timerToPatrol = timeToPatrol;
			actualRoom=null;
			System.out.println("skill "+name+" hidden "+hidden);
		}
	}
	
	public boolean tryToActivateSkill(){
		if(actualRoom!=null){
			return true;
		}else if(!targets.isEmpty()){
			return true;
		}
		return false;
	}
	
	public void runSkill(){
		if(actualRoom!=null){
			if(actualBlock!=null){
				// In room mode the first run after binding discards the bound block. After that,
				// the room is only checked once per period.
				if(owner.positionBlock.equals(actualBlock)){
					actualBlock=null;
				}
				actualBlock=null;
			}else{
				if(timerToPatrol==timeToPatrol){
					timerToPatrol = 0;
					// The owner is sent back only when it stands outside the bound room. Any
					// current skill is released first so it does not compete for movement.
					if(owner.positionBlock.room==null || !owner.positionBlock.room.equals(actualRoom)){
						owner.targets.clear();
						if(owner.skills.current!=null){
							owner.skills.current.release();
						}
						SoilBlock sb = actualRoom.getRandomSoilBlockFromRoom();
						if(sb!=null){
							owner.goToTarget(sb.position);
						}
					}
				}else{
					timerToPatrol++;
				}
			}
		}else if(!targets.isEmpty()){
			if(timerToPatrol==timeToPatrol){
				// With no current waypoint, index 0 is chosen without resetting the timer, so the
				// distance check follows on the next call.
				if(actualBlock!=null){
					timerToPatrol=0;
					// Squared distances avoid a square root. With targetDistance 100 the owner is
					// re-routed only when farther than 100 pixels, that is dist > 10000.
					int dist = Trigonometry.twoPointSquaringDistance(owner.opar.position, actualBlock.position);
					if(dist>(targetDistance*targetDistance)){
						owner.targets.clear();
						if(owner.skills.current!=null){
							owner.skills.current.release();
						}
						owner.goToTarget(actualBlock.position);
					}else{
						// The index bounces between the ends. With 3 waypoints the order is
						// 0,1,2,1,0,1,… because indexInc flips at index 2 and at index 0. A single
						// waypoint always stays at index 0.
						if(targets.size()>1){
							if(indexInc){
								pathIndex++;
								if(pathIndex==targets.size()-1){indexInc = false;}
								}else{
									pathIndex--;
									if(pathIndex==0){indexInc = true;}
								}	
							}else{
								pathIndex=0;
							}
						actualBlock=targets.get(pathIndex);
					}
				}else{
					actualBlock = targets.get(0);
				}
			}else{
				timerToPatrol++;
			}
		}
	}
	
	public void release(){
		targets.clear();
		actualRoom = null;
	}
	
	public void paintPath(Graphics2D g2, Player watchingPlayer){
		if(targets.size()>0 && watchingPlayer.name.equals(owner.player.name)){
			int i=0;
			SoilBlock next = null;
			for(SoilBlock sb :targets){
				g2.setColor(new Color(255,0,0,100));
				g2.fillOval(sb.position.x-watchingPlayer.SCREEN.box.x-5, sb.position.y-watchingPlayer.SCREEN.box.y-5, 10, 10);
				g2.setColor(new Color(55,0,0,100));
				g2.drawOval(sb.position.x-watchingPlayer.SCREEN.box.x-targetDistance, sb.position.y-watchingPlayer.SCREEN.box.y-targetDistance, targetDistance*2,targetDistance*2);
				i++;
				// Each waypoint is linked to the next one. The loop stops at the last waypoint, so
				// no closing line is drawn back to the first.
				if(i<targets.size()){
					next = targets.get(i);
					g2.drawLine(sb.position.x-watchingPlayer.SCREEN.box.x, sb.position.y-watchingPlayer.SCREEN.box.y, next.position.x-watchingPlayer.SCREEN.box.x, next.position.y-watchingPlayer.SCREEN.box.y);
				}else{
					break;
				}
			}
		}
	}
	
	public void paintSkill(Graphics2D g2, Player watchingPlayer){
		if(owner.opar.selected && owner.player.equals(watchingPlayer)){
			paintPath(g2, watchingPlayer);
		}
	}
	
	public void paintSkillTop(Graphics2D g2, Player watchingPlayer){
		if(watchingPlayer.name.equals(owner.player.name)){
			if(targets.size()>0 || actualRoom!=null){
				// icoTimer alternates between 0 and 1, so the icon frame advances every second
				// call and wraps from 3 back to 0.
				if(icoTimer==1){
					icoTimer=0;
					icoIndex++;
					if(icoIndex>3)icoIndex=0;
				}else{
					icoTimer++;
				}
				g2.drawImage(icons[icoIndex], owner.opar.position.x-12-watchingPlayer.SCREEN.box.x, owner.opar.position.y-12-(owner.selectionBox.width/2)-watchingPlayer.SCREEN.box.y, null);
			}
		}
	}
}
