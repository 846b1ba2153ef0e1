/*
 * A hauling skill: the owner fetches a named object, holds it at a fixed distance while walking,
 * and drops it in a store room, gaining the object's cost as experience. Objects come either from
 * nearby ground or from a source room that the player picks with useSkill, which also adds a
 * button to remove that source. tryToActivateSkill resolves the store room and finds a first
 * object. Each runSkill call then goes through three phases held in toCarry and holding: find an
 * object, walk to and take it, then haul it to storeRoom. release drops anything held and ends the
 * skill but keeps sourceRoom, so hauling from that room can resume; reset clears it.
 */
package minetia.skills;

import minetia.GUI;
import minetia.GUI_button;
import minetia.HandyFunctions;
import minetia.Obj;
import minetia.PathFinder;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.HashSet;

public class SkillCarry extends Skill {
	
	Obj toCarry = null;
	
	boolean holding = false;
	
	/**
	 * Gap kept between the owner and the carried object, passed to HandyFunctions.moveCarryedObj.
	 */
	int distance = 12;
	
	Point carryPoint = new Point(0, 0);
	
	public HashSet<String> objToCarry = new HashSet<>();
	
	String blockTypeStore = "";
	
	boolean storeInEnemyRoom = false;
	
	boolean waitInRoom = false;
	
	Room storeRoom = null;
	
	String blockTypeSource = "";
	
	boolean sourceInEnemyRoom = false;
	
	public Room sourceRoom = null;
	
	/**
	 * Number of runSkill calls between trips back to the source room; timerToCheckRoom counts up
	 * to it.
	 */
	int timeToCheckRoom = 150;
	
	int timerToCheckRoom = 0;
	
	int surround = 10;

	public SkillCarry(Obj owner, String name, String[] values) {
		super(owner, name, values);
		// values[0] is skipped. The letters d, t, p, -, =, +, $, ! and w set the distance, the
		// check period, a carry point written as "x,y", an extra object name to carry, the store
		// room type, the source room type, enemy store, enemy source and waiting in the room. A
		// "p" value with no comma leaves carryPoint at (0,0).
		for (int i = 1; i < values.length; i++) {
			char ch = values[i].charAt(0);
			if (ch == 'd') {
				String val = values[i].substring(1, values[i].length());
				distance = Integer.parseInt(val);
			}
			if (ch == 't') {
				String val = values[i].substring(1, values[i].length());
				timeToCheckRoom = Integer.parseInt(val);
			}
			if (ch == 'p') {
				String[] val = values[i].substring(1, values[i].length()).split(",");
				if (val.length > 1)
					carryPoint = new Point(Integer.parseInt(val[0]), Integer.parseInt(val[1]));
			}
			if (ch == '-') {
				String val = values[i].substring(1, values[i].length());
				objToCarry.add(val);
			}
			if (ch == '=') {
				String val = values[i].substring(1, values[i].length());
				blockTypeStore = val;
			}
			if (ch == '+') {
				String val = values[i].substring(1, values[i].length());
				blockTypeSource = val;
			}
			if (ch == '$')
				storeInEnemyRoom = true;
			if (ch == '!')
				sourceInEnemyRoom = true;
			if (ch == 'w')
				waitInRoom = true;
		}
	}

	@Override
	public String getParametersInfo() {
		String targetName = "";
		String source = "";
		if (sourceRoom != null) {
			source = sourceRoom.name + " time:" + timerToCheckRoom + "/" + timeToCheckRoom;
		}
		if (toCarry != null) {
			targetName = toCarry.opar.name + " en " + toCarry.opar.energy + " hold " + holding;
			if (toCarry.opar.holder != null)
				targetName += " holder " + toCarry.opar.holder.ID;
		}
		return name + " d(" + distance + ") src(" + source + ") obj(" + targetName + ")";
	}
	
	@Override
	public void useSkill(Obj o, Point p, boolean hidden) {
		boolean roomselected = false;
		SoilBlock sb = owner.ground.getBlockByPos(p);
		// a point off the ground map has no block and selects no room
		if (sb != null && sb.room != null) {
			if (sb.room.name.equals(blockTypeSource)) {
				if (sourceInEnemyRoom) {
					if (!sb.room.player.equals(owner.player)) {
						sourceRoom = sb.room;
						roomselected = true;
					}
				} else {
					if (sb.room.player.equals(owner.player)) {
						sourceRoom = sb.room;
						roomselected = true;
					}
				}
			}
		}
		if (roomselected) {
			// Setting the timer to the period makes the next runSkill send the owner to the room
			// at once, not after a full wait.
			timerToCheckRoom = timeToCheckRoom;
			System.out.println("add button> grain_source_" + sourceRoom.id);
			String iconPath = "";
			// Only the two owner types named here get an icon; any other gets an empty path.
			if (owner.opar.name.equals("worker"))
				iconPath = "/data/pics/skillButtGrainSourceRemove.png";
			if (owner.opar.name.equals("thief"))
				iconPath = "/data/pics/skillButtPupaSourceRemove.png";
			// Keyed by room id, so picking the same room again replaces its button. A left click
			// removes it; any other click centres the view on the room. The button keeps its own
			// room, whatever sourceRoom holds later.
			final Room buttonRoom = sourceRoom;
			owner.skillButtons.put("grain_source_" + buttonRoom.id,
					new GUI_button(155, 100, 64, 64, iconPath, "grain_source", "Remove source.") {
				@Override
				public void onClick(boolean leftClick) {
					if (leftClick) {
						System.out.println("remove button> grain_source_" + buttonRoom.id);
						owner.skillButtons.remove("grain_source_" + buttonRoom.id);
						owner.player.selObjects.resetSharedButtons();
						owner.player.TOOLS.selectSkillToReset("carry");
					} else {
						owner.player.SCREEN.box.x = buttonRoom.center.x - owner.player.SCREEN.box.width / 2;
						owner.player.SCREEN.box.y = buttonRoom.center.y - owner.player.SCREEN.box.height / 2;
					}
				}
			});
			owner.player.selObjects.resetSharedButtons();
		}

		if (!hidden)
			owner.player.TOOLS.activeToolLeft = null;
	}

