package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rooms share many of the Obj's environment
 */
public class Room implements Serializable, Callable<Boolean> {

    // set of SoilBlocks that make up the room

    private ConcurrentHashMap<SoilBlock, Integer> roomBlocks = new ConcurrentHashMap<SoilBlock, Integer>();
    // inhanbitants that satisfies room's environment - their effectivity is increased by room
    public ColonyCreatures inhabitants = new ColonyCreatures();
// room's owner & name & id
    public String name;
    public Player player;
    public int id = -1;
    // room's number of resources (e.g. for spiderNest number of cacoons)
    public int sources;
    // population counted by the room (e.g. a fungal garden's inhabitants without grain)
    public int activePopulation = 0;
    // standing order for the room, chosen on the player's panel ("" for none)
    public String selectedAction = "";
    // room is selected or not
    public boolean selected = false;
    // room is going to be removed or not (is it empty or not) 
    public boolean toRemove = false;
    // room's parameters - icon, informations and size ...
    public String icon = "";
    public String info = "";
    public Point min = new Point(0, 0);
    public Point max = new Point(0, 0);
    public Point center = new Point(0, 0);

    public Room(String name, Player player) {
        this.name = name;
        this.player = player;
        // Needs a non-null player, since the id is drawn from the counter shared through
        // player.players and every new room gets the next value.
        this.id = player.players.roomIndex.getAndIncrement();
        System.out.println("roomId: " + id);
    }
// square size of blocksSquares
    private int blocksSquareSize = 150;
    // structure to store soilBlocks that are distributed into squares - for fast search of blocks from room
    private ConcurrentHashMap<String, BlocksSquare> blocksSquares = new ConcurrentHashMap<String, BlocksSquare>();

    /**
     * Snaps a position to the nearest multiple of blocksSquareSize on each axis. With size 150,
     * x=80 gives 150 and x=75 gives 0, because a remainder of exactly half does not round up. For
     * negative coordinates Java's remainder is negative, so they never round up.
     */
    private Point positionToBlocksSquareCentre(Point p) {
        int divX = p.x / blocksSquareSize;
        int modX = p.x % blocksSquareSize;
        int divY = p.y / blocksSquareSize;
        int modY = p.y % blocksSquareSize;
        if (modX > blocksSquareSize / 2) {
            divX++;
        }
        if (modY > blocksSquareSize / 2) {
            divY++;
        }
        return new Point(divX * blocksSquareSize, divY * blocksSquareSize);
    }

    private void addToBlocksSquare(SoilBlock sb) {
        Point bsc = positionToBlocksSquareCentre(sb.position);
        // The "x:y" key must be built exactly as in removeFromBlocksSquare. A block whose position
        // changes while it is in the room is then looked up under a different key.
        String bscCode = bsc.x + ":" + bsc.y;
        if (blocksSquares.containsKey(bscCode)) {
            BlocksSquare bs = blocksSquares.get(bscCode);
            bs.addBlock(sb);
        } else {
            BlocksSquare bs = new BlocksSquare(bsc.x, bsc.y, blocksSquareSize);
            bs.addBlock(sb);
            blocksSquares.put(bscCode, bs);
        }
    }

    private void removeFromBlocksSquare(SoilBlock sb) {
        Point bsc = positionToBlocksSquareCentre(sb.position);
        String bscCode = bsc.x + ":" + bsc.y;
        if (blocksSquares.containsKey(bscCode)) {
            BlocksSquare bs = blocksSquares.get(bscCode);
            bs.removeBlock(sb);
            // Squares left empty are dropped, so every square that getRandomSoilBlockFromRoom can
            // pick holds at least one block.
            if (bs.blocks.size() == 0) {
                blocksSquares.remove(bscCode);
            }
        }
    }

