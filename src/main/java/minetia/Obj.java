/*
 * Represents one game unit standing on a grid of soil blocks. Each tick it applies room and player
 * effects, picks or follows a path of blocks, computes a new position, angle and bounding boxes,
 * and nudges apart units of the same player that overlap. It then commits the move, refreshes its
 * view area, light halo and nearby objects, and runs sounds and skills. Movement is two-phase:
 * computeMovement writes opar.newPosition, opar.newAngle and newPositionBlock, and moveObj then
 * copies them into the current values. The targets list is consumed from its last element, so
 * anything appended there becomes the next block to reach.
 */
package minetia;

import minetia.skills.Skills;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each call to call runs exactly one tick through runObj and always returns true, so an executor
 * can run many objects as tasks.
 */
public class Obj implements Serializable, Callable<Boolean> {

    public ParametersObj opar = new ParametersObj();
    public ArrayList<Part> parts = new ArrayList<>();
    public Skills skills;
    public Sounds sounds;
    /**
     * Rebuilt every tick by checkNearObjs from the objects registered on nearBlocks; loops over it
     * synchronize on the list.
     */
    public List<Obj> nearObjs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replaced with a new list by getNearBlocks, not edited in place; holds the blocks within
     * eyeshot of the current block.
     */
    public List<SoilBlock> nearBlocks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps each block touched by the view area to true if it is inside the current view, or false
     * if it was only in the previous one; movingHalo lights the true ones and darkens the false
     * ones.
     */
    public ConcurrentHashMap<SoilBlock, Boolean> moveAreaBlocks;
    public PathFinder path = new PathFinder();
    /**
     * Path blocks still to visit; the last element is the next block to reach.
     */
    public List<SoilBlock> targets = Collections.synchronizedList(new ArrayList<>());
    /**
     * The block this object is registered in (its objects list contains this); getNearBlocks moves
     * that registration to newPositionBlock.
     */
    public SoilBlock positionBlock = null;
    public SoilBlock newPositionBlock = null;
    public boolean exists = true;
    public boolean visible = false;
    public Rectangle box;
    public Rectangle selectionBox;
    public Soil ground = null;
    public Player player = null;
    public Boolean visibleToAttack = true;
    public Boolean visibleHalo = true;
    public ConcurrentHashMap<String, GUI_button> skillButtons = new ConcurrentHashMap<>();

    public String info = "Object";
    private Room room = null;

    public int ID = -1;
    public int cost = 1;

    /**
     * Order matters here: ground and position must be set before the blocks are looked up, and
     * both block fields must be set before getNearBlocks runs. player must not be null, because it
     * is dereferenced right after being assigned.
     */
    public Obj(Soil ground, Player player, String name, int x, int y, int angle, int space) {
        moveAreaBlocks = new ConcurrentHashMap<>();

        skills = new Skills(this);
        sounds = new Sounds(this);
        opar.name = name;
        
        opar.space=space;

        this.ground = ground;
        opar.position = new Point(x, y);
        opar.newPosition = new Point(x, y);
        box = new Rectangle(x, y, 1, 1);
        selectionBox = new Rectangle(x, y, 1, 1);

        opar.angle = angle;
        opar.newAngle = opar.angle;

        positionBlock = ground.AddSoilBlock(Soil.positionToBlockCentre(opar.position), false);
        newPositionBlock = ground.getBlockByPos(opar.position);
        // this.player is still null at this point, so getNearBlocks skips the visibility test and
        // keeps visibleHalo true, which lights the starting view area.
        getNearBlocks();
        this.player = player;
        this.player.increaseDecreseCounts(name, this, true);
        // The ID comes from a counter shared through player.players, so IDs increase in creation
        // order.
        ID = player.players.objIndex.getAndIncrement();
        
        player.notificationPoints.add(new NotificationPoint(opar.position, 30, "born", this,null));

        opar.boxPoly = new Polygon();
       
        // Reserves the blocks within opar.space of the starting block as the space this object
        // occupies.
        ground.fillBlocksInCircleAroundCenterBlock(positionBlock, opar.space);
    }

