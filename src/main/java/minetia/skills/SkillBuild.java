/*
 * A building skill: a click picks a disc of free blocks, then each tick walks the owner to the
 * nearest reachable picked block, drains that block's build energy by the build speed, and turns
 * it into part of a room once the energy reaches zero. useSkill fills toBuild, runSkill drains it
 * block by block, and buildRoomBlock makes the room from the first finished block and adds each
 * later block to that same room. toBuild and actualBlock are shared by all three. The skill stays
 * current until toBuild is empty or release clears it.
 */
package minetia.skills;

import minetia.GUI;
import minetia.GlobalVars;
import minetia.Obj;
import minetia.PathFinder;
import minetia.Player;
import minetia.Room;
import minetia.Rooms;
import minetia.Skill;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SkillBuild extends Skill {
	
	/**
	 * Pending blocks, used as a set: every value put is true. The key set is what paintSkill draws
	 * and what runSkill removes from.
	 */
	public ConcurrentHashMap<SoilBlock, Boolean> toBuild = new ConcurrentHashMap<>();
	
	/**
	 * Block the owner is heading to or building on; null means runSkill picks the closest pending
	 * block next.
	 */
	SoilBlock actualBlock = null;
	
	int surround = 10;
	
	Color selColor = new Color(0, 255, 0, 100);
	Color selColorBorder = new Color(0, 155, 0, 100);
	
	int buildSpeed = 10;

	Random random = new Random();
	
	String blockTypeToBuild = "";
	
	/**
	 * Set true by each useSkill, so the first block finished after a new click creates a fresh
	 * room instead of extending the old one.
	 */
	boolean roomBildingStartsNow = true;
	
	boolean readyToBuild = false;
	
	boolean randomEnergy = false;
	
	int energy = 50;
	
	Room building = null;

	public SkillBuild(Obj owner, String name, String[] values) {
		super(owner, name, values);
		// values[0] is skipped; each later entry's first character picks a setting and the rest is
		// its value, e.g. "d20" makes buildSpeed 20 and "=x" sets the block type to "x". An empty
		// entry throws at charAt(0), and a non-numeric value throws NumberFormatException.
		for (int i = 1; i < values.length; i++) {
			char ch = values[i].charAt(0);
			if (ch == 'd') {
				String val = values[i].substring(1, values[i].length());
				buildSpeed = Integer.parseInt(val);
			}
			if (ch == 's') {
				String val = values[i].substring(1, values[i].length());
				surround = Integer.parseInt(val);
			}
			if (ch == 'r') {
				randomEnergy = true;
			}
			
			if (ch == 'e') {
				String val = values[i].substring(1, values[i].length());
				energy = Integer.parseInt(val);
			}
			
			if (ch == '=') {
				blockTypeToBuild = values[i].substring(1, values[i].length());
			}
		}
	}
	
	@Override
	public String getParametersInfo() {
		return name + " type(" + blockTypeToBuild + ") speed(" + buildSpeed + ")";
	}

	@Override
	public void useSkill(Obj o, Point p, boolean hidden) {
		// A new selection is refused while an earlier one is still pending.
		if (toBuild.size() > 0)
			return;
		SoilBlock sb = owner.ground.getBlockByPos(p);
		if (sb != null && !sb.active && sb.room == null) {
			roomBildingStartsNow = true;
			actualBlock = sb;
			ArrayList<SoilBlock> selected = owner.ground.getBlocksInCircleAroundCenterBlock(sb, surround);
			for (SoilBlock sel : selected) {
				if (!sel.active && sel.room == null)
					toBuild.put(sel, true);
			}
			if (toBuild.size() > 0) {
				// Targets are cleared only if at least one block was queued, so a click on fully
				// occupied ground leaves the owner's movement alone.
				owner.targets.clear();
			}
		}
		if (!hidden)
			owner.player.TOOLS.activeToolLeft = null;
	}

	@Override
	public boolean tryToActivateSkill() {
		if (toBuild.size() > 0)
			return true;
		return false;
	}
	
	@Override
	public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN) {
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GREEN);
		// Outline of the selection radius around the cursor, shifted from world into screen
		// coordinates by the view box origin.
		g2.drawOval(mousePos.x - SCREEN.box.x - surround, mousePos.y - SCREEN.box.y - surround, surround + surround, surround + surround);
		g2.setStroke(oldStroke);
	}
	
	@Override
	public void paintSkill(Graphics2D g2, Player watchingPlayer) {
		if (toBuild.size() > 0) {
			for (SoilBlock sb : toBuild.keySet()) {
				Color c = new Color(255, 255, 255, 50);
				g2.setColor(c);
				g2.drawRect(sb.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x,
						sb.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y,
						GlobalVars.blockSize, GlobalVars.blockSize);
			}
		}
		if (watchingPlayer.name.equals(owner.player.name)) {
			g2.setColor(Color.GRAY);
			Font font = new Font("Tahoma", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
			String info = "building";
			// Centres the label horizontally using the width of a 12pt Tahoma string, and places
			// it 5 pixels above half the selection box width over the owner.
			g2.drawString(info, owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/ 2) - watchingPlayer.SCREEN.box.x,
					owner.opar.position.y - 5 - Math.round(owner.selectionBox.width / 2) - watchingPlayer.SCREEN.box.y);
		}
	}
	
	@Override
	public void release() {
		toBuild.clear();
		actualBlock = null;
		owner.skills.current = null;
		readyToBuild = false;
	}
	
	@Override
	public void runSkill() {
		if (!readyToBuild) {
			// building on toBuild items, assigning which one first
			if (actualBlock == null)
				actualBlock = PathFinder.getClosestSoilBlockFromMap(toBuild, owner.opar.position);
			
			// A block that fails the reachability check is dropped from toBuild, so an unreachable
			// selection drains away one block per call instead of stalling.
			if (PathFinder.isBlockAccesible(owner.positionBlock, actualBlock, owner.player.visitedSoilArray)) {
				readyToBuild = true;
				owner.goToTarget(actualBlock.position);
			} else {
				if (actualBlock != null)
					toBuild.remove(actualBlock);
				actualBlock = null;
			}
			
		} else if (actualBlock.equals(owner.positionBlock)) {
			// when is in block asign
			if (actualBlock.room == null) {
				// Build time is the block's energy divided by speed: energy 100 with buildSpeed 10
				// finishes on the tenth call spent standing on the block.
				actualBlock.energyForBuilding = actualBlock.energyForBuilding - buildSpeed;
				if (actualBlock.energyForBuilding <= 0) {
					buildRoomBlock();
				}
			} else {
				// if any room was build on it
				toBuild.remove(actualBlock);
				actualBlock = null;
				readyToBuild = false;
			}
			
		} else if (toBuild.containsKey(actualBlock)) {
			// without reach destination yet but it's on toBuild
			if (owner.targets.isEmpty() && !owner.path.searching) {
				// Re-issues the walk only when the owner has no targets and no path search
				// running, so a pending route isn't restarted each tick.
				owner.goToTarget(actualBlock.position);
			}
			
		} else {
			// if the block was removed from toBuild
			toBuild.remove(actualBlock);
			actualBlock = null;
			readyToBuild = false;
		}
		// An empty queue ends the skill, whether the blocks were built or dropped as unreachable.
		if (toBuild.size() == 0)
			owner.skills.current = null;
	}

	private void buildRoomBlock() {
		owner.sounds.runSounds("build_" + blockTypeToBuild);
		// With random energy, each built block gets its own value from Trigonometry.randInt(1,
		// 255).
		if (randomEnergy)
			energy = Trigonometry.randInt(1, 255);
		// The first finished block of a session creates the room, starts the recharge timer and
		// makes it the owner's room. Later blocks join it only while its name still equals the
		// block type.
		if (roomBildingStartsNow) {
			rechargTime = rechargLength;
			Room r = Rooms.addRoom(blockTypeToBuild, owner.player);
			building = r;
			r.addBlock(actualBlock, energy);
			// Each added block raises the room's sources by 50.
			r.sources = r.sources + 50;
			owner.setRoom(r);
			roomBildingStartsNow = false;
		} else {
			Room r = building;
			if (r != null && r.name.equals(blockTypeToBuild)) {
				r.addBlock(actualBlock, energy);
				r.sources = r.sources + 50;
			}
		}
		if (actualBlock != null)
			toBuild.remove(actualBlock);
		actualBlock = null;
		readyToBuild = false;
	}
}
