/*
 * A room drawn as black squares whose opacity follows block energy clamped to 0–255; its runRoom
 * only does the base room work.
 */
package minetia.rooms;

import minetia.GlobalVars;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;

public class Hole extends Room {

    Iterator<SoilBlock> it;
    int iter = 0, maxIter = 200;

    public Hole(String name, Player player) {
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
        // Clamping keeps the alpha valid for Color, e.g. energy 300 draws fully opaque and -5
        // fully transparent.
        int alpha = getBlockEnargy(block);        
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        g2.setColor(new Color(0, 0, 0,alpha));
        g2.fillRect(block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
    }
}