    /**
     * Draws in layers: skills underneath, then the selection ring, hover info, the debug radius
     * and path, then parts (or the debug box), and top-layer skills last. World coordinates become
     * screen coordinates by subtracting SCREEN.box.x and SCREEN.box.y.
     */
    public void paint(Graphics2D g2, Player watchingPlayer) {

        skills.paintSkills(g2,watchingPlayer);

        if (watchingPlayer.selObjects.objects.contains(this) && opar.selected) {
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(new Color(0, 255, 0, 150));
            g2.drawOval(selectionBox.x - watchingPlayer.SCREEN.box.x, selectionBox.y - watchingPlayer.SCREEN.box.y, selectionBox.width, selectionBox.height);
            g2.setStroke(oldStroke);
        } else if (opar.live && watchingPlayer.equals(player)) {
            if (selectionBox.contains(player.MOUSEANDKEYS.mousePointStart)) {
                Stroke oldStroke = g2.getStroke();
                g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2.setColor(Color.GRAY);
                g2.drawOval(selectionBox.x - watchingPlayer.SCREEN.box.x, selectionBox.y - watchingPlayer.SCREEN.box.y, selectionBox.width, selectionBox.height);
                g2.setStroke(oldStroke);
            }
        }
        if (selectionBox.contains(watchingPlayer.MOUSEANDKEYS.mousePointStart)){
            drawInfo(g2,watchingPlayer.SCREEN);
        }

        //paint radius
        if (opar.live && GlobalVars.isRadiusShown()) {
            g2.setColor(Color.GREEN);
            // The circle is centred on the position, with a diameter of 2 * eyeshot.
            g2.drawOval(opar.position.x - watchingPlayer.SCREEN.box.x - opar.eyeshot, opar.position.y - watchingPlayer.SCREEN.box.y - opar.eyeshot, opar.eyeshot + opar.eyeshot, opar.eyeshot + opar.eyeshot);
            synchronized (nearBlocks) {
                for (SoilBlock sb : nearBlocks) {
                    g2.setColor(Color.RED);
                    g2.drawRect(sb.box.x - watchingPlayer.SCREEN.box.x, sb.box.y - watchingPlayer.SCREEN.box.y, sb.box.width, sb.box.height);
                }
            }
        }

        //paint path
        if (opar.live && GlobalVars.isPathShown()) {
            synchronized (targets) {
                for (SoilBlock sb : targets) {
                    Color c = new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 200);
                    g2.setColor(c);
                    g2.fillRect(sb.box.x - watchingPlayer.SCREEN.box.x, sb.box.y - watchingPlayer.SCREEN.box.y, sb.box.width, sb.box.height);
                }
            }
        }

        // When box display is on, the red bounding box is drawn instead of the parts, not on top
        // of them.
        if (GlobalVars.isBoxShown()) {
            g2.setColor(Color.RED);
            g2.drawRect(box.x - watchingPlayer.SCREEN.box.x, box.y - watchingPlayer.SCREEN.box.y, box.width, box.height);
        } else {
            for (Part p : parts) {
                p.paint(g2, watchingPlayer.SCREEN, this);
            }
        }

        if (GlobalVars.editMode) {
            positionBlock.paint(g2, watchingPlayer);
        }
        
