/*
 * Runs a computer-controlled ant colony, one step per run call. Each step counts gardens and each
 * caste, flags any count that differs from the last call, chooses a caste for the first larva and
 * posts a periodic "garden" notification about the nearest enemy garden. When counts change it
 * spreads workers across gardens, then it sends idle queens that have no garden out to build and
 * ties guards to their room's queen. Notification handling turns attacks, kills, invasions, enemy
 * gardens and dig points into moves by military groups, thieves and queens. New soldiers,
 * supersoldiers and spitters are packed into capped groups, each with its own GUI panel.
 */
package minetia.playerAnt;

import minetia.AI;
import minetia.ColonyCreatures;
import minetia.GUI_BUTT_PanelGroup;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.ObjsGroup;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;
import minetia.Trigonometry;
import minetia.skills.SkillCarry;
import minetia.skills.SkillGuard;

import java.awt.Point;
import java.util.Iterator;

public class AI_Ant_Basic extends AI {

	ColonyCreatures colonyCreatures;
	/**
	 * Counts run calls. checkRooms fires when this reaches enemyGardenTimeToAttack and then
	 * restarts it at 0, so with 200 a notification goes out every 201 calls.
	 */
	int enemyGardenTimer = 0; 
	int enemyGardenTimeToAttack = 200;
	PlayerAnt player;
	/**
	 * Each last* field keeps the count from the previous run call. The matching *Changed flag is
	 * set when the new count differs and is cleared at the end of run.
	 */
	int lastGardenCount=0;
	int gardenCount=0;
	boolean gardensChanged=false;
	int queenCount=0;
	int lastQueenCount=0;
	boolean queensChanged=false;	
	int spitterCount=0;
	int lastSpitterCount=0;
	boolean spittersChanged=false;
	int soldierCount=0;
	int lastSoldierCount=0;
	boolean soldiersChanged=false;
	int supersoldierCount=0;
	int lastSupersoldierCount=0;
	boolean supersoldiersChanged=false;	
	int workerCount=0;
	int lastWorkerCount=0;
	boolean workersChanged=false;
	/**
	 * Counts consecutive run calls in which neither the garden count nor the worker count moved.
	 * It goes back to 0 whenever redistribution runs.
	 */
	int timerRedistr=0;
	int timeToRedistr=200*5;
	int timerAttack=0;
	int timeToAttack=125*4;
	/**
	 * Cap on members per military group. newPlayerObject opens a new group once every existing
	 * group holds this many.
	 */
	int militaryGroupsSize=6;
	
	public AI_Ant_Basic (PlayerAnt player){
		super(player);
		this.player=player;
		colonyCreatures=player.colonyCreatures;
	}
	
	/**
	 * Moves only through the object's "moving" skill, so an object without that skill stays where
	 * it is.
	 */
	public void moveObjToPoint (Obj o, Point pos){
		Skill s = o.skills.tryToGetSkill("moving");
		if (s!=null){
			s.useSkill(null, pos, true);
		}
	}
	
