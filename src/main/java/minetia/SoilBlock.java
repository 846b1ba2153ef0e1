/*
 * Holds one grid cell of soil: its centre and square box, dug and rock state, digging and
 * fortifying costs, owning player, room, objects and the light objects shed on it. It also holds
 * six or eight links to adjacent cells. getNeighborPosition fixes the slot order, and
 * getNeighborIndex answers with the mirror slot, so Soil can link two blocks both ways. paint
 * draws the cell offset by the watching player's view, its look chosen by active, rock, owner and
 * light.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SoilBlock implements Serializable {

    public Soil ground;
    /**
     * Square of blockSize centred on position, so it starts half a block up and left of it.
     */
    public Rectangle box;
    public Point position;
    /**
     * Matches the key Soil uses in its map, so position must be a block centre for lookups to find
     * it.
     */
    public String codedPosition = "";
    public Room room = null;
    /**
     * False once dug out; paint then draws it as an open cell lit by nearby objects.
     */
    public boolean active = true;
    public boolean rock = false;
    public int energyForDigging = 30;
    public int energyForFortifying = 30;
    public int energyForBuilding = 100;
    public float grainFoundProbability = 0.2f;
    /**
     * Slots stay null until Soil links an existing block; what each index means comes from
     * getNeighborPosition.
     */
    public List<SoilBlock> neighbors = new ArrayList<SoilBlock>();
    public List<Obj> objects = Collections.synchronizedList(new LinkedList<Obj>());
    /**
     * Empty means unowned; otherwise it holds a player name that paint looks up for the overlay
     * colour.
     */
    public String playerFortified = "";

    /**
     * Light contribution per object; only the capped sum from getObjLight is used.
     */
    private ConcurrentHashMap<Obj, Integer> objLights = new ConcurrentHashMap<Obj, Integer>();

    /**
     * The slot count follows the grid flag at construction, and blocks keep it even if the flag
     * changes later.
     */
    public SoilBlock(Point p, Soil g) {
        ground = g;
        box = new Rectangle(p.x - GlobalVars.blockSizeHalf, p.y - GlobalVars.blockSizeHalf, GlobalVars.blockSize, GlobalVars.blockSize);
        position = new Point(p.x, p.y);
        codedPosition = p.x + ":" + p.y;

        if (GlobalVars.hexBlocksPosition) {
            for (int i = 0; i < 6; i++) {
                neighbors.add(null);
            }
        } else {
            for (int i = 0; i < 8; i++) {
                neighbors.add(null);
            }
        }
    }

    /**
     * With add set, the object's value is stored or replaced; otherwise its entry is dropped, and
     * dropping an absent object does nothing.
     */
    public void updateObjLight(Obj o, int value, boolean add) {
        if (add) {
            objLights.put(o, value);
        } else {
            if (objLights.containsKey(o)){
                objLights.remove(o);
            }
        }
    }

    /**
     * Sums all values and caps the total at objLightTreshold. With a cap of 60, values 30 and 50
     * sum to 80 and return 60; no lights return 0.
     */
    public int getObjLight() {
        int max = 0;
        for (int value : objLights.values()) {
            max += value;
        }
        if (max > GlobalVars.objLightTreshold) {
            max = GlobalVars.objLightTreshold;
        }
        return max;
    }

    /**
     * Returns the slot whose offset matches p exactly, or -1; p is not snapped.
     */
    public int getNeighborIndex(Point p) {
        int index = -1;
        if (GlobalVars.hexBlocksPosition) {
            if (position.x - GlobalVars.blockSize == p.x && position.y == p.y) {
                index = 0;
            }
            if (position.x - GlobalVars.blockSizeHalf == p.x && position.y + GlobalVars.blockSize == p.y) {
                index = 1;
            }
            if (position.x + GlobalVars.blockSizeHalf == p.x && position.y + GlobalVars.blockSize == p.y) {
                index = 2;
            }
            if (position.x + GlobalVars.blockSize == p.x && position.y == p.y) {
                index = 3;
            }
            if (position.x + GlobalVars.blockSizeHalf == p.x && position.y - GlobalVars.blockSize == p.y) {
                index = 4;
            }
            if (position.x - GlobalVars.blockSizeHalf == p.x && position.y - GlobalVars.blockSize == p.y) {
                index = 5;
            }
        } else {
            if (position.x - GlobalVars.blockSize == p.x && position.y == p.y) {
                index = 0;
            }
            if (position.x - GlobalVars.blockSize == p.x && position.y + GlobalVars.blockSize == p.y) {
                index = 1;
            }
            if (position.x == p.x && position.y + GlobalVars.blockSize == p.y) {
                index = 2;
            }
            if (position.x + GlobalVars.blockSize == p.x && position.y + GlobalVars.blockSize == p.y) {
                index = 3;
            }
            if (position.x + GlobalVars.blockSize == p.x && position.y == p.y) {
                index = 4;
            }
            if (position.x + GlobalVars.blockSize == p.x && position.y - GlobalVars.blockSize == p.y) {
                index = 5;
            }
            if (position.x == p.x && position.y - GlobalVars.blockSize == p.y) {
                index = 6;
            }
            if (position.x - GlobalVars.blockSize == p.x && position.y - GlobalVars.blockSize == p.y) {
                index = 7;
            }
        }
        return index;
    }

    /**
     * Hex order is left, the two cells a row below (left then right), right, then the two cells a
     * row above (right then left). Square order is left, lower left, below, lower right, right,
     * upper right, above, upper left, where larger y counts as lower. Any other index gives null.
     */
    public Point getNeighborPosition(int index) {
        Point p = null;
        if (GlobalVars.hexBlocksPosition) {
            if (index == 0) {
                p = new Point(position.x - GlobalVars.blockSize, position.y);
            }
            if (index == 1) {
                p = new Point(position.x - GlobalVars.blockSizeHalf, position.y + GlobalVars.blockSize);
            }
            if (index == 2) {
                p = new Point(position.x + GlobalVars.blockSizeHalf, position.y + GlobalVars.blockSize);
            }
            if (index == 3) {
                p = new Point(position.x + GlobalVars.blockSize, position.y);
            }
            if (index == 4) {
                p = new Point(position.x + GlobalVars.blockSizeHalf, position.y - GlobalVars.blockSize);
            }
            if (index == 5) {
                p = new Point(position.x - GlobalVars.blockSizeHalf, position.y - GlobalVars.blockSize);
            }
        } else {
            if (index == 0) {
                p = new Point(position.x - GlobalVars.blockSize, position.y);
            }
            if (index == 1) {
                p = new Point(position.x - GlobalVars.blockSize, position.y + GlobalVars.blockSize);
            }
            if (index == 2) {
                p = new Point(position.x, position.y + GlobalVars.blockSize);
            }
            if (index == 3) {
                p = new Point(position.x + GlobalVars.blockSize, position.y + GlobalVars.blockSize);
            }
            if (index == 4) {
                p = new Point(position.x + GlobalVars.blockSize, position.y);
            }
            if (index == 5) {
                p = new Point(position.x + GlobalVars.blockSize, position.y - GlobalVars.blockSize);
            }
            if (index == 6) {
                p = new Point(position.x, position.y - GlobalVars.blockSize);
            }
            if (index == 7) {
                p = new Point(position.x - GlobalVars.blockSize, position.y - GlobalVars.blockSize);
            }
        }
        return p;
    }

    /**
     * Each rectangle is shifted by the SCREEN box origin of the watching player to map world
     * coordinates onto the screen.
     */
    public void paint(Graphics2D g2, Player watchingPlayer) {
        if (active) {
            if (rock) {
                g2.setColor(Color.LIGHT_GRAY);
                g2.fillRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);

            } else {
                // The soil shade is blended from two colours by grainFoundProbability.
                Color bgColor = Images.interpolateColor(new Color(240,214,43,255), new Color(174,136,81,255), grainFoundProbability);
                g2.setColor(bgColor);

                g2.fillRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
                g2.setColor(Color.BLACK);
                // One pixel smaller, so the outline stays inside the filled square.
                g2.drawRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize - 1, GlobalVars.blockSize - 1);
                if (!playerFortified.isEmpty()) {
                    // The overlay uses the owner's colour at alpha 150; a name missing from the
                    // player list gets a grey overlay instead.
                    Player p = GlobalVars.form.game.map.players.players.get(playerFortified);
                    if (p != null) {
                        g2.setColor(new Color(p.color.getRed(), p.color.getGreen(), p.color.getBlue(), 150));
                        g2.fillRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
                    } else {
                        g2.setColor(new Color(55, 55, 55, 150));
                        g2.fillRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
                    }
                }
            }
        } else {
            // A dug cell is dark and is blended with a lighter colour by the capped light over the
            // cap, a fraction from 0 to 1; the float cast keeps integer division from cutting it
            // to 0.
            Color bgColor = new Color(43,29,15,255);
            if (objLights.size() > 0) {
                bgColor = Images.interpolateColor(new Color(199,127,55,255), bgColor, (float)getObjLight()/GlobalVars.objLightTreshold);
            }
            g2.setColor(bgColor);
            g2.fillRect(position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
        }
        // The room is drawn last, over whichever fill was chosen.
        if (room != null) {
            room.paintBlock(g2, this, watchingPlayer);
        }
    }
}