        skills.paintSkillsTop(g2,watchingPlayer);
    }
    
    /**
     * The text is centred by measuring its width with a 12-point Tahoma font. It sits 15 px plus
     * half the selection width below the position, and the health bar sits half the selection
     * width above it.
     */
    public void drawInfo(Graphics2D g2,GUI SCREEN){
        if (opar.live){
            g2.setColor(Color.BLACK);
            Font font = new Font("Tahoma",Font.PLAIN,12);
            AffineTransform affinetransform = new AffineTransform();
            FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
            g2.drawString(info, opar.position.x-(int)(font.getStringBounds(info, frc).getWidth()/2)-SCREEN.box.x, opar.position.y+15+Math.round(selectionBox.width/2)-SCREEN.box.y);
            drawHealthProgress(g2,selectionBox.width/2,selectionBox.width,5,SCREEN);
        }
    }
    
    /**
     * Painting also clamps opar.energy into 0..maxEnergy and writes it back. With maxEnergy 0 or
     * less nothing is drawn, which avoids dividing by zero. Example: barWidth 40 and energy 30 of
     * 120 give a fill of round(40 * 0.25) = 10 px inside a 40 px outline.
     */
    public void drawHealthProgress(Graphics2D g2, int top,int barWidth,int barHeight, GUI SCREEN){
        if (opar.maxEnergy>0){
            if (opar.energy>opar.maxEnergy) opar.energy=opar.maxEnergy;
            if (opar.energy<0) opar.energy=0;
            Color f = Images.interpolateColor(Color.green, Color.red, opar.energy/(float)opar.maxEnergy); 
            g2.setColor(f);
            g2.fillRect(opar.position.x-Math.round(barWidth/2)-SCREEN.box.x, opar.position.y-top-Math.round(barHeight)-SCREEN.box.y, (int)Math.round((barWidth*(opar.energy/(double)opar.maxEnergy))), barHeight);
            Color d=new Color(0,0,0,120);
            g2.setColor(d); 
            g2.drawRect(opar.position.x-Math.round(barWidth/2)-SCREEN.box.x, opar.position.y-top-Math.round(barHeight)-SCREEN.box.y, barWidth, barHeight);
        }
    }

    /**
     * Turns the facing angle into a neighbour index. Hex grid: angle 0 gives (450 / 60) % 6 = 1,
     * and angle 90 gives 360 / 60 % 6 = 0. Square grid: angle 0 gives 450 / 45 % 8 = 2. The
     * neighbour is appended only if it exists and is not active, so it becomes the next target.
     */
    public void goToNextBlock() {
        if (opar.velocity > 0) {
            if (GlobalVars.hexBlocksPosition) {
                int nbor = ((360 - opar.angle + 90) / 60) % 6;
                SoilBlock finishTile = positionBlock.neighbors.get(nbor);
                if (finishTile != null) {
                    if (!finishTile.active) targets.add(finishTile);
                }
            } else {
                int nbor = ((360 - opar.angle + 90) / 45) % 8;
                SoilBlock finishTile = positionBlock.neighbors.get(nbor);
                if (finishTile != null) {
                    if (!finishTile.active) targets.add(finishTile);
                }
            }
        }
    }

    /**
     * Only starts the search. runObj advances path over later ticks and replaces targets once a
     * path is found, which is why the old targets are cleared here.
     */
    public void goToTarget(Point p) {
        if (opar.velocity > 0) {
            SoilBlock startTile = positionBlock;
            SoilBlock finishTile = ground.getBlockByPos(p);
            targets.clear();

            player.setRoomByTargetBlock(finishTile, this);

            path.setTargetBlock(startTile, finishTile);
        }
    }

    /**
     * Toggles selection of this object under the point. Clearing trySelectOne stops other objects
     * from also taking the same click. The return value is whatever the player's select/deselect
     * calls left in opar.selected.
     */
    public boolean trySelectByPoint(Point mousePos) {
        if (!player.selObjects.objects.contains(this)) {
            if (selectionBox.contains(mousePos)) {
                System.out.println("selected " + selectionBox.toString());
                sounds.runSounds("select");
                player.tryToSelectObj(this);
                player.trySelectOne = false; //try select only one!
            }
        } else {
            if (selectionBox.contains(mousePos)) {
                player.tryToDeselectedObj(this);
                player.trySelectOne = false; //try select only one!
            }
        }
        return opar.selected;
    }

    /**
     * Uses a cheap whole-box test first, then part collision boxes, and only then the exact
     * testCollision. opar.collisionObj is set here only on a hit; runObj resets it every tick.
     */
    public boolean testObjCollision(Obj o) {
        boolean colliding = false;
        if (box.intersects(o.box)) {
            for (Part p : parts) {
                for (Part po : o.parts) {
                    if (p.collBox.intersects(po.collBox)) {
                        if (p.testCollision(po)) {
                            colliding = true;
                            break;
                        }
                    }
                }
                if (colliding) {
                    opar.collisionObj = colliding;
                    break;
                }
            }
        }
        return colliding;
    }

    /**
     * A null room is ignored, and the same room is a no-op. When switching, the object leaves the
     * old room before joining the new one, so it is never listed in two rooms.
     */
    public void setRoom(Room room) {
        if (room != null) {
            if (this.room == null) {
                this.room = room;
                room.inhabitants.addCreature(opar.name, this);
            } else {
                if (!this.room.equals(room)) {
                    this.room.removeObj(this);
                    this.room = room;
                    room.inhabitants.addCreature(opar.name, this);
                }
            }
        }

    }

    public void removeFromRoom() {
        if (room != null) {
            room.removeObj(this);
            room = null;
        }
    }

    public Room getRoom() {
        return room;
    }

    /**
     * With ownPlayersRoom set, the block's room is adopted only if this object's player owns it.
     * Otherwise it is passed on directly, and setRoom ignores a null room.
     */
    public void setRoomFromPositionBlock(String roomName, boolean ownPlayersRoom) {
        if (ownPlayersRoom) {
            if (positionBlock.room != null && positionBlock.room.player.equals(player)) {
                setRoom(positionBlock.room);
            }
        } else {
            setRoom(positionBlock.room);
        }
    }

    /**
     * The first near block whose room qualifies wins; iteration order of nearBlocks decides
     * between several rooms.
     */
    public void setRoomFromNearBlocks(String roomName, boolean ownPlayersRoom) {
        synchronized (nearBlocks) {
            for (SoilBlock sb : nearBlocks) {
                if (sb.room == null) {
                    continue;
                }

                if (ownPlayersRoom) {
                    if (sb.room.player.equals(player)) {
                        setRoom(sb.room);
                        break;
                    }
                } else {
                    setRoom(sb.room);
                    break;
                }
            }
        }
    }

    /**
     * Returns true if the object is already in a room with that name or if one was found and
     * joined. On false, the current room is kept.
     */
    public boolean tryToSetRoomByName(String roomName) {
        if (room == null) {
            Room newRoom = player.getFirstRoom(roomName);
            if (newRoom == null) {
                return false;
            } else {
                setRoom(newRoom);
                return true;
            }
        } else {
            if (room.name.equals(roomName)) {
                return true;
            } else {
                Room newRoom = player.getFirstRoom(roomName);
                if (newRoom == null) {
                    return false;
                } else {
                    setRoom(newRoom);
                    return true;
                }
            }
        }
    }

    /**
     * Rectangle selection only adds objects and tests the position point rather than the selection
     * box.
     */
    public boolean testMouseSelectionInsideRect(Rectangle mouseRect) {
        if (!player.selObjects.objects.contains(this)) {
            if (mouseRect.contains(opar.position)) {
                player.tryToSelectObj(this);
            }
        }
        return opar.selected;
    }

    /**
     * The current skill is released before the counts, room and halo are cleaned up; live is
     * cleared last.
     */
    public void die() {
        if (skills.current!=null) skills.current.release();
        player.increaseDecreseCounts(opar.name, this, false);
        removeFromRoom();
        cleanHalo();
        skills.cleanAndReleaseSkills();
        opar.live = false;
    }
    
    /**
     * Sets every block's light from this object to 0 but leaves the map itself intact.
     */
    public void cleanHalo(){
        for (SoilBlock sb: moveAreaBlocks.keySet()){
            sb.updateObjLight(this, 0, false);
        }
    }

    /**
     * Picks a random index in 0..size-1 of nearBlocks and replaces targets with a local path to
     * that block.
     */
    public void goRandomlyInNearBlocksArea() {
        if (nearBlocks.size() > 0 && opar.velocity > 0) {
            targets = PathFinder.getLocalPathToBlock(positionBlock, nearBlocks.get(Trigonometry.randInt(0, nearBlocks.size() - 1)), nearBlocks);
        }
    }

    // Walks up to velocity steps along the path, dropping blocks that have been reached
    public Point getNextPointInPath(Point start, List<SoilBlock> blocksInPath, int velocity) {
        // Each getNextLinePoint step costs one unit of velocity. Example: velocity 3 with the next
        // block 5 steps away returns after 3 steps and leaves the list untouched.
        Point point = start;

        synchronized (blocksInPath) {
            while (velocity > 0 && !blocksInPath.isEmpty()) {
                Point end = blocksInPath.get(blocksInPath.size() - 1).position;

                while (!point.equals(end)) {
                    point = Trigonometry.getNextLinePoint(point.x, point.y, end.x, end.y);

                    velocity--;
                    if (velocity == 0) {
                        return point;
                    }
                }

                // Reaching a block with velocity left drops it (it should be newPositionBlock) so
                // the next-to-last entry becomes the next goal.
                if (velocity > 0) {
                    blocksInPath.remove(newPositionBlock);
                }

                if (blocksInPath.isEmpty()) {
                    break;
                } else {
                    if (blocksInPath.size() > 0) {
                        newPositionBlock = blocksInPath.get(blocksInPath.size() - 1);
                    }
                }

                // If the next block is taken, the whole tick's movement is cancelled by going back
                // to start, and isWayFree may already have queued a detour.
                if (!isWayFree(newPositionBlock)) {
                    point = start;
                    break;
                }
            }
        }

        return point;

    }

    /**
     * Only a live, moving object on a block other than the current one blocks the way; static
     * objects do not. On a block, it queues a random neighbour through goToNextFreeBlock. When
     * called from computeMovement, that appends to targets, so the detour becomes the next goal.
     */
    public boolean isWayFree(SoilBlock wayBl) {
        if (!wayBl.equals(positionBlock)) {
            if (wayBl.objects.size() > 0) {
                synchronized (wayBl.objects) {
                    for (Obj o : wayBl.objects) {
                        if (o.opar.live) {
                            if (o.opar.velocity > 0) {
                                goToNextFreeBlock();
                                return false;
                            }

                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Tries one random neighbour; it is queued only if it exists and is empty, not active and not
     * rock, so a call may add nothing.
     */
    public void goToNextFreeBlock() {
        SoilBlock sb = positionBlock.neighbors.get(Trigonometry.randInt(0, positionBlock.neighbors.size() - 1));
        if (sb != null) {
            if (sb.objects.isEmpty()) {
                if (!sb.active) {
                    if (!sb.rock) {
                        targets.add(sb);
                    }
                }
            }
        }
    }

    /**
     * new* values start as the current ones, so an object without targets or velocity keeps its
     * place and angle. The parts rebuild boxPoly from opar, so boxPoly must be reset first, and
     * box is taken from the rebuilt polygon.
     */
    public void computeMovement() {
        opar.newPosition.x = opar.position.x;
        opar.newPosition.y = opar.position.y;

        opar.newAngle = opar.angle;

        //Compute movement
        Point res = opar.position;

        //Travel on blocks
        if (!targets.isEmpty() && opar.velocity > 0) {
            res = getNextPointInPath(res, targets, opar.velocity);

            if (!res.equals(opar.position)) {
                // The angle is updated only when the object actually moved, keeping the old
                // heading while idle or blocked.
                opar.newAngle = (361 - Trigonometry.getAngle(opar.position, res)) % 360;
            }
        }

        opar.newPosition.x = res.x;
        opar.newPosition.y = res.y;
        
        //create polygon according to new position
        opar.boxPoly.reset();
        for (Part p : parts) {
            p.computeMovement(opar);
        }
        //create box according to poly
        box = opar.boxPoly.getBounds();

        //create parent selection box
        int selSize = box.height;
        if (box.width > box.height) {
            selSize = box.width;
        }
        selSize += 10;
        // A square of the larger box side plus 10, centred on the position before moveObj commits
        // the new one. Example: a 20x30 box gives a 40x40 square starting 20 px left of and above
        // the position.
        selectionBox = new Rectangle(opar.position.x - Math.round(selSize / 2), opar.position.y - Math.round(selSize / 2), selSize, selSize);
    }

    /**
     * Objects held by another (holder set) end up with an empty list and do not mark visited
     * blocks. The list includes this object itself, which runObj skips.
     */
    public void checkNearObjs() {
        nearObjs.clear();
        if (opar.holder == null) {
            player.addVisitedSoilBlocks(nearBlocks);
            synchronized (nearBlocks) {
                int i = 0;
                while (i < nearBlocks.size()) {
                    SoilBlock sb = nearBlocks.get(i);
                    if (opar.live && sb.objects.size() > 0) {
                        nearObjs.addAll(sb.objects);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Moves this object's registration from the old block to the new one. Old view blocks are
     * first marked false, then new ones true, so blocks in both views stay lit and only the ones
     * left behind go dark. When the position cannot be seen, the view is still recomputed but
     * every light is cleared. positionBlock takes the new block last, after the old one was used
     * for removal.
     */
    public final void getNearBlocks() {
        positionBlock.objects.remove(this);

        newPositionBlock.objects.add(this);

        if (player != null) {
            visibleHalo = player.players.isPossibleToSeeObj(opar.position);
        }

        if (visibleHalo) {
            moveAreaBlocks.clear();

            for (SoilBlock sb : nearBlocks) {
                moveAreaBlocks.put(sb, false);
            }

            nearBlocks = ground.getBlocksInCircleAroundCenterBlock(newPositionBlock, opar.eyeshot);

            for (SoilBlock sb : nearBlocks) {
                moveAreaBlocks.put(sb, true);
            }

            movingHalo(newPositionBlock);
        } else {
            nearBlocks = ground.getBlocksInCircleAroundCenterBlock(newPositionBlock, opar.eyeshot);
            if (moveAreaBlocks.size() > 0) {
                cleanHalo();
            }
        }

        positionBlock = newPositionBlock;

    }

    /**
     * Parts move first, then the new position and angle are committed. The view area is recomputed
     * only when the block changed, but nearby objects are refreshed every tick.
     */
    public void moveObj() {
        for (Part p : parts) {
            p.moveActualShape();
        }
        
        opar.position.x = opar.newPosition.x;
        opar.position.y = opar.newPosition.y;
        opar.angle = opar.newAngle;

        if (!positionBlock.equals(newPositionBlock)) {
            getNearBlocks();
        }

        checkNearObjs();
    }

    /**
     * Light falls off with the squared distance to the new block: with eyeshot 10, a squared
     * distance of 25 gives 255 - (int)(255 * 0.25) = 192, and 100 gives 0. Nothing happens when
     * eyeshot is 0 or the object is dead, which also avoids dividing by zero.
     */
    public void movingHalo(SoilBlock newBlock) {
        if (opar.eyeshot > 0 && opar.live) {
            for (SoilBlock sb : moveAreaBlocks.keySet()) {
                if (moveAreaBlocks.get(sb)) {
                    int addDist = Trigonometry.twoPointSquaringDistance(sb.position, newBlock.position);
                    int add = 255 - (int) (255 * ((double) addDist / (opar.eyeshot * opar.eyeshot)));
                    sb.updateObjLight(this, add, true);
                } else {
                    sb.updateObjLight(this, 0, false);
                }
            }
        }
    }

    /**
     * One tick: effects, visibility and selection, idle wandering, path search, movement,
     * crowding, commit, sounds, skills, level check.
     */
    public void runObj() {
        if (positionBlock.room != null) positionBlock.room.roomEffect(this);
        player.playerEffect(this);

        visible = player.SCREEN.box.contains(opar.position);
        
        player.players.tryToSelectPlayerTarget(this);

        // Click selection is only tried for objects on screen, and only while the player's
        // trySelectOne flag is still set.
        if (visible) if (player.trySelectOne) trySelectByPoint(player.MOUSEANDKEYS.mousePointStart);

        if (opar.live && opar.velocity > 0 && player.automatic) {

            // Wandering starts only under automatic control, with no path queued or being
            // searched, and once messAround exceeds movementWait.
            if (targets.isEmpty() && !path.searching) {
                if (skills.messAround > opar.movementWait) {
                    skills.messAround = 0;
                    goRandomlyInNearBlocksArea();
                }
            }
        }

        if (path.searching) {
            // At most 500 search steps per tick, so a long search is spread over several ticks
            // until found is set.
            for (int i = 0; i < 500; i++) {
                path.computePath(opar.eyeshot);
                if (path.found) {
                    break;
                }
            }
            if (path.found) {
                targets = path.getFoundPath();
            }
        }

        computeMovement();

        opar.collisionObj = false;
        boolean getOut = false;

        // Crowding is checked only while no skill is running, and only against live, unheld
        // objects of the same player whose selection boxes overlap.
        if (skills.current == null) {
            synchronized (nearObjs) {
                for (Obj obj : nearObjs) {

                    if (this != obj && obj.opar.live && obj.opar.holder==null) {
                        if (selectionBox.intersects(obj.selectionBox) && (player.name.equals(obj.player.name))) {
                            getOut = true;
                            break;
                        }
                    }
                }
            }
        }

        // testing for free movement for  static objects
        if (getOut && targets.isEmpty()) {
            // A crowded object without targets turns by a random -90..90 degrees and steps to the
            // neighbour it now faces.
            opar.angle = opar.angle + Trigonometry.randInt(-90, 90);
            goToNextBlock();
        }

        // This runs after computeMovement, so the position, angle and blocks prepared this tick
        // take effect here.
        moveObj();

        sounds.runSounds("");

        skills.runSkills(player);

        checkLevel();
    }

    /**
     * Does nothing here; it is called at the end of every tick.
     */
    public void checkLevel(){}
    
    @Override
    public Boolean call() throws Exception {
        runObj();
        return true;
    }
}