	/**
	 * The counts are refreshed first because larvaTransformation, redistibutionOfWorkers and the
	 * gardenCount check read them. The last* values are overwritten only at the end, so the next
	 * call compares against this one.
	 */
	public void run (){
		
		gardenCount=player.getNumberOfRooms("garden");
		if (gardenCount!=lastGardenCount){
			gardensChanged=true;
		}
		workerCount=colonyCreatures.getCreaturesSize("worker");
		if (workerCount!=lastWorkerCount){
			workersChanged=true;
		}
		queenCount=colonyCreatures.getCreaturesSize("queen");
		if (queenCount!=lastQueenCount){
			queensChanged=true;
		}
		soldierCount=colonyCreatures.getCreaturesSize("soldier");
		if (soldierCount!=lastSoldierCount){
			soldiersChanged=true;
		}
		supersoldierCount=colonyCreatures.getCreaturesSize("supersoldier");
		if (supersoldierCount!=lastSupersoldierCount){
			supersoldiersChanged=true;
		}
		spitterCount=colonyCreatures.getCreaturesSize("spitter");
		if (spitterCount!=lastSpitterCount){
			spittersChanged=true;
		}
		
		larvaTransformation();
		checkRooms();
		
		// Runs only on a call where the garden or worker count moved, for example when a worker
		// hatches and the count goes from 4 to 5.
		if (gardensChanged||workersChanged){
			redistibutionOfWorkers();
			timerRedistr=0;
		} else {
			timerRedistr++;
		}
		// Queens go out to build only while the colony has no garden at all.
		if (gardenCount==0){
			runQueens();
		}
		runWorkers();
		runGuards();
		
		lastGardenCount=gardenCount;
		gardensChanged=false;
		lastWorkerCount=workerCount;
		workersChanged=false;
		lastSoldierCount=soldierCount;
		soldiersChanged=false;
		lastSupersoldierCount=supersoldierCount;
		supersoldiersChanged=false;
		lastSpitterCount=spitterCount;
		spittersChanged=false;
		lastQueenCount=queenCount;
		queensChanged=false;
	}
	
	/**
	 * Resets np.time and picks a response by type. An attack on a queen commits every group, busy
	 * or not, and sets alarm 3. An attack by anything but a worker sends one free group and sets
	 * alarm 1. A kill sends one free group and sets alarm 2. An invasion sends two free groups and
	 * leaves the alarm as it is. Each alarm change restarts timerAlarmStageDown.
	 */
	public void newNotificationPoint (NotificationPoint np){
		np.time=0;
		if (timeToAttack==timeToAttack){
			if (np.type.equals("attack")){
				if (np.target.opar.name.equals("queen")){
					System.out.println("Queen attacked by "+np.source.opar.name);
					sendGroupsToFight(player.groups.size(), false, np.source);
					player.alarmStage=3;
					player.timerAlarmStageDown=0;
				} else if (!np.source.opar.name.equals("worker")) {
					sendGroupsToFight(1, true, np.source);
					player.alarmStage=1;
					player.timerAlarmStageDown=0;
				}
			}
			if (np.type.equals("kill")){
				sendGroupsToFight(1, true, np.source);
				player.alarmStage=2;
				player.timerAlarmStageDown=0;
			}
			if (np.type.equals("invasion")){
				sendGroupsToFight(2, true, np.source);
			}
			timerAttack=0;
		} else {
			timerAttack++;
		}

		// Up to size-1 free groups go. With 3 groups at most 2 leave, and with a single group none
		// do.
		if (np.type.equals("garden")){
			stealAndExplore(np.point);
			System.out.println(player.name+" go to kill enemy queen "+System.nanoTime());
			if (player.groups.size()>1){
				sendGroupsToFight(player.groups.size()-1, true, np.source);
			}			
		} 
		if (np.type.equals("dig")){
			// The method returns the nearest enemy garden whether or not a queen was moved, so a
			// new garden is founded only when no enemy garden is found.
			Room r = tryToColonizeNewEnemyGarden();
			if (r==null){
				tryToEstablishNewGarden(np.point);
			}
		} 
	}
	
	public void sendObjToRecovery (){
	}
	
	/**
	 * Walks player.groups in list order. Each chosen group drops its current skill, right-clicks
	 * the target's position and is marked busy, and the walk stops after n groups. With freeOnly,
	 * busy groups are skipped and do not count. For example, n=2 over [busy, free, free, free]
	 * sends the second and third groups. A null target sends nothing.
	 */
	public void sendGroupsToFight(int n, boolean freeOnly, Obj target){
		if (target!=null){
			int gSize=0;
			for (ObjsGroup g:player.groups){
				if (freeOnly){
					if (g.free){
						g.tryToReleseCurrentSkill();
						g.rightMouseClick(target.opar.position);
						g.free=false;
						gSize++;
					}
				} else {
					g.tryToReleseCurrentSkill();
					System.out.println("Sending group "+gSize+" of size "+g.objects.size());
					g.rightMouseClick(target.opar.position);
					g.free=false;
					gSize++;
				}
				if (gSize==n) break;
			}
		}
	}
	