    /**
     * add or replace soilBlock to room's roomBlocks
     *
     * @param sb soilBlock to add
     * @param energy energy of soilBlock to add
     */
    public void addBlock(SoilBlock sb, int energy) {
        // Adding a block that is already present replaces its energy. The block is still passed to
        // its square again.
        sb.room = this;
        addToBlocksSquare(sb);
        roomBlocks.put(sb, energy);
        // A size of 1 after the put means this is the only block, so the bounds restart from it
        // instead of being compared with the initial (0,0). Bounds only grow here; removeBlock
        // leaves min, max and center as they are.
        if (roomBlocks.size() == 1) {
            min.x = sb.position.x;
            min.y = sb.position.y;
            max.x = sb.position.x;
            max.y = sb.position.y;
        } else {
            if (min.x > sb.position.x) {
                min.x = sb.position.x;
            }
            if (min.y > sb.position.y) {
                min.y = sb.position.y;
            }
            if (max.x < sb.position.x) {
                max.x = sb.position.x;
            }
            if (max.y < sb.position.y) {
                max.y = sb.position.y;
            }
        }
        // Integer midpoint of the bounds. For example, min (10,20) and max (110,60) give a center
        // of (60,40).
        center = new Point(min.x + (max.x - min.x) / 2, min.y + (max.y - min.y) / 2);
    }

    /**
     * removes soilBlock from room's roomBlocks and breaks connection between
     * the room and the soilBlock
     *
     * @param sb soilBlock to remove
     */
    public void removeBlock(SoilBlock sb) {
        // A null block is ignored. Otherwise the block is unlinked from this room and from both
        // the square index and roomBlocks.
        if (sb != null) {
            sb.room = null;
            removeFromBlocksSquare(sb);
            roomBlocks.remove(sb);
        }
    }

