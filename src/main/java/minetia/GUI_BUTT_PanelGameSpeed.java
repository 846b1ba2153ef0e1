/*
 * Small bottom-left panel that sets the shared GlobalVars.GAME_SPEED value and shows it. Extra
 * developer-mode buttons toggle the player's automatic regime and hand control to the next player.
 * The base class resolves a click to a button, which is then matched by name here, and paint
 * re-pins the panel to the bottom-left corner every frame.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_PanelGameSpeed extends GUI_BUTT{
    Player player;

    public GUI_BUTT_PanelGameSpeed(int width, int height, String name, Player player) {
        super(220, 80, name);
        this.player = player;
        //game speed buttons
        //individual speed buttons
        buttons.put("slow", new GUI_button(10, 30, 34, 34, "/data/pics/speedSlow.png", "slow", "Slow speed."));
        buttons.put("speed 1x", new GUI_button(45, 30, 34, 34, "/data/pics/speedNormal1.png", "speed 1x", "Normal speed."));
        buttons.put("speed 2x", new GUI_button(80, 30, 34, 34, "/data/pics/speedNormal2.png", "speed 2x", "2x normal speed."));
        buttons.put("speed 4x", new GUI_button(115, 30, 34, 34, "/data/pics/speedNormal3.png", "speed 4x", "4x normal speed."));
        // The max, automatic and switch buttons exist only if developer mode is on when the panel
        // is built.
        if(GlobalVars.getDevMode()){
            buttons.put("max", new GUI_button(152, 30, 34, 34, "", "max", "max speed."));
            buttons.put("automatic", new GUI_button(187, 5, 34, 34, "/data/pics/automatic.png", "automatic", "Switch to automatic regime."));
            buttons.put("switch", new GUI_button(187, 40, 34, 34, "", "switch", "Switch to another player."));
        }
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if(gb != null && gb.active==true){
            //speed buttons
            if(gb.name.equals("slow")) GlobalVars.GAME_SPEED = 100;
            if(gb.name.equals("speed 1x")) GlobalVars.GAME_SPEED = 40;
            if(gb.name.equals("speed 2x")) GlobalVars.GAME_SPEED = 20;
            if(gb.name.equals("speed 4x")) GlobalVars.GAME_SPEED = 10;
            if(gb.name.equals("max")) GlobalVars.GAME_SPEED = 1;
            if(gb.name.equals("automatic")){
                if(player.automatic) player.automatic = false;
                else player.automatic = true;
            }
            //player switch
            if(gb.name.equals("switch")){
                System.out.println("switching player...");
                // Works on GlobalVars.PLAYER, the player currently in control. The next index
                // wraps to 1, never 0: with 4 players, index 3 becomes 4, which exceeds 3, so it
                // becomes 1.
                int plIndex = GlobalVars.PLAYER.players.getIndexByPlayerName(GlobalVars.PLAYER.name);
                System.out.println("switching player from " + plIndex);
                plIndex++;
                if(plIndex > GlobalVars.PLAYER.players.players.size() - 1) plIndex = 1;
                System.out.println("switching player to " + plIndex);
                Player pl = GlobalVars.PLAYER.players.getPlayerByIndex(plIndex);
                if(pl != null){
                    // The new player's screen takes the current window size before it becomes
                    // GlobalVars.PLAYER, so its panels are laid out for the same window;
                    // setControlGUIs is then called on it.
                    pl.SCREEN.box.width = GlobalVars.PLAYER.SCREEN.box.width;
                    pl.SCREEN.box.height = GlobalVars.PLAYER.SCREEN.box.height;
                    GlobalVars.PLAYER = pl;
                    GlobalVars.PLAYER.setControlGUIs();
                }
            }
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2){
        box.x = 30;
        box.y = player.SCREEN.box.height - (box.height + 1) - 30;
        g2.setColor(player.color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        //paint details
        paintInfo(g2);
        //paint buttons
        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2){
        g2.setColor(Color.WHITE);
        g2.drawString("actual speed " + GlobalVars.GAME_SPEED, box.x + 10, box.y + 20);
    }

    @Override
    public boolean trySelectByPoint(Point mousePos) {
        if(box.contains(mousePos)) return true;
        else return false;
    }
}