	/**
	 * Only active, non-rock blocks are queued. A block seen again just overwrites its entry with
	 * true.
	 */
	public void newVisitedSoilBlock(SoilBlock sb){
		if (sb.active&&!sb.rock){
			player.TOOLS.toDigGlobal.put(sb, true);
		}
	}
	
	/**
	 * Only soldiers, supersoldiers and spitters are grouped. The first group below
	 * militaryGroupsSize, in list order, takes the object. For example, with a cap of 6 and groups
	 * holding 6 and 4, the object joins the second. Otherwise a new group named "id" plus the next
	 * index is created and registered under that name with a GUI panel.
	 */
	public void newPlayerObject(Obj o){
			boolean militaryObj=false;
			if (o.opar.name.equals("soldier")){
				militaryObj=true;
			}	
			if (o.opar.name.equals("supersoldier")){
				militaryObj=true;
			}	
			if (o.opar.name.equals("spitter")){
				militaryObj=true;
			}
			if (militaryObj){
				if (!player.groups.isEmpty()){
					ObjsGroup gToFill=null;
					for (ObjsGroup g:player.groups){
						if (g.objects.size()<militaryGroupsSize){
							gToFill=g;
							break;
						}
					}
					if (gToFill!=null){
						gToFill.addObject(o);
					}else {
						ObjsGroup g = new ObjsGroup(player);
						player.groups.add(g);
						g.addObject(o);
						String name="id"+player.groupIndex.getAndIncrement();
						g.ID=name;
						GUI_BUTT_PanelGroup panelGroup=new GUI_BUTT_PanelGroup(name, g, player);
						player.GUIs.put(name, panelGroup);						
					}
				}else {
					ObjsGroup g = new ObjsGroup(player);
					player.groups.add(g);
					g.addObject(o);
					String name="id"+player.groupIndex.getAndIncrement();
					g.ID=name;
					GUI_BUTT_PanelGroup panelGroup=new GUI_BUTT_PanelGroup(name, g, player);
					player.GUIs.put(name, panelGroup);
				}
			}			
		
	}
				
	/**
	 * When the timer is due, posts a "garden" notification at a random block of the nearest enemy
	 * garden, with that room's first queen as the source. If the room yields no block, nothing is
	 * posted but the timer still restarts.
	 */
	private void checkRooms(){
		if (enemyGardenTimer==enemyGardenTimeToAttack){
			Room enemyGarden = getClosesetEnemyRoom(false, "garden");
			if (enemyGarden!=null){
				SoilBlock block = enemyGarden.getRandomSoilBlockFromRoom();
				if (block!=null)
				player.notificationPoints.add(new NotificationPoint(block.position, 30, "garden", enemyGarden.inhabitants.getFirstCreature("queen"), null));
			}
			enemyGardenTimer=0;
		} else {
			enemyGardenTimer++;
		}
	}

	/**
	 * For each thief, sets the carry skill's source room to the nearest enemy garden, which may be
	 * null. A thief that has no targets, no path search and no current skill is sent to a random
	 * visited block, but only if that block is inactive. If the drawn block is active, the thief
	 * waits for a later draw.
	 */
	public void stealAndExplore (Point p){
		for (Obj o:colonyCreatures.getAllCreaturesOfType("thief")){
			Room enemyRoom=getClosesetEnemyRoom(false, "garden");
			SkillCarry s = (SkillCarry) o.skills.tryToGetSkill("carry");
			if (s!=null){
				s.sourceRoom=enemyRoom;
			}
			if (o.targets.isEmpty()&&!o.path.searching){
				if (o.skills.current==null){
					SoilBlock randBl = player.visitedSoilArray.get(Trigonometry.randInt(0, player.visitedSoilArray.size()-1));
					if (!randBl.active){
						o.goToTarget(randBl.position);
					}
				}
			}
		}
	}

