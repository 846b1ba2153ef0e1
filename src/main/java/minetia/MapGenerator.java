/*
 * Static world-building steps that change a Soil grid and fill a Map, driven by generateMap.
 * generateMap builds an empty Map and installs the prepared players and soil. It then scatters
 * soil tunnels made by random walks and round rock patches, places one queen per ant player with a
 * bounded random walk that keeps queens apart, and surrounds each queen with linked grass-room
 * patches and aphids. Queens and aphids are added by passing map-file object lines to loadMapLine,
 * so generated worlds use the same format as saved ones.
 */
package minetia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;

public class MapGenerator {

    /**
     * First creates any missing blocks in the circle, then gives each block an energy that falls
     * to 1 at the rim. For example, with circle 80, a block 40 away gets 255 - (int)(255 * 1600 /
     * 6400) = 255 - 63 = 192. Returns every block in the circle, including those left unchanged.
     */
    public static ArrayList<SoilBlock> setRoom(Point pos, int circle, Soil ground, Room room) {
        SoilBlock sb = ground.AddSoilBlock(Soil.positionToBlockCentre(pos), false);
        ground.addHiddenBlocksInCircleAroundCenterBlock(sb, circle);
        ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterBlock(sb, circle);
        for (SoilBlock sel : selectedBlocks) {
            // energy falls off with squared distance from the centre, clamped to 1..255
            int add = 255 - (int) (255 * ((double) Trigonometry.twoPointSquaringDistance(sel.position, pos) / (circle * circle)));
            if (add < 1) {
                add = 1;
            }
            if (add > 255) {
                add = 255;
            }
            if (sel.room != null) {
                // A block held by a room of a different name or owner is left unchanged.
                if (room.equals(sel.room) == false) {
                    // merge into an existing room of the same kind and owner
                    if (room.name.equals(sel.room.name) && room.player.equals(sel.room.player)) {
                        add += sel.room.getBlockEnargy(sel);
                        if (add > 255) {
                            add = 255;
                        }
                        sel.room.addBlock(sel, add);
                        // Merging moves this room's blocks into the existing room and removes this
                        // room. room is then pointed at the survivor, so the rest of the circle is
                        // added there.
                        sel.room.transferRoom(room);
                        room.destroy();
                        room.player.players.rooms.remove(room);
                        System.out.println("transfer");
                        room = sel.room;
                    }
                } else {
                    // Overlapping patches of the same room add their energies, capped at 255.
                    add += room.getBlockEnargy(sel);
                    if (add > 255) {
                        add = 255;
                    }
                    room.addBlock(sel, add);

                }
            } else {
                // Free blocks are deactivated before they join the room.
                ground.deactivate(sel);
                room.addBlock(sel, add);
            }
        }
        return selectedBlocks;
    }

    public static ArrayList<SoilBlock> setRock(Point pos, int circle, Soil ground) {
        SoilBlock sb = ground.AddSoilBlock(Soil.positionToBlockCentre(pos), false);
        ground.addHiddenBlocksInCircleAroundCenterBlock(sb, circle);
        ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterBlock(sb, circle);
        for (SoilBlock sel : selectedBlocks) {
            sel.rock = true;
        }
        return selectedBlocks;
    }

    /**
     * probability is a percentage, so 60 sets a grain chance of 0.6 on every block within the
     * circle around pos.
     */
    public static ArrayList<SoilBlock> setSoil(Point pos, int circle, Soil ground, int probability) {
        SoilBlock sb = ground.AddSoilBlock(Soil.positionToBlockCentre(pos), true);
        ground.addHiddenBlocksInCircleAroundCenterBlock(sb, circle);
        ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterPosition(pos, circle);
        for (SoilBlock sel : selectedBlocks) {
            sel.active = true;
            sel.grainFoundProbability = probability / 100f;
        }
        return selectedBlocks;
    }

    /**
     * The first pass activates every block in the circle that holds no objects. The second removes
     * active blocks whose non-null neighbours are all active, so only the active rim that touches
     * inactive blocks stays in the map.
     */
    public static void cleanArea(Point pos, int circle, Soil ground) {
        ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterPosition(pos, circle);
        for (SoilBlock sel : selectedBlocks) {
            if (sel.objects.size() == 0) {
                sel.active = true;
            }
        }
        for (SoilBlock sel : selectedBlocks) {
            if (sel.active == true) {
                boolean edge = false;
                for (SoilBlock sb : sel.neighbors) {
                    if (sb != null) {
                        if (sb.active == false) {
                            edge = true;
                            break;
                        }
                    }
                }
                // blocks not bordering an inactive block are dropped from the map
                if (edge == false) {
                    ground.blocksPositionMap.remove(sel.position.x + ":" + sel.position.y);
                }
            }
        }
    }

