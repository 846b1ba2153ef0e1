/*
 * Automatic behaviour for a spider player, stepped by PlayerSpider.run while automatic is set.
 * Each run counts the player's nest rooms and advances a timer that periodically posts a "garden"
 * notification at a random block of the closest enemy garden. While the player has no nest, idle
 * roomless spider queens are sent to build at random visited blocks. A received garden
 * notification sends every skill-free queen to its point, and newly visited diggable blocks are
 * queued for digging.
 */
package minetia.playerSpider;

import minetia.AI;
import minetia.ColonyCreatures;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.Point;

public class AI_Spider extends AI {

    PlayerSpider player;
    ColonyCreatures colonyCreatures;
    /**
     * enemyGardenTimer counts calls up to enemyGardenTimeToAttack; the call that sees 200 fires
     * and resets to 0, so with 200 a notification is posted every 201 calls.
     */
    int enemyGardenTimer = 0, enemyGardenTimeToAttack = 200;
    int nestCount = 0, distanceFromNest = 0;
    Point nestPos;
    int timeToLoot = 150, timer = 0;

    public AI_Spider(PlayerSpider player) {
        super(player);
        this.player = player;
        colonyCreatures = player.colonyCreatures;
    }

    @Override
    public void run() {
        nestCount = player.getNumberOfRooms("nest");
        checkRooms();
        if (nestCount == 0) {
            runSpiderQueens();
        }

    }

    private void checkRooms() {
        // The test is equality rather than >=, so the counter relies on being reset here and never
        // stepping past the limit.
        if (enemyGardenTimer == enemyGardenTimeToAttack) {
            Room r = getClosesetEnemyRoom(false, "garden");
            if (r != null) {
                SoilBlock b = r.getRandomSoilBlockFromRoom();
                if (b != null) {
                    player.notificationPoints.add(new NotificationPoint(b.position, 30, "garden", r.inhabitants.getFirstCreature("queen"), null));
                }
            }
            enemyGardenTimer = 0;
        } else {
            enemyGardenTimer++;
        }

    }

    public void runSpiderQueens() {
        for (Obj q : colonyCreatures.getAllCreaturesOfType("spiderQueen")) {
            // Only queens with no room, no targets and no path search in progress get a build
            // order, so a queen already walking is not redirected.
            if (q.getRoom() == null && q.targets.isEmpty() && !q.path.searching) {
                SoilBlock sb = player.visitedSoilArray.get(Trigonometry.randInt(0, player.visitedSoilArray.size() - 1));
                // An active block is not used as a build site; the queen just waits for a new
                // random pick on a later tick.
                if (!sb.active) {
                    Skill s = q.skills.tryToGetSkill("build");
                    if (s != null) {
                        s.useSkill(null, sb.position, true);
                    }
                }

            }
        }
    }

    @Override
    public void newVisitedSoilBlock(SoilBlock sb) {
        if (sb.active && !sb.rock) {
            // Active blocks that are not rock go into the global dig map so the dig tool will work
            // them.
            player.TOOLS.toDigGlobal.put(sb, true);
        }
    }

    @Override
    public void newNotificationPoint(NotificationPoint np) {
        np.time = 0;
        switch (np.type) {
            case "garden":
                visitEnemyGarden(np.point);
                break;

        }
    }

    public void visitEnemyGarden(Point p) {
        for (Obj o : colonyCreatures.getAllCreaturesOfType("spiderQueen")) {
            // Queens that are busy with a skill such as building keep working; only idle ones walk
            // to the garden.
            if (o.skills.current == null) {
                o.goToTarget(p);
            }
        }
    }
}