	/**
	 * A queen outside any room that has no targets and no path search draws a random visited
	 * block. It uses "build" there only if the block is inactive, and otherwise tries again on a
	 * later call.
	 */
	public void runQueens(){
		for (Obj q:colonyCreatures.getAllCreaturesOfType("queen")){
			if (q.getRoom()==null){
				if (q.targets.isEmpty()&&!q.path.searching){	
					SoilBlock sb = player.visitedSoilArray.get(Trigonometry.randInt(0, player.visitedSoilArray.size()-1));
					if (!sb.active){
						Skill s = q.skills.tryToGetSkill("build");
						if (s!=null){
							s.useSkill(null, sb.position, true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * A guard whose guard skill has no target takes the first queen of its current room. A guard
	 * outside any room stays untargeted until a later call.
	 */
	public void runGuards(){
		for (Obj g:colonyCreatures.getAllCreaturesOfType("guard")){
			SkillGuard sg = (SkillGuard) g.skills.tryToGetSkill("guard");
			if (sg!=null&&sg.target==null){
				Room r = g.getRoom();
				if (r!=null){
					sg.target=r.inhabitants.getFirstCreature("queen");
				}
			}
		}
	}
	
	public void runWorkers(){
	}
	
	/**
	 * When queens outnumber gardens, the first own garden holding more than one queen gives up its
	 * first queen, which leaves the room and moves to a random block of the nearest enemy garden.
	 * Otherwise the first own garden smaller than that enemy garden sends its first queen, if
	 * idle, with one group, busy or not, sent to the queen's position.
	 */
	public Room tryToColonizeNewEnemyGarden(){
		Room newGarden=getClosesetEnemyRoom(true, "garden");
		if (newGarden!=null){
			if (queenCount>gardenCount){
				for (Room garden:player.getRooms("garden")){
					if (garden.inhabitants.getCreaturesSize("queen")>1){
						SoilBlock block = newGarden.getRandomSoilBlockFromRoom();
						if (block!=null){
							Obj q = garden.inhabitants.getFirstCreature("queen");
							q.removeFromRoom();
							moveObjToPoint(q, block.position);
							return newGarden;
						}
					}
				}
			} else {
				for (Room garden:player.getRooms("garden")){
					if (garden.getSize()<newGarden.getSize()){
						SoilBlock block = newGarden.getRandomSoilBlockFromRoom();
						if (block!=null){
							Obj q = garden.inhabitants.getFirstCreature("queen");
							if (q!=null&&!q.path.searching&&q.targets.isEmpty()){
								q.goToTarget(block.position);
								sendGroupsToFight(1, false, q);
								return newGarden;
							}
						}
					}
				}
			}
		}
		// Also reached when no queen could be sent, so a non-null result does not mean a queen
		// moved.
		return newGarden;
	}
	
	/**
	 * Acts only when queens outnumber gardens. Every garden holding two or more queens has its
	 * first queen use "build" at the point, so several queens can head there at once.
	 */
	public void tryToEstablishNewGarden (Point newGardenPlace){
		if (queenCount>gardenCount){
			for (Room garden:player.getRooms("garden")){
				if (garden.inhabitants.getCreaturesSize("queen")>1){
					Obj q = garden.inhabitants.getFirstCreature("queen");
					Skill s = q.skills.tryToGetSkill("build");
					if (s!=null){
						s.useSkill(null, newGardenPlace, true);
					}
				}
			}
		}
	}
	
	public void redistibutionOfWorkers(){
		if (gardenCount>1){
			if (workerCount>gardenCount){
				// Integer division. For example, 11 workers over 3 gardens gives 3 per garden, and
				// the gardens take workers in getRooms order, covering 9 of the 11.
				int roomAverage=workerCount/gardenCount;
				// One walk over the workers for all gardens: each garden takes the next
				// roomAverage workers, so every worker gets one target.
				Iterator<Obj> workers=colonyCreatures.getAllCreaturesOfType("worker").iterator();
				for (Room garden:player.getRooms("garden")){
					int went=0;
					while (workers.hasNext()){
						Obj w=workers.next();
						SoilBlock sb = garden.getClosestSoilBlockFromRoom(w.opar.position, false);
						if (sb!=null){
							w.goToTarget(sb.position);
						}
						// A worker still counts toward the garden's share when no block was found
						// for it.
						went++;
						if (went==roomAverage) break;
					}						
				}	
			} else System.out.println("woker need!");
		}
	}
	
	/**
	 * Transforms only the first larva, at most one per call, in priority order: a worker if there
	 * are none; a guard in "pc" mode while guards at any stage are too few; workers up to 5 per
	 * garden at alarm 0 or 3 per garden at alarm 1; a thief when there are over 2 soldiers and
	 * fewer than 2 thieves at any stage; a queen below alarm 3; a spitter while spitters are fewer
	 * than supersoldiers; a supersoldier while supersoldiers are fewer than soldiers; a soldier
	 * below 8. If no rule applies, the larva stays as it is.
	 */
	public void larvaTransformation(){
		Obj l=null;
		if (colonyCreatures.getCreaturesSize("larva")>0){
			l=colonyCreatures.getFirstCreature("larva");
			Room r = l.getRoom();
			if (r!=null){
				if (workerCount<1){
					player.transformation("worker", r);
					return;
				} else if (player.mode.equals("pc")){
					int guardsWanted=colonyCreatures.getCreaturesSize("queen")+player.objects.size()/10;
					int guardSize=colonyCreatures.getCreaturesSize("guard")+colonyCreatures.getCreaturesSize("larvaGuard")+colonyCreatures.getCreaturesSize("pupaGuard");
					if (guardsWanted>0){
						// Integer division. For example, 2 queens and 25 objects want 2+25/10=4
						// guards. With 3 guards, 3/4 is 0 and another guard is made; with 4
						// guards, 4/4 is 1 and this step is skipped.
						if (guardSize/guardsWanted<1){
							player.transformation("guard", r);
							return;
						}
					}
				}
				if (player.alarmStage==0){
					if (workerCount<gardenCount*5){
						player.transformation("worker", r);
						return;
					}
				} if (player.alarmStage==1){
					if (workerCount<gardenCount*3){
						player.transformation("worker", r);
						return;
					}
				} 
				if (player.castes.isPossibleToCreate("thief", player, r)){
					int thiefsExp=colonyCreatures.getCreaturesSize("thief")+colonyCreatures.getCreaturesSize("pupaThief")+colonyCreatures.getCreaturesSize("larvaThief");
					if (soldierCount>2&&thiefsExp<2){
						player.transformation("thief", r);
						return;
					}
				}
				if (player.alarmStage<3){
					if (player.castes.isPossibleToCreate("queen", player, r)){
						player.transformation("queen", r);
						return;
					}
				}
				if (player.castes.isPossibleToCreate("spitter", player, r)){
					if (colonyCreatures.getCreaturesSize("spitter")<colonyCreatures.getCreaturesSize("supersoldier")){
						player.transformation("spitter", r);
						return;
					}
				}
				if (player.castes.isPossibleToCreate("supersoldier", player, r)){
					if (colonyCreatures.getCreaturesSize("supersoldier")<colonyCreatures.getCreaturesSize("soldier")){
						player.transformation("supersoldier", r);
						return;
					}
				}
				if (player.castes.isPossibleToCreate("soldier", player, r)){
					if (colonyCreatures.getCreaturesSize("soldier")<8){
						player.transformation("soldier", r);
						return;
					}
				}				
			} else System.out.println("larva without room!!!");
		}
	}	
	
	
}
