/*
 * Translucent bar that shows the command text currently held by the player's mouse and key
 * handler, prefixed with "> ". It has no buttons of its own, and its width follows the screen size
 * on every paint.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_PanelInfoBar extends GUI_BUTT{
    Player player;

    public GUI_BUTT_PanelInfoBar(int width, int height, String name, Player player) {
        super(250, 90, name);
        this.player = player;
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if(gb != null && gb.active==true){
            
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2){
        box.x = 270;
        // The bar spans from x 270 to 340 px short of the right edge, so its width is the screen
        // width minus 610; a 1280 px screen gives 670.
        box.width = player.SCREEN.box.width - (box.x + 30) - 310;
        // The bar's bottom lies 121 px above the screen bottom, clear of the 80 px tall bottom
        // panels, whose tops are 111 px up.
        box.y = player.SCREEN.box.height - (box.height + 1) - 120;
        g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 50));
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        //paint details
        paintInfo(g2);
        //paint buttons
        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2){
        g2.drawString("> " + player.MOUSEANDKEYS.command, box.x + 10, box.y + 20);
    }

    @Override
    public boolean trySelectByPoint(Point mousePos) {
        if(box.contains(mousePos)) return true;
        else return false;
    }
}
