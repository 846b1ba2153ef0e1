/*
 * Represents a named screen rectangle that paints itself as a white box with a light grey border
 * and can be shifted. GUI_BUTT reuses the box to place its buttons.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

public class GUI implements Serializable{
    public String name = "";
    public Rectangle box;

    public GUI(int width, int height) {
        this.name = "screen";
        this.box = new Rectangle(0, 0, width, height);
    }

    public void computeMovement() {

    }

    public void paint(Graphics2D g2) {
        g2.setColor(Color.WHITE);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);

    }

    /**
     * Moves the box in place and keeps its size.
     */
    public void moveObj(int shiftX, int shiftY){
        box.translate(shiftX, shiftY);
    }
}