	@Override
	public boolean tryToActivateSkill() {
		// The store room is resolved first, so without one the skill won't start even when an
		// object is at hand.
		if (!blockTypeStore.isEmpty()) {
			if (!tryToSetStoreRoom())
				return false;
		} else {
			System.out.println("no blockTypeStore defined!!");
			return false;
		}
		// A kept object is reused while nobody holds it; otherwise nearby blocks are searched, and
		// as a last resort a chosen source room is enough to start.
		if (toCarry != null && toCarry.opar.holder == null)
			return true;
		else
			toCarry = tryToGetObjToCarryFromNearBlocks();
		if (toCarry != null && toCarry.opar.holder == null)
			return true;
		if (!blockTypeSource.isEmpty() && sourceRoom != null)
			return true;
		return false;
	}
	
	private boolean tryToSetStoreRoom() {
		if (storeInEnemyRoom) {
			storeRoom = owner.player.getEnemyRoomByName(blockTypeStore);
			if (storeRoom == null)
				return false;
		} else {
			// In own-room mode storeRoom is whatever owner.getRoom() returns after the attempt, so
			// the result of tryToSetRoomByName itself is not checked here.
			owner.tryToSetRoomByName(blockTypeStore);
			storeRoom = owner.getRoom();
			if (storeRoom == null)
				return false;
		}
		return true;
	}
	
	@Override
	public void reset() {
		sourceRoom = null;
	}

	@Override
	public void release() {
		// A held object is put down where the owner stands, and the owner then moves on to the
		// next block.
		if (toCarry != null && toCarry.opar.holder != null) {
			HandyFunctions.putObj(toCarry);
			owner.goToNextBlock();
		}
		holding = false;
		toCarry = null;
		owner.skills.current = null;
	}

