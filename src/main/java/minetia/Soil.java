/*
 * Keeps the game's grid of soil blocks in a concurrent map keyed by the "x:y" text of each block
 * centre, and answers spatial queries on it. A pixel point is first snapped to a block centre. The
 * grid is either square or hex, with even rows shifted by half a block, as chosen by
 * GlobalVars.hexBlocksPosition. Circle and rectangle queries build offsets around a snapped
 * centre, turn them into centre points through getBlockPosition and look up each key. Digging,
 * filling and fortifying create missing blocks through AddSoilBlock, which links neighbours both
 * ways and widens the bounding box.
 */
package minetia;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class Soil {

    /**
     * Keys are "x:y" of a block centre, the same text SoilBlock builds in codedPosition; a lookup
     * that skips positionToStringConversion must pass a point that is already a centre, or it
     * misses.
     */
    public final ConcurrentHashMap<String, SoilBlock> blocksPositionMap = new ConcurrentHashMap<String, SoilBlock>();
    /**
     * Corners of the area covered by all added blocks; AddSoilBlock only ever widens them.
     */
    Point min, max;
    Rectangle bigBox;

    public Soil() {
        bigBox = new Rectangle(0, 0, 0, 0);
        max = new Point(0, 0);
        min = new Point(0, 0);
        blocksPositionMap.clear();
    }

    /**
     * The grid layout is read from the global flag on every call, so all keys in the map must come
     * from the same setting.
     */
    public static Point positionToBlockCentre(Point p) {
        if (GlobalVars.hexBlocksPosition) {
            return hexPositionToBlockCentre(p);
        } else {
            return classicPositionToBlockCentre(p);
        }
    }

    /**
     * Rounds y to the nearest row, with a remainder of exactly half staying in the lower row, then
     * places x by row parity: an even row gets divX blocks plus half a block, an odd row the
     * nearest whole block. Example with blockSize 20: (35,47) lands in even row 2 and becomes
     * (30,40); (35,25) lands in odd row 1, its modX 15 exceeds 10, so it becomes (40,20).
     */
    public static Point hexPositionToBlockCentre(Point p) {
        int divY = p.y / GlobalVars.blockSize;
        int modY = p.y % GlobalVars.blockSize;
        if (modY > GlobalVars.blockSizeHalf) {
            divY++;
        }
        int x = p.x;
        int divX = p.x / GlobalVars.blockSize;
        if ((divY & 1) == 0) {
            int modX = p.x % GlobalVars.blockSize;
            if (modX > GlobalVars.blockSize) {
                divX++;
            }
            x = (divX * GlobalVars.blockSize) + GlobalVars.blockSizeHalf;
        } else {
            int modX = p.x % GlobalVars.blockSize;
            if (modX > GlobalVars.blockSizeHalf) {
                divX++;
            }
            x = divX * GlobalVars.blockSize;
        }
        return new Point(x, (divY * GlobalVars.blockSize));
    }

    /**
     * Rounds each axis on its own to the nearest multiple of blockSize, with exactly half rounding
     * down. Example with blockSize 20: (31,10) becomes (40,0), since 11 exceeds 10 but 10 does
     * not.
     */
    public static Point classicPositionToBlockCentre(Point p) {
        int divX = p.x / GlobalVars.blockSize;
        int modX = p.x % GlobalVars.blockSize;
        int divY = p.y / GlobalVars.blockSize;
        int modY = p.y % GlobalVars.blockSize;
        if (modX > GlobalVars.blockSizeHalf) {
            divX++;
        }
        if (modY > GlobalVars.blockSizeHalf) {
            divY++;
        }
        return new Point((divX * GlobalVars.blockSize), (divY * GlobalVars.blockSize));
    }

    /**
     * The generated positions are already block centres, so they become keys directly; positions
     * with no block are skipped.
     */
    public ArrayList<SoilBlock> getBlocksInRectangle(Rectangle r) {
        ArrayList<SoilBlock> blocks = new ArrayList<SoilBlock>();
        HashSet<Point> codes = getCodedPositionsInRectangle(r);
        for (Point p : codes) {
            SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
            if (sb != null) {
                blocks.add(sb);
            }
        }
        return blocks;
    }

    /**
     * Snapping first means every point inside a block yields that block's key.
     */
    public static String positionToStringConversion(Point p) {
        Point bc = positionToBlockCentre(p);
        String mapPos = bc.x + ":" + bc.y;
        return mapPos;
    }

    public SoilBlock getBlockByPos(Point p) {
        return blocksPositionMap.get(positionToStringConversion(p));
    }

    public static SoilBlock getBlockByPosFromMap(ConcurrentHashMap<String, SoilBlock> map, Point p) {
        return map.get(positionToStringConversion(p));
    }

    /**
     * Marks the block dug out and drops its owner, then creates a hidden block at each neighbour
     * slot position that has none, so every opened block is surrounded by existing blocks.
     */
    public void deactivate(SoilBlock sb) {
        sb.active = false;
        sb.playerFortified = "";
        for (int i = 0; i < sb.neighbors.size(); i++) {
            Point p = sb.getNeighborPosition(i);
            SoilBlock n = getBlockByPos(p);
            if (n == null) {
                AddSoilBlock(p, true);
            }
        }
    }

    /**
     * Walks the same offsets as getBlockPositionsInCircle but looks up blocks as it goes; the
     * codes set stops a block being added twice when x or y is zero and mirrored offsets meet. The
     * test is strict: with blockSize 20 and radius 20, count is 1, but neighbours lie at distance
     * squared 400, which is not below 400, so only the centre block returns. A null centre gives
     * an empty list.
     */
    public ArrayList<SoilBlock> getBlocksInCircleAroundCenterBlock(SoilBlock center, int radius) {
        ArrayList<SoilBlock> blocks = new ArrayList<SoilBlock>();
        if (center == null || center.position == null) {
            return blocks;
        }
        Point bc = center.position;
        int count = radius / GlobalVars.blockSize;
        int radius2 = radius * radius;
        HashSet<Point> codes = new HashSet<Point>();

        for (int x = 0; x <= count; x++) {
            for (int y = 0; y <= count; y++) {
                Point p = getBlockPosition(bc, x, y, radius2, true);
                if (p != null) {
                    SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
                    if (sb != null) {
                        blocks.add(sb);
                    }
                    codes.add(p);
                }
                p = getBlockPosition(bc, -x, y, radius2, true);
                if (p != null && !codes.contains(p)) {
                    SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
                    if (sb != null) {
                        blocks.add(sb);
                    }
                    codes.add(p);
                }
                p = getBlockPosition(bc, x, -y, radius2, true);
                if (p != null && !codes.contains(p)) {
                    SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
                    if (sb != null) {
                        blocks.add(sb);
                    }
                    codes.add(p);
                }
                p = getBlockPosition(bc, -x, -y, radius2, true);
                if (p != null && !codes.contains(p)) {
                    SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
                    if (sb != null) {
                        blocks.add(sb);
                    }
                    codes.add(p);
                }
            }
        }
        return blocks;
    }

    /**
     * Unlike the block version, the point is snapped first, so any pixel inside the centre block
     * gives the same circle.
     */
    public ArrayList<SoilBlock> getBlocksInCircleAroundCenterPosition(Point position, int radius) {
        ArrayList<SoilBlock> blocks = new ArrayList<SoilBlock>();
        position = positionToBlockCentre(position);
        HashSet<Point> codes = getBlockPositionsInCircle(position, radius);
        for (Point p : codes) {
            SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
            if (sb != null) {
                blocks.add(sb);
            }
        }
        return blocks;
    }

    /**
     * Creates a block at each circle position that lacks one and leaves existing blocks unchanged;
     * center must not be null.
     */
    public void addHiddenBlocksInCircleAroundCenterBlock(SoilBlock center, int radius) {
        HashSet<Point> codes = getBlockPositionsInCircle(center.position, radius);
        for (Point p : codes) {
            SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
            if (sb == null) {
                sb = AddSoilBlock(p, true);
            }
        }
    }

    /**
     * Claims only blocks that are still solid, are not rock and have no owner yet, so an earlier
     * fortification keeps its player; each claimed block takes power as its digging cost.
     */
    public void fortifyBlocksInCircleAroundCenterBlock(SoilBlock center, String playerName, int radius, int power) {
        HashSet<Point> codes = getBlockPositionsInCircle(center.position, radius);
        for (Point p : codes) {
            SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
            if (sb == null) {
                sb = AddSoilBlock(p, true);
            }
            if (sb.active && !sb.rock && sb.playerFortified.isEmpty()) {
                sb.playerFortified = playerName;
                sb.energyForDigging = power;
                sb.active = true;
            }
        }
    }

    /**
     * Every block within the radius ends up inactive and unowned, and deactivate adds blocks
     * around the circle's edge.
     */
    public void fillBlocksInCircleAroundCenterBlock(SoilBlock center, int radius) {
        HashSet<Point> codes = getBlockPositionsInCircle(center.position, radius);
        for (Point p : codes) {
            SoilBlock sb = blocksPositionMap.get(p.x + ":" + p.y);
            if (sb == null) {
                sb = AddSoilBlock(p, true);
            }
            deactivate(sb);
        }
    }

    /**
     * Starts from the snapped centre of r and steps from minus to plus width/blockSize columns and
     * height/blockSize rows. With blockSize 20 and r 100 by 60, that gives 11 columns and 7 rows.
     * No distance test applies, and the set removes repeats from zero offsets.
     */
    private static HashSet<Point> getCodedPositionsInRectangle(Rectangle r) {
        HashSet<Point> points = new HashSet<Point>();
        Point bc = positionToBlockCentre(new Point(r.x + r.width / 2, r.y + r.height / 2));
        int widtCount = r.width / GlobalVars.blockSize;
        int heightCount = r.height / GlobalVars.blockSize;

        for (int x = 0; x <= widtCount; x++) {
            for (int y = 0; y <= heightCount; y++) {
                Point p = getBlockPosition(bc, x, y, 0, false);
                if (p != null) {
                    points.add(p);
                }
                p = getBlockPosition(bc, -x, y, 0, false);
                if (p != null) {
                    points.add(p);
                }

                p = getBlockPosition(bc, x, -y, 0, false);
                if (p != null) {
                    points.add(p);
                }
                p = getBlockPosition(bc, -x, -y, 0, false);
                if (p != null) {
                    points.add(p);
                }
            }
        }
        return points;
    }

    /**
     * Keeps every centre whose squared distance from bc is below radius squared, trying up to
     * radius/blockSize blocks in all four sign combinations; bc must be a block centre, since
     * points are built from it without snapping.
     */
    private static HashSet<Point> getBlockPositionsInCircle(Point bc, int radius) {
        HashSet<Point> points = new HashSet<Point>();
        int count = radius / GlobalVars.blockSize;
        int radius2 = radius * radius;

        for (int x = 0; x <= count; x++) {
            for (int y = 0; y <= count; y++) {
                Point p = getBlockPosition(bc, x, y, radius2, true);
                if (p != null) {
                    points.add(p);
                }
                p = getBlockPosition(bc, -x, y, radius2, true);
                if (p != null) {
                    points.add(p);
                }

                p = getBlockPosition(bc, x, -y, radius2, true);
                if (p != null) {
                    points.add(p);
                }
                p = getBlockPosition(bc, -x, -y, radius2, true);
                if (p != null) {
                    points.add(p);
                }
            }
        }
        return points;
    }

    /**
     * Returns null only when circle is set and the point is not strictly inside radius2. The hex
     * branch negates x, but the loops in this class try both signs of x, so the collected sets
     * come out the same.
     */
    public static Point getBlockPosition(Point bc, int x, int y, int radius2, boolean circle) {
        if (GlobalVars.hexBlocksPosition) {
            return getHexBlockPosition(bc, -x, y, radius2, circle);
        } else {
            return getClassicBlockPosition(bc, x, y, radius2, circle);
        }
    }

    private static Point getClassicBlockPosition(Point bc, int x, int y, int radius2, boolean circle) {
        int px = x * GlobalVars.blockSize + bc.x;
        int py = y * GlobalVars.blockSize + bc.y;
        if (circle) {
            if ((bc.x - px) * (bc.x - px) + (bc.y - py) * (bc.y - py) < radius2) {
                return new Point(px, py);
            } else {
                return null;
            }
        } else {
            return new Point(px, py);
        }
    }

    /**
     * py is the target row's centre and divY its row index; px starts from bx and adds the
     * half-block shift back when the target row is even. Example with blockSize 20, bc (30,40) and
     * offset (0,1): bx is 20 and row 3 is odd, so the result is (20,60), which is neighbour slot 1
     * of a block at (30,40).
     */
    private static Point getHexBlockPosition(Point bc, int x, int y, int radius2, boolean circle) {
        int px;
        int py = (y * GlobalVars.blockSize) + bc.y;
        int divY = (py) / GlobalVars.blockSize;
        // bc.x of a centre in an even row already holds the half-block shift, so it is taken off
        // first.
        int bx = (((bc.y / GlobalVars.blockSize) & 1) == 0) ? bc.x - GlobalVars.blockSizeHalf : bc.x;
        // even rows are shifted by half a block
        if ((divY & 1) == 0) {
            px = (x * GlobalVars.blockSize) + GlobalVars.blockSizeHalf + bx;
        } else {
            px = (x * GlobalVars.blockSize) + bx;
        }
        if (circle) {
            if ((bc.x - px) * (bc.x - px) + (bc.y - py) * (bc.y - py) < radius2) {
                return new Point(px, py);
            } else {
                return null;
            }
        } else {
            return new Point(px, py);
        }
    }
    
    /**
     * Writes each existing neighbour into sb's empty slot and writes sb back into that neighbour's
     * slot found by getNeighborIndex. The back link needs the two methods to mirror each other: on
     * the hex grid slot i faces slot (i+3) mod 6, on the square grid slot (i+4) mod 8. Filled
     * slots are kept.
     */
    private void setBlockNeighbors(SoilBlock sb) {
        for (int i = 0; i < sb.neighbors.size(); i++) {
            Point p = sb.getNeighborPosition(i);
            SoilBlock n = getBlockByPos(p);
            if (n != null) {
                if (sb.neighbors.get(i) == null) {
                    sb.neighbors.set(i, n);
                    int index = n.getNeighborIndex(sb.position);
                    if (index > -1) {
                        n.neighbors.set(index, sb);
                    } else {
                        System.out.println("Error - bad neighbors positon");
                    }
                }
            }
        }
    }

    /**
     * Repeated calls with the same position return the same block. The lookup snaps p, but a new
     * block is keyed and boxed at p as given, so p must already be a centre, as the positions
     * built in this class are.
     */
    public SoilBlock AddSoilBlock(Point p, boolean hidden) {
        SoilBlock sb = getBlockByPos(p);
        if (sb == null) {
            sb = new SoilBlock(p, this);
            blocksPositionMap.put(sb.codedPosition, sb);
            setBlockNeighbors(sb);

            // The first block seeds the extents; each later block only widens min and max to take
            // in its box.
            if (blocksPositionMap.size() == 1) {
                min.x = sb.box.x;
                min.y = sb.box.y;
                max.x = p.x + GlobalVars.blockSize;
                max.y = p.y + GlobalVars.blockSize;
            } else {
                if (min.x > sb.box.x) {
                    min.x = sb.box.x;
                }
                if (min.y > sb.box.y) {
                    min.y = sb.box.y;
                }
                if (max.x < sb.box.x + GlobalVars.blockSize) {
                    max.x = sb.box.x + GlobalVars.blockSize;
                }
                if (max.y < sb.box.y + GlobalVars.blockSize) {
                    max.y = sb.box.y + GlobalVars.blockSize;
                }
            }
            bigBox = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
        }
        return sb;
    }
}
