/*
 * Holds per-player computer behaviour hooks, and only the enemy-room search does any work: run and
 * the new-object, visited-block and notification callbacks have empty bodies. The search reads the
 * player's enemyRooms keys and the player's own gardens from getRooms, then compares room centres
 * by squared distance.
 */
package minetia;

import java.util.List;

public class AI {

    Player player;

    public AI(Player player) {
        this.player = player;
    }

    public void run() {
    }

    public void newPlayerObject(Obj o) {
    }

    public void newVisitedSoilBlock(SoilBlock sb) {
    }

    public void newNotificationPoint(NotificationPoint np) {
    }

    /**
     * Among enemy rooms whose name equals type, it keeps those with no inhabitants when empty is
     * true and those with at least one otherwise. It returns the room whose centre is nearest to
     * any own garden centre, or null when nothing matches or the player has no gardens. Squared
     * distances keep the same order as real distances, so 9 beats 16 just as 3 beats 4.
     */
    public Room getClosesetEnemyRoom(boolean empty, String type) {
        Room newGarden = null;
        // The closest pair so far, over all enemy rooms and own gardens.
        boolean first = true;
        double dist2 = 0;
        for (Room r : player.enemyRooms.keySet()) {
            if (r.name.equals(type)) {
                boolean testIt = false;
                if (empty) {
                    if (r.inhabitants.getAllCreaturesSize() == 0) {
                        testIt = true;
                    }
                } else if (r.inhabitants.getAllCreaturesSize() > 0) {
                    testIt = true;
                }

                if (testIt) {
                    List<Room> rooms = player.getRooms("garden");
                    synchronized (rooms) {
                        for (Room g : rooms) {
                            // The first room-garden pair seeds the minimum, and later pairs
                            // replace it only when strictly closer, so on a tie the room found
                            // earlier is kept.
                            if (first) {
                                dist2 = Trigonometry.twoPointSquaringDistance(r.center, g.center);
                                newGarden = r;
                                first = false;
                            } else {
                                double d2 = Trigonometry.twoPointSquaringDistance(r.center, g.center);
                                if (d2 < dist2) {
                                    newGarden = r;
                                    dist2 = d2;
                                }
                            }
                        }
                    }
                }
            }
        }
        return newGarden;
    }
}
