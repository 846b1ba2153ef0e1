/*
 * Static helpers for game objects. They pick soil blocks to dig within a radius, pick up, carry
 * and put down objects, search a seeker's nearObjs for reachable enemies, and restyle an object's
 * parts. takeObj and putObj work as a pair: take sets opar.holder and detaches the object from its
 * block, room and targets. Put snaps it to the holder's block, clears the holder and reattaches
 * the room and near blocks. moveCarryedObj keeps a held object beside its carrier.
 */
package minetia;

import java.awt.BasicStroke;
import java.awt.Point;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class HandyFunctions {

    public static ConcurrentHashMap<SoilBlock, Boolean> getMapOfBlockToDigInCircle(SoilBlock centroid, Player player, int radius) {
        ConcurrentHashMap<SoilBlock, Boolean> mapOfBlocks = new ConcurrentHashMap<SoilBlock, Boolean>();

        //first get also unvisible blocks...
        player.ground.addHiddenBlocksInCircleAroundCenterBlock(centroid, radius);
        //now really get the blocks!!!
        ArrayList<SoilBlock> selectedBlocks = player.ground.getBlocksInCircleAroundCenterBlock(centroid, radius);
        // unvisited blocks are always taken, visited ones only while still active
        for (SoilBlock sel : selectedBlocks) {
            if (!player.visitedSoilMap.containsKey(sel.codedPosition)) {
                mapOfBlocks.put(sel, true);
            } else {
                if (sel.active == true) {
                    mapOfBlocks.put(sel, true);
                    continue;
                }
            }
        }
        return mapOfBlocks;
    }

    public static void moveCarryedObj(Obj movingObj, Obj whoMoves, int dist) {
        // The held object sits dist away from the carrier at the carrier's angle plus 90 degrees,
        // and it takes the carrier's angle.
        Point holdingPoint = Trigonometry.pointOnCircle(whoMoves.opar.position, dist, whoMoves.opar.angle + 90);
        movingObj.opar.position.x = holdingPoint.x;
        movingObj.opar.position.y = holdingPoint.y;
        movingObj.opar.angle = whoMoves.opar.angle;
        movingObj.computeMovement();
        movingObj.moveObj();
    }

    public static void putObj(Obj toPut) {
        if (toPut.opar.holder == null) {
            System.out.println("problem toPut ID: " + toPut.ID + "...... holder==null");
        }
        // The drop point is the holder's block position, not the holder's exact position.
        toPut.opar.position = new Point(
                toPut.opar.holder.positionBlock.position.x,
                toPut.opar.holder.positionBlock.position.y);
        SoilBlock sb = toPut.ground.getBlockByPos(toPut.opar.position);
        toPut.opar.holder = null;
        toPut.newPositionBlock = sb;
        Room r = sb.room;
        if (r != null) {
            toPut.setRoom(r);
            // A live object dropped into another player's room changes owner. The old owner's
            // count for its name is decreased (false), then player is reassigned.
            if (toPut.opar.live && !r.player.equals(toPut.player)) {
                toPut.player.increaseDecreseCounts(toPut.opar.name, toPut, false);
                toPut.player = r.player;
            }
        }
        toPut.getNearBlocks();
    }

    public static boolean takeObj(Obj toTake, Obj holder) {
        // Returns false when no holder is given or the object is already held. An object therefore
        // can't be taken twice without a putObj in between.
        if (holder != null && toTake.opar.holder == null) {
            toTake.opar.holder = holder;
            toTake.cleanHalo();
            toTake.skills.releaseAllActiveSkills();
            toTake.positionBlock.objects.remove(toTake);
            toTake.removeFromRoom();
            toTake.nearBlocks.clear();
            toTake.targets.clear();
            return true;
        } else {
            return false;
        }
    }

    public static Obj tryToFindEnemy(Obj seeker) {
        // Returns the first qualifying enemy in nearObjs order, which is not necessarily the
        // nearest.
        for (Obj o : seeker.nearObjs) {
            if (o.player != null && seeker.player != null && !o.player.equals(seeker.player) && o.opar.live && o.visibleToAttack) {
                if (PathFinder.isBlockAccesible(seeker.positionBlock, o.positionBlock, seeker.nearBlocks)) {
                    return o;
                }
            }
        }
        return null;
    }

    public static Obj tryToFindClosestEnemy(Obj seeker) {
        Obj closestEnemy = null;
        // The search starts at eyeshot squared, so only enemies strictly inside eyeshot can win.
        // With eyeshot 10, a squared distance of 100 is rejected and 99 is accepted. On a tie the
        // earlier object is kept.
        int minDistance2 = seeker.opar.eyeshot * seeker.opar.eyeshot;
        for (Obj o : seeker.nearObjs) {
            if (o.player != null && seeker.player != null && !o.player.equals(seeker.player) && o.opar.live && o.visibleToAttack) {
                if (PathFinder.isBlockAccesible(seeker.positionBlock, o.positionBlock, seeker.nearBlocks)) {
                    int distance2 = Trigonometry.twoPointSquaringDistance(o.opar.position, seeker.opar.position);
                    if (minDistance2 > distance2) {
                        closestEnemy = o;
                        minDistance2 = distance2;
                    }
                }
            }
        }
        return closestEnemy;
    }

    public static void changePartsThickness(Obj o, float thick) {
        for (Part p : o.parts) {
            // Each part gets a new stroke of the given width with round caps and joins.
            p.stroke = new BasicStroke(thick, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }
    }

    public static void changePartsDarkness(Obj o, float dark) {
        for (Part p : o.parts) {
            p.darkness = dark;
        }
    }

    public static void goToNearActualBlock(SoilBlock block, Obj owner){
        if(block!=null){
            boolean found = false;
            // Only one random neighbour is tried per call. If it is inactive, the owner walks to
            // its position; otherwise nothing happens.
            SoilBlock sb = block.neighbors.get(Trigonometry.randInt(0, (block.neighbors.size()-1)));
            if(sb!=null){
                if(!sb.active){
                    owner.goToTarget(sb.position);
                    found = true;
                }
            }
            if(found == false){
                block = null;
            }
        }
    }
}
