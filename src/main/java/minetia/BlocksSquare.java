/*
 * Represents a square area of soil blocks, given by a centre point and a side length. It can pick
 * a random block, the block nearest a point, or the nearest block holding no objects, and it draws
 * its own outline on screen. The block list is a synchronized list, and both searches lock it
 * while they iterate.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlocksSquare {

    List<SoilBlock> blocks = Collections.synchronizedList(new ArrayList<SoilBlock>());
    Point centre;
    int size;


    public BlocksSquare(int X, int Y, int size) {
        this.centre = new Point(X,Y);
        this.size = size;
    }

    public void addBlock(SoilBlock sb){
        blocks.add(sb);
    }

    public void removeBlock(SoilBlock sb){
        blocks.remove(sb);
    }


    public SoilBlock getRandomBlock(){
        if(blocks.size()>0)
            return blocks.get(Trigonometry.randInt(0, blocks.size()-1));
        return null;
    }

    /**
     * Scans every block linearly by squared distance and returns null when the square has no
     * blocks; on a tie the block found first is kept.
     */
    public SoilBlock getClosestSoilBlockFromSquare(Point pos) {
        SoilBlock closestBl = null;
        int d2;
        int minDistance = Integer.MAX_VALUE;
        synchronized(blocks){
            for(SoilBlock sb: blocks){
                d2 = Trigonometry.twoPointSquaringDistance(sb.position, pos);
                if (d2 < minDistance) {
                    minDistance = d2;
                    closestBl = sb;
                }
            }
        }
        return closestBl;
    }

    /**
     * Only blocks with no objects can become the minimum, and if none is empty, the first block in
     * the list is returned.
     */
    public SoilBlock getClosestEmptySoilBlockFromSquare(Point pos) {
        SoilBlock closestBl = blocks.get(0);
        int d2;
        int minDistance = Integer.MAX_VALUE;
        synchronized(blocks){
            for(SoilBlock sb: blocks){
                d2 = Trigonometry.twoPointSquaringDistance(sb.position, pos);
                if (d2 < minDistance && sb.objects.size() == 0) {
                    minDistance = d2;
                    closestBl = sb;
                }
            }
        }
        return closestBl;
    }

    public void paint(Graphics2D g2, Player watchingPlayer){
        g2.setColor(Color.LIGHT_GRAY);
        // Subtracts the watching player's screen offset to turn world coordinates into screen
        // coordinates: a centre of (100,100) with size 20 and the screen at (50,0) draws from
        // (40,90).
        g2.drawRect(centre.x - size/2 - watchingPlayer.SCREEN.box.x, centre.y - size/2 - watchingPlayer.SCREEN.box.y, size, size);
    }
}
