/*
 * Server setup screen for a network game. It keeps its own roster, seeded with an environment
 * entry and two ant players, and lets the host add or remove extra computer players. On offer it
 * locks the roster, creates the START button and sets up NetServers over that roster. The start
 * branch hands the same roster to a loading screen that generates a random map, and back closes
 * any servers before returning to the multiplayer menu. Paint draws one row per ant player, with
 * client-mode players highlighted.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_MenuMultiServer extends GUI_BUTT
{
    String status = "no generated map";

    /**
     * Created with the menu, on the ground of whatever map is current at that moment.
     */
    PlayersAndObjects players = new PlayersAndObjects(GlobalVars.form.game.map.ground); // TODO: independam of "GlobalVars.form.game.map.ground" ???

    public GUI_BUTT_MenuMultiServer(int width, int height, String name)
    {
        super(800, 500, name);

        GlobalVars.PAUSE = true;

        // The arguments are set the other way round from the other buttons, with the long text as
        // the name and offer as the hint, so the handler matches this button by its hint.
        buttons.put("offer", new GUI_button(20, 60, 250, 50, "", "crete players and offer to clients", "offer"));


        buttons.put("add_player", new GUI_button(280, 60, 32, 32, "/data/pics/plus.png", "add_player", "Add player."));

        buttons.put("remove_player", new GUI_button(320, 60, 32, 32, "/data/pics/minus.png", "remove_player", "Remove player."));

        buttons.put("back", new GUI_button(20, 420, 100, 50, "", "back", "Back to main menu."));

        // The three seeded entries give the roster a size of 3, the floor that remove_player
        // keeps.
        Players.getPlayerByLine("env env special c150,150,150,255", players); // color gray
        Players.getPlayerByLine("ant player1 human c102,102,255,255", players); // blue
        Players.getPlayerByLine("ant player2 pc c255,51,0,255", players);  // red
    }

    @Override    
    public void paint(Graphics2D g2)
    {
        // box
        box.x = GlobalVars.PLAYER.SCREEN.box.width/2 - box.width/2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height/2 - box.height/2;

        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x,box.y,box.width,box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);

        // my paint
        g2.setColor(Color.YELLOW);
        g2.drawString("SERVER PORT: " + GlobalVars.getPort(), box.x + 20, box.y + 20);

        g2.setColor(Color.WHITE);
        g2.drawString("STATUS: " + status, box.x + 220, box.y + 20);

        paintInfo(g2);

        // buttons
        super.paint(g2); 
    }

    private void paintInfo(Graphics2D g2)
    {
        if(players != null)
        {
            int i = 0;
            // Only ant players get rows, so the env entry takes no slot. Row i sits 40 pixels
            // below row i - 1, starting 150 below the box top.
            for(Player p: players.players.values())
            {
                if(p.type.equals("ant"))
                {
                    if(p.mode.equals("client"))
                    {
                        g2.setColor(Color.LIGHT_GRAY);
                        g2.fillRect(box.x + 50, box.y + 150 + 40*i, 300, 30);
                    }

                    g2.setColor(p.color);
                    g2.fillRect(box.x + 50, box.y + 150 + 40*i, 30, 30);

                    g2.setColor(Color.WHITE);
                    g2.drawRect(box.x + 50, box.y + 150 + 40*i, 300, 30);

                    // nick
                    g2.setColor(Color.WHITE);
                    g2.drawString(p.nick + " " + p.mode + " " + p.type, box.x + 85, box.y + 170 + 40*i);

                    i++;
                }
            }
        }
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick)
    {
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);

        if(gb!=null && gb.active)
        {
            // The roster size gives both the new name and the color. At size 3 it adds player3 in
            // green, at 4 player4 in yellow, at 5 player5 in magenta, and at 6 the button does
            // nothing.
            if(gb.name.equals("add_player") && players.players.size() < 6)
            {
                Color c = Color.GREEN;

                if(players.players.size() == 3)
                    c = Color.GREEN;

                if(players.players.size() == 4)
                    c = Color.YELLOW;

                if(players.players.size() == 5)
                    c = Color.MAGENTA;

                Players.getPlayerByLine("ant player" + players.players.size() + " pc c"  + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ",255", players);
            }
            
            if(gb.name.equals("remove_player") && players.players.size() > 3)
            {
                // Removes the key named after the highest index; for example, size 5 removes
                // player4. Players are thus taken off in reverse order of adding, and the seeded
                // three stay.
                String toRemove = "player" + (players.players.size() - 1);

                players.players.remove(toRemove);
                
                System.out.println("toRemove: " + toRemove    );
                
            }

            // START is created inactive and the handler skips inactive buttons, so this branch
            // runs only once that button's active flag is true.
            if(gb.hint.equals("start"))
            {
                status = "Generating map please wait...";

                GlobalVars.PLAYER.GUIs.remove(name);
                GlobalVars.SERVER=true;
                GUI_BUTT_LoadingScreen scr = new GUI_BUTT_LoadingScreen("loading_screen");
                GlobalVars.PLAYER.GUIs.put("loading_screen", scr);
                scr.generateRandomMap(players);
                
            }
            
            if(gb.hint.equals("offer"))
            {
                status = "Generating players please wait...";

                // Offer disables the roster buttons and itself, so servers are set up once per
                // menu instance.
                getButtonByName("add_player").active = false;
                getButtonByName("remove_player").active = false;

                gb.active = false;
                GUI_button start = new GUI_button(360, 60, 250, 50, "", "START", "start");
                start.active = false;
                buttons.put("START", start);

                status = "Starting server...";

                // server
                status = "Waiting for clients...";        
                // The servers are stored on the roster, which lets back find and close them.
                players.servers = new NetServers(players);
                players.servers.setupServer();      
            }
        
            // Before returning, back closes the servers that offer set up over this menu's roster.
            if(gb.name.equals("back"))
            {
                // disconnect servers
                if(players.servers!=null)
                        players.servers.closeConections();

                GlobalVars.PLAYER.GUIs.put("MultiMenu", new GUI_BUTT_MenuMultiplayer(400,400,"MultiMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);                
            }
        }

        return gb;
    }

}
