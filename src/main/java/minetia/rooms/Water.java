/*
 * A water room painted as a centre tile per block, plus a partial tile shifted toward each
 * neighbour that lies in a room of the same name, so adjacent water blocks look joined. Each
 * runRoom does the base room work, then advances a block iterator by up to maxIter blocks, keeping
 * its position across ticks.
 */
package minetia.rooms;

import minetia.FileSystem;
import minetia.GlobalVars;
import minetia.Images;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class Water extends Room {

    public BufferedImage imgCenter = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/waterCenter.png"));
    public BufferedImage imgPart = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/waterPart.png"));
    int delay = 1000, timer = 0;
    Iterator<SoilBlock> it;
    int iter = 0, maxIter = 200;

    public Water(String name, Player player) {
        super(name, player);
        it = getRoomBlocks().iterator();
        icon = "/data/pics/water.png";
        info = "Water";
    }

    @Override
    public void paintBlock(Graphics2D g2, SoilBlock block, Player watchingPlayer) {
       // Top-left screen position: the block centre minus half a block, minus the viewer's screen
       // origin.
       int xPos=block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x;
       int yPos=block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y;
         g2.drawImage(imgCenter,
                xPos,
                yPos,
                null);
        
        SoilBlock sb;
        // Null neighbour entries are skipped. Matching is by room name only, so any neighbouring
        // room with the same name also joins visually. The part tile moves a third of the way to
        // the neighbour, e.g. 10 pixels right for a neighbour 30 pixels to the right.
        for (int i = 0; i < block.neighbors.size(); i++) {
            sb = block.neighbors.get(i);
            if (sb != null && sb.room != null) {
                if (sb.room.name.equals(name)) {
                    g2.drawImage(imgPart,
                            xPos + (sb.position.x - block.position.x) / 3,
                            yPos + (sb.position.y - block.position.y) / 3,
                            
                            null);

                }
            }

        }

    }

    @Override
    public void runRoom() {
        super.runRoom();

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