    /**
     * Walks one block at a time in one of four equally likely directions, with the offset (x, y)
     * counted in blocks from the from block. Missing blocks are created; rock sends the walker
     * back to its last accepted position; an inactive block is stood on but not added. The loop
     * ends only when the set holds length distinct blocks. Revisits do not grow the set, though
     * steps still counts them.
     */
    public static HashSet<SoilBlock> randomWalkBlocks(int length, SoilBlock from, Soil ground) {
        HashSet<SoilBlock> path = new HashSet<SoilBlock>();
        int steps = 0;
        int x = 0;
        int y = 0;
        int lastX = x;
        int lastY = y;
        while (path.size() < length) {
            double r = Math.random();
            if (r <= 0.25) {
                x++;
            } else {
                if (r <= 0.5) {
                    x--;
                } else {
                    if (r <= 0.75) {
                        y++;
                    } else {
                        if (r <= 1) {
                            y--;
                        }
                    }
                }
            }
            Point pos = new Point(x * GlobalVars.blockSize + from.position.x, y * GlobalVars.blockSize + from.position.y);
            SoilBlock sb = ground.getBlockByPos(pos);
            if (sb == null) {
                sb = ground.AddSoilBlock(Soil.positionToBlockCentre(pos), true);
            }
            if (sb.rock) {
                // step back off the rock
                x = lastX;
                y = lastY;
            } else {
                if (sb.active) {
                    lastX = x;
                    lastY = y;
                    path.add(sb);
                    steps++;
                }
            }
        }
        System.out.println("walk... steps: " + steps + " path:" + path.size());
        return path;
    }

    /**
     * Moves a walker kept within N blocks of the centre on each axis. The first queen goes at the
     * start. A later queen is placed only where the squared distance to every placed queen is at
     * least dist squared: with dist 900, a spot 800 away gives 640000 < 810000 and is rejected.
     * Players are removed from antPlayers as they are placed, which ends the loop, and rock under
     * every visited spot is cleared.
     */
    public static ArrayList<Point> randomQueenWalk(int size, int dist, Map map, ArrayList<Player> antPlayers) {
        Point centre = Soil.positionToBlockCentre(new Point(0, 0));
        int N = size;
        int x = 0;
        int y = 0;
        int steps = 0;
        boolean run = true;
        Point pos = new Point(x * GlobalVars.blockSize + centre.x, y * GlobalVars.blockSize + centre.x);
        ArrayList<Point> points = new ArrayList<Point>();
        if (antPlayers.size() > 0) {
            Player p = antPlayers.remove(Trigonometry.randInt(0, antPlayers.size() - 1));
            // Object line: type, x, y, angle in 1..360, owner name, and a last value of 80.
            String line = "+ queen " + pos.x + " " + pos.y + " " + Trigonometry.randInt(1, 360) + " " + p.name + " " + 80;
            map.loadMapLine(line);
            points.add(pos);
        }
        while (run) {
            steps++;
            double r = Math.random();
            if (r <= 0.25) {
                if (x < N) {
                    x++;
                }
            } else {
                if (r <= 0.5) {
                    if (x > -N) {
                        x--;
                    }
                } else {
                    if (r <= 0.75) {
                        if (y < N) {
                            y++;
                        }
                    } else {
                        if (r <= 1) {
                            if (y > -N) {
                                y--;
                            }
                        }
                    }
                }
            }
            boolean distOk = true;
            pos = new Point(x * GlobalVars.blockSize + centre.x, y * GlobalVars.blockSize + centre.x);
            for (Point ps : points) {
                int d2 = Trigonometry.twoPointSquaringDistance(ps, pos);
                if (d2 < dist * dist) {
                    distOk = false;
                    break;
                }
            }
            if (antPlayers.size() > 0 && distOk == true) {
                Player p = antPlayers.remove(Trigonometry.randInt(0, antPlayers.size() - 1));
                String line = "+ queen " + pos.x + " " + pos.y + " " + Trigonometry.randInt(1, 360) + " " + p.name + " " + 80;
                map.loadMapLine(line);
                points.add(pos);
            }

            if (antPlayers.size() == 0) {
                run = false;
            }
            SoilBlock sb = map.ground.getBlockByPos(pos);
            if (sb != null && sb.rock) {
                sb.rock = false;
            }
        }
        System.out.println(steps);
        return points;
    }

