/*
 * Draws the bottom-right panel that describes the player's current selection, and runs clicks on
 * its buttons. Each paint places the 300x180 box 30 pixels from the screen's bottom-right corner.
 * With nothing selected it draws only a faint box. Otherwise it adopts the selection's skill
 * buttons as this panel's buttons and writes single- or multi-selection details, and then the base
 * class paints the buttons. A single selection also gets a button that centres the view on that
 * object.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_PanelSelection extends GUI_BUTT {

    Player player;

    public GUI_BUTT_PanelSelection(int width, int height, String name, Player player) {
        super(300, 180, name);
        this.player = player;

    }

    @Override
    public void paint(Graphics2D g2) {

        // The extra pixel accounts for drawRect drawing the outline one pixel wider and taller
        // than the box, so the whole outline stays 30 pixels inside the screen edge.
        box.x = player.SCREEN.box.width - (box.width + 1) - 30;
        box.y = player.SCREEN.box.height - (box.height + 1) - 30;

        if (player.selObjects.objects.size() > 0) {
            g2.setColor(player.color);
            g2.fillRect(box.x, box.y, box.width, box.height);

            g2.setColor(Color.LIGHT_GRAY);
            g2.drawRect(box.x, box.y, box.width, box.height);

            // This assignment makes the panel use the selection's own button map, so the showMe
            // button added below is stored in that map too.
            buttons = player.selObjects.skillButtons;
            // Exactly one object shows its details; two or more show the group summary.
            if (player.selObjects.objects.size() == 1) {
                SingleSelection(g2);
            } else {
                MultipleSelection(g2);
            }
        } else {
            //draw EMPTY
            g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 50));
            g2.fillRect(box.x, box.y, box.width, box.height);
            g2.setColor(Color.LIGHT_GRAY);

            g2.drawRect(box.x, box.y, box.width, box.height);
        }
        super.paint(g2);
    }

    private void SingleSelection(Graphics2D g2) {
        Obj o = player.selObjects.objects.iterator().next();
        // The button is put again on every single-selection paint under the same key, so its click
        // handler captures the object selected now.
        buttons.put("showMe", new GUI_button(4, 4, 150, 100, o.opar.icon, "showMe", "") {

            @Override
            public void onClick(boolean leftClick) {
                if (leftClick) {
                    if (o.opar.holder != null) {
                        HandyFunctions.putObj(o);
                    }
                    // The view is centred on the object's block position, using the same
                    // half-screen offset as the room panel.
                    player.SCREEN.box.x = o.positionBlock.position.x - (player.SCREEN.box.width / 2);
                    player.SCREEN.box.y = o.positionBlock.position.y - (player.SCREEN.box.height / 2);
                }
            }
        });
        //write info
        g2.setColor(Color.WHITE);
        // The text column starts at x + 170, to the right of the 150-wide icon placed at x + 4.
        g2.drawString(o.info, box.x + 170, box.y + 20);
        //write status
        g2.setColor(Color.BLACK);
        g2.drawString("Energy: " + o.opar.energy + "/" + o.opar.maxEnergy, box.x + 170, box.y + 40);
        g2.drawString("Eyeshot: " + o.opar.eyeshot, box.x + 170, box.y + 55);
        g2.drawString("Level: " + o.opar.level + " (" + o.opar.experience + ")", box.x + 170, box.y + 70);
        //write Room
        g2.setColor(Color.ORANGE);
        // Objects without a room get no room line.
        Room r = o.getRoom();
        if (r != null) {
            g2.drawString("Room: " + r.name, box.x + 170, box.y + 100);
        }
    }

    private void MultipleSelection(Graphics2D g2) {
        BufferedImage img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/group_large.png"));
        g2.drawImage(img, box.x + 8, box.y + 6, null);

        g2.setColor(Color.WHITE);

        g2.drawString("multiple selection (" + player.selObjects.objects.size() + ") ID " + player.selObjects.ID + ")", box.x + 15, box.y + 15);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        // Only an active button has its onClick run; the hit button, or null, is returned either
        // way.
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null) {
            if (gb.active) {
                gb.onClick(leftClick);
            }
        }
        return gb;
    }
}