	@Override
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN) {
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GREEN);
		g2.drawOval(mousePos.x - SCREEN.box.x - surround, mousePos.y - SCREEN.box.y - surround, surround + surround, surround + surround);
		g2.setStroke(oldStroke);
	}
	
	@Override
	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		if (toCarry != null && holding) {
			toCarry.paint(g2, watchingPlayer);
		}
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.GRAY);
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
			String info = "carrying";
			g2.drawString(info, owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/ 2) - watchingPlayer.SCREEN.box.x,
					owner.opar.position.y - 5 - Math.round(owner.selectionBox.width / 2) - watchingPlayer.SCREEN.box.y);
		}
	}
	
	@Override
	public void runSkill() {
		if (toCarry == null) {
			if (sourceRoom != null) {
				// A source room whose owner no longer fits the chosen mode is dropped, which ends
				// the skill below.
				if (sourceInEnemyRoom) {
					if (sourceRoom.player.equals(owner.player))
						sourceRoom = null;
				} else {
					if (!sourceRoom.player.equals(owner.player))
						sourceRoom = null;
				}
				// With the period 150, after a trip the timer restarts at 0 and the owner is sent
				// again on the 151st call after that: 150 increments, then the equality check.
				if (timeToCheckRoom == timerToCheckRoom) {
					timerToCheckRoom = 0;
					if (sourceRoom != null) {
						SoilBlock bl = sourceRoom.getClosestSoilBlockFromRoom(owner.opar.position, false);
						if (bl != null)
							owner.goToTarget(bl.position);
					}
				} else
					timerToCheckRoom ++;
				// The search uses the room the owner stands in, so it only yields an object once
				// the owner is inside a source room.
				toCarry = tryToGetObjToCarryFromRoom();
			} else
				owner.skills.current = null;
		}
		if (toCarry == null)
			return;
		if (!holding) {
			// Someone else took the object first, so the skill gives up instead of chasing it.
			if (toCarry.opar.holder != null) {
				toCarry = null;
				owner.skills.current = null;
				return;
			}
			if (readyToCarry()) {
				// holding takes the result of takeObj, so a failed take is tried again on the next
				// call.
				holding = HandyFunctions.takeObj(toCarry, owner);
			} else if (owner.targets.isEmpty() && !owner.path.searching) {
				// An object that has left its block and has no energy is given up on instead of
				// being walked to.
				if (!toCarry.positionBlock.objects.contains(toCarry) && toCarry.opar.energy <= 0) {
					toCarry = null;
					owner.skills.current = null;
					return;
				}
				owner.goToTarget(toCarry.opar.position);
			}
		} else {
			if (toCarry.opar.holder == null) {
				System.out.println("problem with carry " + toCarry.ID + " name " + toCarry.opar.name);
				// holding is set but no holder is recorded, so the owner is made its holder, which
				// lets release put it down properly.
				toCarry.opar.holder = owner;
				release();
				return;
			}
			HandyFunctions.moveCarryedObj(toCarry, owner, distance);
			// Once release has run, toCarry is null, so the next check also releases, sets the
			// store room message and returns.
			if (toCarry.opar.energy <= 0)
				release();
			
			// find storage room and bring the toCarry if room not in site enemy room not active
			if (toCarry == null || !tryToSetStoreRoom()) {
				mess = "problem to set store room";
				release();
				return;
			}
			if (storeRoom.isInRoom(owner.positionBlock)) {
				// Delivery: the object's cost becomes experience, and release drops it inside the
				// store room.
				owner.opar.experience += toCarry.cost;
				mess = "in room";
				release();
			} else {
				// An enemy store room was found by tryToSetStoreRoom; an own one is set as the
				// owner's room there and here.
				if (!storeInEnemyRoom && !owner.tryToSetRoomByName(blockTypeStore)) {
					mess = "no room to store";
					release();
					return;
				}
				if (owner.targets.isEmpty() && !owner.path.searching) {
					// A new route to the closest store block is asked for only when the owner is
					// idle, not every tick.
					SoilBlock actualBlock = storeRoom.getClosestSoilBlockFromRoom(owner.opar.position, true);
					if (actualBlock != null)
						owner.goToTarget(actualBlock.position);
				}
			}
		}
	}
	
	/**
	 * Takes o as the target and walks there if PathFinder.isBlockAccesible accepts its block among
	 * the owner's near blocks.
	 */
	private boolean tryToCarry(Obj o) {
		if (PathFinder.isBlockAccesible(owner.positionBlock, o.positionBlock, owner.nearBlocks)) {
			toCarry = o;
			owner.goToTarget(o.opar.position);
			return true;
		}
		return false;
	}
	
	/**
	 * Ready when the target is among the objects on the owner's own block.
	 */
	private boolean readyToCarry() {
		if (owner.positionBlock.objects.size() > 0) {
			if (owner.positionBlock.objects.contains(toCarry))
				return true;
		}
		return false;
	}
	
	/**
	 * The first match in nearObjs wins. It must have a carryable name, no holder and positive
	 * energy. On open ground it only needs to be reachable. Inside a room of the source type it
	 * must belong to another player, and only in enemy-source mode. Objects in any other room are
	 * skipped.
	 */
	private Obj tryToGetObjToCarryFromNearBlocks() {
		for (Obj o : owner.nearObjs) {
			if (objToCarry.contains(o.opar.name) && o.opar.holder == null && o.opar.energy > 0) {
				if (o.positionBlock.room == null) {
					if (PathFinder.isBlockAccesible(owner.positionBlock, o.positionBlock, owner.nearBlocks))
						return o;
				} else if (o.positionBlock.room.name.equals(blockTypeSource)) {
					if (sourceInEnemyRoom) {
						if (!o.player.equals(owner.player) && PathFinder.isBlockAccesible(owner.positionBlock, o.positionBlock, owner.nearBlocks))
							return o;
					}
				}
			}
		}
		return null;
	}
	
	private Obj tryToGetObjToCarryFromRoom() {
		Room sr = owner.positionBlock.room;
		if (sr != null && sr.name.equals(blockTypeSource)) {
			// Only enemy mode checks ownership here; in own mode a source-type room is used
			// whoever owns it.
			if (sourceInEnemyRoom) {
				if (sr.player.equals(owner.player))
					return null;
			}
			// objToCarry is a HashSet, so when several names match, which one is taken first is
			// not fixed.
			for (String toCarryName : objToCarry) {
				Obj o = sr.inhabitants.getFirstCreature(toCarryName);
				if (o != null && o.opar.holder == null && o.opar.energy > 0) {
					return o;
				}
			}
			if (!waitInRoom) {
				// when no toCarry in room, head back to the home room
				Room home = owner.getRoom();
				if (home != null) {
					SoilBlock actualBlock = home.getClosestSoilBlockFromRoom(owner.opar.position, true);
					if (actualBlock != null) {
						System.out.println("Go home ! " + actualBlock.position);
						Skill s = owner.skills.tryToGetSkill("moving");
						// The moving skill is used hidden, so the active tool is left unchanged.
						if (s != null)
							s.useSkill(null, actualBlock.position, true);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Status text naming why the last haul ended: "in room" after a delivery, or the check that
	 * failed before release.
	 */
	String mess = "";

}