    /**
     * Only ant players get queens, and queens are placed only when there are at least two of them.
     */
    public static Map generateMap(PlayersAndObjects newPlayers, Integer progress) {
        Map map = new Map(false);
        int size = newPlayers.players.size() - 1;
        map.ground = newPlayers.ground;
        map.players = newPlayers;

        ArrayList<Player> antPlayers = new ArrayList<Player>();
        for (Player p : map.players.players.values()) {
            if (p.type.equals("ant")) {
                antPlayers.add(p);
            }
        }
        Point centre = Soil.positionToBlockCentre(new Point(0, 0));
        // A set of env and one player gives size 0, which divides as 1.
        int angle = 360 / Math.max(size, 1);
        int distance = 900;
        int mapSize = 20 * antPlayers.size();
        progress += 20;
        // The soil scatter half-width in blocks is 1.5 times mapSize, rounded by integer division:
        // with 2 ant players, mapSize is 40 and 80 - 20 gives 60, a 121 by 121 grid of chances.
        setRandomSoil(centre, mapSize * 2 - mapSize / 2, map.ground);
        progress += 20;
        setRandomRocks(centre, 30 * antPlayers.size(), map.ground);
        progress += 20;

        ArrayList<Point> queensPosition = new ArrayList<Point>();
        if (antPlayers.size() > 1) {
            queensPosition = randomQueenWalk(100, distance, map, antPlayers);
        }
        progress += 20;
        // The grass chain starts half the queen spacing (450) away at a random angle, then takes 7
        // hops of 70. Patches of radius 80 overlap, so setRoom merges them into one env grass
        // room, and the aphids are placed at the last hop.
        for (Point p : queensPosition) {
            // grass room with aphids near each queen
            p = Trigonometry.pointOnCircle(p, distance / 2, Trigonometry.randInt(1, 360));
            Room room = Rooms.getRoomByLine("env grass 0 -1", newPlayers);
            for (int i = 0; i < 7; i++) {
                p = Trigonometry.pointOnCircle(p, 70, Trigonometry.randInt(1, 360));
                setRoom(p, 80, map.ground, room);
            }
            for (int i = 0; i < 3; i++) {
                String line = "+ aphid " + p.x + " " + p.y + " " + Trigonometry.randInt(1, 360) + " " + "env";
                map.loadMapLine(line);
            }
        }
        progress += 20;
        // The loading screen is removed only after all generation has finished.
        GlobalVars.PLAYER.GUIs.remove("loading_screen");
        return map;
    }

    /**
     * Each cell of the square grid starts a rock patch of radius 30 to 75 only when randInt(0,
     * 400) returns 0.
     */
    public static ArrayList<SoilBlock> setRandomRocks(Point centre, int mapSize, Soil ground) {
        ArrayList<SoilBlock> generatedBlocks = new ArrayList<SoilBlock>();
        for (int x = -mapSize; x <= mapSize; x++) {
            for (int y = -mapSize; y <= mapSize; y++) {
                int putRock = Trigonometry.randInt(0, 400);
                if (putRock == 0) {
                    Point pos = new Point(x * GlobalVars.blockSize + centre.x, y * GlobalVars.blockSize + centre.y);
                    generatedBlocks.addAll(setRock(pos, Trigonometry.randInt(30, 75), ground));
                }
            }
        }
        return generatedBlocks;
    }

    /**
     * Each cell starts a random-walk tunnel of 250 to 475 blocks when randInt(0, 2000) returns 0.
     * All blocks of one tunnel share one grain chance from 0.50 to 0.75.
     */
    public static ArrayList<SoilBlock> setRandomSoil(Point centre, int mapSize, Soil ground) {
        ArrayList<SoilBlock> generatedBlocks = new ArrayList<SoilBlock>();
        for (int x = -mapSize; x <= mapSize; x++) {
            for (int y = -mapSize; y <= mapSize; y++) {
                int putSoil = Trigonometry.randInt(0, 2000);
                if (putSoil == 0) {
                    Point pos = new Point(x * GlobalVars.blockSize + centre.x, y * GlobalVars.blockSize + centre.y);
                    SoilBlock start = ground.AddSoilBlock(Soil.positionToBlockCentre(pos), true);
                    HashSet<SoilBlock> blocks = randomWalkBlocks(Trigonometry.randInt(250, 475), start, ground);
                    int probability = Trigonometry.randInt(50, 75);
                    for (SoilBlock sb : blocks) {
                        sb.active = true;
                        sb.grainFoundProbability = probability / 100f;
                        generatedBlocks.add(sb);
                    }
                }
            }
        }
        return generatedBlocks;
    }
}
