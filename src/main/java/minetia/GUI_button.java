/*
 * A base on-screen button: a rectangle placed relative to the panel that owns it, with an optional
 * image, a name and a hint. The owner passes its own origin to paintButton and paintHint.
 * paintButton draws the button with checked and inactive overlays. paintHint draws a red frame
 * while onSelect is set and shows the hint once onSelect has held for timeToHintMax calls. onClick
 * does nothing here; subclasses and anonymous buttons override it.
 */
package minetia;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class GUI_button {

    public Rectangle box;
    public BufferedImage img;
    public String hint = "";
    public String name = "";
    public boolean onSelect = false;
    /**
     * Counts paintHint calls while onSelect is true and drops back to zero as soon as it is false.
     */
    private int timeToHint = 0;
    public int timeToHintMax = 10;
    public boolean active = true;
    public boolean onCheck = false;

    public boolean leftClick = true;
    public Color bgColor = Color.GRAY;

    public GUI_button() {
    }

    public GUI_button(int posX, int posY, int width, int height, String imagePath, String name, String hint) {
        this.hint = hint;
        this.name = name;
        // An empty path leaves img null, and paintButton then draws a bgColor box with the name
        // instead.
        if (!imagePath.equals("")) {
            this.img = Images.getTransparentImage(FileSystem.tryToGetImage(imagePath));
        }
        box = new Rectangle(posX, posY, width, height);
    }

    public void paintHint(Graphics2D g2, int guiX, int guiY) {
        //BUTTON HINT DRAW
        if (onSelect) {
            if (active) {
                //light square
                g2.setColor(Color.RED);
                g2.drawRect(box.x + guiX - 1, box.y + guiY - 1, box.width + 1, box.height + 1);
            }
            // The counter stops at the maximum, so the hint stays up until onSelect clears; with
            // the default of 10, it first appears on the 11th call.
            if (timeToHint == timeToHintMax) {
                if (!hint.isEmpty()) {
                    FontMetrics metrics = g2.getFontMetrics();
                    g2.setColor(Color.GRAY);
                    // drawString takes y as the text baseline, so the background is raised by the
                    // font height (shifted down 2 pixels) and made as wide as the hint text plus
                    // 2.
                    g2.fillRect(box.x + guiX, box.y + guiY - metrics.getHeight() + 2, metrics.stringWidth(hint) + 2, metrics.getHeight());
                    g2.setColor(Color.WHITE);
                    g2.drawString(hint, box.x + guiX, box.y + guiY);
                }
            } else {
                timeToHint++;
            }
        } else {
            timeToHint = 0;
        }

    }

    public void paintButton(Graphics2D g2, int guiX, int guiY) {
        //CHECKED
        if (onCheck) {
            // The checked frame extends 4 pixels beyond each side of the button.
            g2.setColor(Color.white);
            g2.fillRect(box.x + guiX - 4, box.y + guiY - 4, box.width + 8, box.height + 8);
            g2.setColor(Color.black);
            g2.drawRect(box.x + guiX - 4, box.y + guiY - 4, box.width + 7, box.height + 7);
        }
        //IMAGE DRAW
        if (img != null) {
            g2.drawImage(img, box.x + guiX, box.y + guiY, null);
        } else {
            g2.setColor(bgColor);
            g2.fillRect(box.x + guiX, box.y + guiY, box.width, box.height);
            g2.setColor(Color.YELLOW);
            g2.drawString(name, box.x + guiX, box.y + guiY + (box.height / 2));
        }
        //INACTIVE DRAW
        if (!active) {
            // A dark translucent layer dims inactive buttons over whatever was drawn.
            g2.setColor(new Color(25, 25, 25, 150));
            g2.fillRect(box.x + guiX, box.y + guiY, box.width, box.height);
        }

    }
    
    public boolean isOnButton(Point p) {
        return box.contains(p);
    }

    public void onClick(boolean leftClick) {
    }
}
