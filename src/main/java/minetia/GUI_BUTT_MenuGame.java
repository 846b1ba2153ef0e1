/*
 * The in-game pause menu, a fixed 290 by 400 centred box with three buttons. A hit on an active
 * button either closes the menu, replaces the running map with a fresh main-menu map, or swaps
 * this menu for an options window. That options window remembers this menu's name as its parent.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_MenuGame extends GUI_BUTT {

    public GUI_BUTT_MenuGame(int width, int height, String name) {
        super(290, 400, name);
        buttons.put("resume", new GUI_button(20, 50, 250, 50, "", "resume", "Resume game."));
        buttons.put("options", new GUI_button(20, 120, 250, 50, "", "options", "Game options."));
        buttons.put("quitToMainMenu", new GUI_button(20, 190, 250, 50, "", "quitToMainMenu", "Go to main menu."));

    }

    /**
     * Removal uses this window's name, so the key under which it sits in GlobalVars.PLAYER.GUIs
     * must equal that name.
     */
    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null && gb.active) {

            if (gb.name.equals("resume")) {
                // In edit mode, resuming closes the menu but leaves the game paused.
                if (!GlobalVars.editMode) {
                    GlobalVars.PAUSE = false;
                }
                GlobalVars.PLAYER.GUIs.remove(name);
            }
            if (gb.name.equals("quitToMainMenu")) {
                // Map(true) becomes the new map, and this menu is closed as well.
                GlobalVars.form.game.map = new Map(true);
                GlobalVars.PLAYER.GUIs.remove(name);

            }
            if (gb.name.equals("options")) {
                GUI_BUTT_MenuOptions options = new GUI_BUTT_MenuOptions(400, 400, "Options");
                // parentMenuName lets the options window reopen this menu by name; this menu is
                // removed so only one is shown at a time.
                options.parentMenuName = name;
                GlobalVars.PLAYER.GUIs.put("Options", options);
                GlobalVars.PLAYER.GUIs.remove(name);
            }
            if (gb.name.equals("exit")) {
                GlobalVars.exit();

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
        g2.drawString("GAME MENU", box.x + 20, box.y + 20);

    }

}
