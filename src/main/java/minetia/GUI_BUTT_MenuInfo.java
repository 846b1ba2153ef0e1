/*
 * A centred message box that shows one or more text lines and an ok button. It can pause the game
 * while it is open. Pressing ok removes the box from GlobalVars.PLAYER.GUIs and clears the pause
 * only when this box set it.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class GUI_BUTT_MenuInfo extends GUI_BUTT {

    BufferedImage[] featureIcons;
    /**
     * Remembers whether this box paused the game, so that ok undoes only its own pause.
     */
    boolean pauseOnOff = false;
    ArrayList<String> textLines = new ArrayList<>();

    /**
     * Single-line form. The ok button sits 70 px above the bottom edge, while the list constructor
     * places it 60 px above.
     */
    public GUI_BUTT_MenuInfo(int width, int height, String name, String textLine, boolean pauseOnOff) {
        super(width, height, name);
        textLines.add(textLine);
        this.pauseOnOff = pauseOnOff;
        buttons.put("ok", new GUI_button(20, height - 70, 50, 50, "", "ok", "OK"));
        if (pauseOnOff) {
            GlobalVars.PAUSE = true;
        }
    }

    public GUI_BUTT_MenuInfo(int width, int height, String name, ArrayList<String> textLines, boolean pauseOnOff) {
        super(width, height, name);
        // The caller's list is kept by reference, so lines added to it later also appear on
        // screen.
        this.textLines = textLines;
        this.pauseOnOff = pauseOnOff;
        buttons.put("ok", new GUI_button(20, height - 60, 50, 50, "", "ok", "OK"));
        if (pauseOnOff) {
            GlobalVars.PAUSE = true;
        }
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null && gb.active) {

            if (gb.name.equals("ok")) {
                // Removal goes by this box's name, which must match its key in the GUI map.
                GlobalVars.PLAYER.GUIs.remove(name);
                if (pauseOnOff) {
                    GlobalVars.PAUSE = false;
                }

            }

        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {
        box.x = GlobalVars.PLAYER.SCREEN.box.width / 2 - box.width / 2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height / 2 - box.height / 2;
        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        paintInfo(g2);

        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2) {
        g2.setColor(Color.YELLOW);
        // Lines are drawn 20 px apart from y + 20 with no wrapping or clipping. For example, a
        // 200-pixel box fits lines at 20 to 180 before the text reaches the edge.
        int posY = 20;
        for (String s : textLines) {
            g2.drawString(s, box.x + 20, box.y + posY);
            posY += 20;
        }

    }

}
