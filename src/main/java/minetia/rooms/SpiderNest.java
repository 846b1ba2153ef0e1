/*
 * A spider nest room that only does the base room work each tick and paints each block with a nest
 * tile image chosen by its energy.
 */
package minetia.rooms;

import minetia.FileSystem;
import minetia.Images;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class SpiderNest extends Room {

    public BufferedImage img;
    Iterator<SoilBlock> it;
    int iter = 0, maxIter = 200;

    public SpiderNest(String name, Player player) {
        super(name, player);
        it = getRoomBlocks().iterator();
        icon = "/data/pics/fungalGarden.png";
        info = "Grass";
    }

    @Override
    public void runRoom() {
        super.runRoom();
    }

    @Override
    public void paintBlock(Graphics2D g2, SoilBlock block, Player watchingPlayer) {
        // Energy 1–254 maps to nest_0 to nest_15 via energy / 16 (e.g. 200 gives nest_12), 255 and
        // above to nest_16, and blocks at 0 or less draw nothing.
        int en = getBlockEnargy(block);

        if (en > 0) {
            if (en < 255) {
                img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/nest_" + en / 16 + ".png"));
            } else {
                img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/nest_16.png"));
            }
            // The tile is placed 9 pixels up and left of the block centre, shifted by the viewer's
            // screen origin.
            g2.drawImage(img, block.position.x - 9 - watchingPlayer.SCREEN.box.x, block.position.y - 9 - watchingPlayer.SCREEN.box.y, null);

        }

    }
}
