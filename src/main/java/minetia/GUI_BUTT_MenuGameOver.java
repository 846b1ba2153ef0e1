/*
 * A game-over window, 360 by 240, that shows a win or loss picture and caption over a box filled
 * with the player's colour. The constructor can pause the game. Its ok button replaces the map
 * with a fresh main-menu map, except when running as a server.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_MenuGameOver extends GUI_BUTT {

    BufferedImage img;
    String text = "";
    Player player;

    /**
     * The won flag picks between the two pictures and captions. The pause is set here when
     * pauseOnOff is true and is not cleared by this class.
     */
    public GUI_BUTT_MenuGameOver(int width, int height, String name, boolean won, boolean pauseOnOff, Player player) {
        super(360, 240, name);
        this.player = player;
        buttons.put("ok", new GUI_button(300, 190, 40, 40, "", "ok", "OK"));
        if (pauseOnOff) {
            GlobalVars.PAUSE = true;
        }
        if (won) {
            img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/end_won.png"));
            text = "You won!";
        } else {
            img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/end_lost.png"));
            text = "You lost!";
        }

    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null && gb.active) {

            if (gb.name.equals("ok")) {
                // On a server the map is left in place. This window does not remove itself from
                // GlobalVars.PLAYER.GUIs.
                if (!GlobalVars.SERVER) {
                    GlobalVars.form.game.map = new Map(true);
                }
            }
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {
        box.x = GlobalVars.PLAYER.SCREEN.box.width / 2 - box.width / 2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height / 2 - box.height / 2;
        // The background takes the player's colour, so player must be non-null when paint runs.
        g2.setColor(player.color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        paintInfo(g2);

        super.paint(g2);
        // The picture is drawn after the buttons, so it covers any button that overlaps its area.
        g2.drawImage(img, box.x + 60, box.y + 20, null);
    }

    private void paintInfo(Graphics2D g2) {
        g2.setColor(Color.YELLOW);
        g2.drawString(text, box.x + 20, box.y + 20);
    }

}
