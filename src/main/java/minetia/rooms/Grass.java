/*
 * A grassland room painted with tile images graded by block energy, which also limits aphid
 * reproduction by crowding. Each runRoom first sets every aphid's child count from room size and
 * population. It then advances a block iterator by up to maxIter blocks, keeping its position
 * across ticks.
 */
package minetia.rooms;

import minetia.FileSystem;
import minetia.GlobalVars;
import minetia.Images;
import minetia.Obj;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;
import minetia.skills.SkillReproduce;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class Grass extends Room {

    public BufferedImage img;
    Iterator<SoilBlock> it;
    int iter = 0, maxIter = 200;

    public Grass(String name, Player player) {
        super(name, player);
        it = getRoomBlocks().iterator();
        icon = "/data/pics/grassland.png";
        info = "Grass";
    }

    @Override
    public void paintBlock(Graphics2D g2, SoilBlock block, Player watchingPlayer) {
        // Energy picks the tile: 1–254 map to grass_0 to grass_15 via energy / 16 (e.g. 100 gives
        // grass_6), 255 or more uses grass_16, and blocks at 0 or less draw no tile. The image is
        // loaded on each paint call.
        int en = getBlockEnargy(block);

        if (en > 0) {
            if (en < 255) {
                img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/grass_" + en / 16 + ".png"));
            } else {
                img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/grass_16.png"));
            }
            g2.drawImage(img, block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, null);

        }

        // Only the owner sees the green outline of a selected grass room.
        if (player.equals(watchingPlayer) && selected) {
            g2.setColor(new Color(0, 255, 0, 50));
            g2.drawRect(block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
        }

    }

    private void checkAphidsPopulation() {
        if (inhabitants.getCreaturesSize("aphid") > 0) {
            for (Obj q : inhabitants.getAllCreaturesOfType("aphid")) {
                SkillReproduce s = (SkillReproduce) q.skills.tryToGetSkill("reproduce");
                if (s != null) {
                    // Size is divided by the square of all inhabitants, not only aphids; e.g. 40
                    // blocks with 3 inhabitants give each aphid 40 / 9 = 4 children, and 7
                    // inhabitants give 0. The outer check guarantees at least one inhabitant, so
                    // the divisor is never zero.
                    s.numOfchildren = getSize() / (inhabitants.getAllCreaturesSize() * inhabitants.getAllCreaturesSize());
                }
            }
        }
    }

    @Override
    public void runRoom() {
        super.runRoom();

        checkAphidsPopulation();
        while (it.hasNext() && !toRemove) {
            // When the budget is spent, iter resets and the iterator keeps its place for the next
            // tick.
            if (iter >= maxIter) {
                iter = 0;
                break;
            }
            iter++;
            SoilBlock sb = it.next();

            if (sb.objects.size() > 0) {
            }
        }

    }

}