    /**
     * check if given soilBlock is already in roomBlocks
     *
     * @param sb soilBlocks to check
     * @return true if given soilBlock is included, false otherwise
     */
    public boolean isInRoom(SoilBlock sb) {
        if (roomBlocks.containsKey(sb)) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return number of roomBlocks
     */
    public int getSize() {
        return roomBlocks.size();
    }

    /**
     * remove all playerName's inhabitants from room
     *
     * @param playerName name of player whose inhabitants are to be removed
     */
    public void clearFromAllPlayerInhabitants(String playerName) {
        inhabitants.clearAllPlayerCreaturesFromRoom(playerName);
    }

    public SoilBlock getRandomSoilBlockFromRoom() {
        if (roomBlocks.size() > 0) {

            // Picks a square with equal chance, then a block inside it. A block in a sparsely
            // filled square is therefore more likely to be chosen than one in a crowded square.
            int randIndex = Trigonometry.randInt(0, blocksSquares.size() - 1);
            int index = 0;
            for (BlocksSquare bs : blocksSquares.values()) {
                if (index == randIndex) {
                    return bs.getRandomBlock();
                }
                index++;
            }
        } else {
            System.out.println("room is Empty");
        }
        return null;
    }

    /**
     * Only the square whose centre is nearest by squared distance is searched, so the result is
     * the closest block of that square. Returns null when the room has no squares.
     */
    public SoilBlock getClosestSoilBlockFromRoom(Point position, boolean empty) {
        int minDist = Integer.MAX_VALUE;
        BlocksSquare closestBs = null;
        for (BlocksSquare bs : blocksSquares.values()) {
            int dist2 = Trigonometry.twoPointSquaringDistance(bs.centre, position);
            if (dist2 < minDist) {
                closestBs = bs;
                minDist = dist2;
            }
        }
        if (closestBs != null) {
            if (empty) {
                return closestBs.getClosestEmptySoilBlockFromSquare(position);
            } else {
                return closestBs.getClosestSoilBlockFromSquare(position);
            }
        }
        return null;
    }

    public void removeObj(Obj o) {
        inhabitants.removeCreature(o);
    }

    /**
     * room's effect on given obj - empty by default
     */
    public void roomEffect(Obj o) {
    }

    /**
     * update function of room
     */
    public void runRoom() {
        // Recomputed on every update: the room is selected while any of its owner's selected
        // objects lives in it. A room without a player keeps its current flag.
        if (player != null) {
            selected = false;
            for (Obj o : player.selObjects.objects) {
                if (inhabitants.containsObjInAllTypes(o)) {
                    selected = true;
                    break;
                }
            }
        }
    }

    /**
     * paint method of room - all room's blocksSquares are painted
     *
     * @param g2 GUI's graphic
     * @param watchingPlayer GUI's player's Point of view
     */
    public void paintRoom(Graphics2D g2, Player watchingPlayer) {
        for (BlocksSquare bs : blocksSquares.values()) {
            bs.paint(g2, watchingPlayer);
        }
    }

    public void paintBlock(Graphics2D g2, SoilBlock block, Player watchingPlayer) {
        g2.setColor(new Color(255, 0, 0, 255));
        // Fills a blockSize square centred on the block and shifted by the viewer's screen box
        // offset.
        g2.fillRect(block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
    }

    /**
     * change energy of soilBlock inside the room
     *
     * @param sb soilBlock to change energy
     * @param change change in energy
     * @return the difference between the change and if energy goes below zero
     * the rest below zero is returned
     */
    public int changeBlockEnergy(SoilBlock sb, int change) {
        // Returns the energy taken from the block, negative when energy is added. For example,
        // energy 10 and change -4 leave 6 and return 4. Energy 5 and change -8 remove the block
        // and return 5. A block not in the room returns 0.
        if (roomBlocks.containsKey(sb)) {
            int en = roomBlocks.get(sb);
            en += change;
            if (en <= 0) {
                removeBlock(sb);
                return -change + en;
            }
            roomBlocks.put(sb, en);
            return -change;
        }
        return 0;
    }

    /**
     * receive energy of soilBlock inside the room
     *
     * @param sb soilBlock to receive energy
     * @return energy of soilBlock
     */
    public int getBlockEnargy(SoilBlock sb) {
        if (roomBlocks.containsKey(sb)) {
            return roomBlocks.get(sb);
        }
        return 0;
    }

    /**
     * set energy of soilBlock inside the room
     *
     * @param sb soilBlock to set energy
     * @param energy energy of soilBlock
     *
     * if energy <= 0 then soilBlock is substracted from the room
     */
    public void setBlockEnargy(SoilBlock sb, int energy) {
        // Energy at or below zero removes the block completely, including its room link and its
        // square entry.
        if (energy > 0) {
            roomBlocks.put(sb, energy);
        } else {
            removeBlock(sb);
        }
    }

    /**
     * Returns roomBlocks
     *
     * @return set of roomBlocks
     */
    public Set<SoilBlock> getRoomBlocks() {
        // This is the live key view of roomBlocks, not a copy, and its iteration is weakly
        // consistent.
        return roomBlocks.keySet();
    }

    /**
     * Transfer all soilBlocks & sources & inhabitants from neighborRoom to
     * current room
     *
     * @param neighborRoom
     */
    public void transferRoom(Room neighborRoom) {
        // The neighbour is flagged first so the same room is never merged twice. Its own maps are
        // not emptied. Every block is moved through addBlock, so the blocks' room link and bounds
        // follow this room.
        if (!neighborRoom.toRemove) {
            neighborRoom.toRemove = true;
            for (SoilBlock sb : neighborRoom.roomBlocks.keySet()) {
                addBlock(sb, neighborRoom.roomBlocks.get(sb));
            }
            sources += neighborRoom.sources;
            for (Obj o : neighborRoom.inhabitants.getAllCreatures()) {
                o.setRoom(this);
                inhabitants.addCreature(o.opar.name, o);
            }
            // Merging always leaves this room marked as kept, even if it had been flagged for
            // removal before.
            toRemove = false;
        }
    }

    @Override
    public Boolean call() throws Exception {
        // Lets rooms be updated as tasks of an executor; the result is always true.
        runRoom();
        return true;
    }

    public void destroy() {
        selected = false;
        if (player != null) {
            // Only unlinks the room from its owner. Blocks and inhabitants stay attached to it.
            player.removeColonyRoom(this);
        }
        System.out.println("Room destroyed...");
    }
}
