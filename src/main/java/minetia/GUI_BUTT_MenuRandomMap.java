/*
 * Setup dialog for a random map. It keeps a PlayersAndObjects roster that starts with an
 * environment entry, one human ant and one computer ant. The user can add computer ants up to six
 * entries, remove extras down to three, and see the ants listed. Run random map hands the roster
 * to a new loading screen that generates the map, and Back returns to the main menu. New nicks
 * come from the roster size, so adding and removing rely on ants being numbered player1 upward
 * with no gaps.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Menu for creating map by random algorithms.
 */
public class GUI_BUTT_MenuRandomMap extends GUI_BUTT {

    /**
     * Built on the current map's ground; remove_player deletes by the nick string, so entries are
     * looked up by nick.
     */
    PlayersAndObjects players;

    public GUI_BUTT_MenuRandomMap(int width, int height, String name) {
        // The width and height arguments are ignored; the dialog is 400 by 500.
        super(400, 500, name);
        System.out.println("Created GUI:" + name);
        buttons.put("add_player", new GUI_button(50, 100, 32, 32, "/data/pics/plus.png", "add_player", "Add player."));
        buttons.put("remove_player", new GUI_button(100, 100, 32, 32, "/data/pics/minus.png", "remove_player", "Remove player."));

        buttons.put("run random map", new GUI_button(50, 30, 300, 50, "", "run random map", "Run random map."));
        buttons.put("back", new GUI_button(20, 420, 100, 50, "", "back", "Back to main menu."));
        //initalizePlayers
        players = new PlayersAndObjects(GlobalVars.form.game.map.ground);
        // These three entries are the floor that remove_player keeps: the env entry plus player1
        // and player2.
        Players.getPlayerByLine("env env special c150,150,150,255", players);
        Players.getPlayerByLine("ant player1 human c102,102,255,255", players);
        Players.getPlayerByLine("ant player2 pc c255,51,0,255", players);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if ((gb != null) && (gb.active)) {
            if (gb.name.equals("add_player")) {
                // The new ant's number is the current size, so with three entries it becomes
                // player3 in green, then player4 in yellow and player5 in magenta; the cap of six
                // entries allows at most five ants.
                if (players.players.size() < 6) {
                    Color c = Color.GREEN;
                    if (players.players.size()==3) c = Color.GREEN;
                    if (players.players.size()==4) c = Color.YELLOW;
                    if (players.players.size()==5) c = Color.MAGENTA;
                    Players.getPlayerByLine("ant player" + players.players.size() + " pc c" + c.getRed() + ","+ c.getGreen()+","+ c.getBlue()+",255", players);
                }
            }
            if (gb.name.equals("remove_player")) {
                // Removes the highest-numbered ant, e.g. with five entries the nick is player4;
                // the starting three entries are never removed here.
                if (players.players.size() > 3) {
                    String toRemove = "player" + (players.players.size() - 1);
                    players.players.remove(toRemove);
                    System.out.println("toRemove: "+toRemove);
                }
            }
            if (gb.name.equals("back")) {
                GlobalVars.PLAYER.GUIs.put("MainMenu", new GUI_BUTT_MenuMain(400, 400, "MainMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }
            if (gb.name.equals("run random map")) {
                System.out.println("Generating random map...");

                // This dialog is dropped first, then the loading screen is registered and given
                // the roster to build from.
                GlobalVars.PLAYER.GUIs.remove(name);

                GUI_BUTT_LoadingScreen scr = new GUI_BUTT_LoadingScreen("loading_screen");
                GlobalVars.PLAYER.GUIs.put("loading_screen", scr);
                scr.generateRandomMap(players);

            }
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {
        // Recentred on every paint so the dialog follows screen size changes.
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
        if (players != null) {
            int i = 0;
            // Rows are counted only for ants, so the env entry takes no row; row i sits 40 pixels
            // below row i-1, starting 150 pixels into the box.
            for (Player p : players.players.values()) {
                if (p.type.equals("ant")) {
                    // A client-mode ant gets a light-gray full-width row behind its colour swatch.
                    if (p.mode.equals("client")) {
                        g2.setColor(Color.LIGHT_GRAY);
                        g2.fillRect(box.x + 50, box.y + 150 + 40 * i, 300, 30);
                    }
                    g2.setColor(p.color);
                    g2.fillRect(box.x + 50, box.y + 150 + 40 * i, 30, 30);
                    g2.setColor(Color.WHITE);
                    g2.drawRect(box.x + 50, box.y + 150 + 40 * i, 300, 30);
                    g2.setColor(Color.WHITE);
                    g2.drawString(p.nick + " " + p.mode + " " + p.type, box.x + 85, box.y + 170 + 40 * i);
                    i++;
                }
            }

        }
    }
}
