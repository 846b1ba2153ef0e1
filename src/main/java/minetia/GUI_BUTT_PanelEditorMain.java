/*
 * Bottom map-editor panel whose buttons set the script of the player's active left tool: random
 * rocks or soil over an area, a rock area, a soil area with a grain probability, or a texture
 * loaded from a file. The panel keeps its own copy of the last script it issued. The two setting
 * buttons rebuild that copy from randomAreaSize or grainProbability and push it to the tool only
 * while the tool still holds the old copy. The paint shows both settings, the room count,
 * function-key help and the current map's file path.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GUI_BUTT_PanelEditorMain extends GUI_BUTT {

    int timeToShow = 0;
    /**
     * Last command this panel gave the left tool, e.g. "random_rocks 200"; while it is empty the
     * setting buttons change no script.
     */
    String script = "";
    /**
     * Percent, kept in 0..100 by set_grain_probability; only the soil_area script carries it.
     */
    int grainProbability = 20;
    /**
     * Area size carried by the random_rocks and random_soil scripts.
     */
    int randomAreaSize = 200;
    /**
     * Opaque near-black panel fill.
     */
    Color color = new Color(32, 32, 32, 255);

    public GUI_BUTT_PanelEditorMain(int width, int height, String name) {
        // The width and height arguments are ignored; the panel is 800 by 150.
        super(800, 150, name);

        buttons.put("random_rocks", new GUI_button(20, 20, 64, 64, "", "random_rocks", "Put random rocks into the area of map"));
        buttons.put("random_soil", new GUI_button(100, 20, 64, 64, "", "random_soil", "Put random soil into the area of map"));

        buttons.put("set_random_area_size", new GUI_button(20, 90, 100, 24, "", "set_random_area_size", ""));

        buttons.put("rock_area", new GUI_button(380, 20, 64, 64, "", "rock_area", "Put rock area object to map"));
        buttons.put("soil_area", new GUI_button(460, 20, 64, 64, "", "soil_area", "Put soil area object to map"));

        buttons.put("set_grain_probability", new GUI_button(460, 90, 100, 24, "", "set_grain_probability", ""));

        buttons.put("texture", new GUI_button(300, 20, 64, 64, "", "texture", "Put texture to map."));



    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if ((gb != null) && (gb.active)) {
            if (gb.name.equals("set_random_area_size")) {
                // Input that does not parse as an int, or a cancelled dialog, keeps the size.
                // Negative values clamp to 0, and there is no upper bound.
                try {
                    randomAreaSize = Integer.parseInt(DialogWindows.inputDialog("Grain content", " Set random area size", Integer.toString(randomAreaSize)));
                } catch (NumberFormatException ex) {
                    System.out.println(ex.toString());
                }
                if (randomAreaSize < 0) {
                    randomAreaSize = 0;
                }
                //if random tool on
                String[] values = script.split("\\s+");
                // the active tool takes the new script while it still holds this panel's one
                Tools.Tool tool = GlobalVars.PLAYER.TOOLS.activeToolLeft;
                // Worked before script is rewritten, so it compares against the old copy: with
                // "random_rocks 200" in both and 350 entered, the tool gets "random_rocks 350"; if
                // another tool has been picked since, only this panel's copy changes.
                boolean toolOn = tool != null && tool.script.equals(script);
                // Only random_rocks and random_soil scripts carry the size; any other script stays
                // as it is.
                if (values[0].equals("random_rocks")) {
                    script = "random_rocks " + randomAreaSize;
                }

                if (values[0].equals("random_soil")) {
                    script = "random_soil " + randomAreaSize;
                }
                if (toolOn) {
                    tool.script = script;
                }
            }
            if (gb.name.equals("random_rocks")) {
                // The objects tool is selected first so that activeToolLeft is the tool receiving
                // the script.
                GlobalVars.PLAYER.TOOLS.selectLeftTool("objects");
                script = "random_rocks " + randomAreaSize;
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            if (gb.name.equals("random_soil")) {
                GlobalVars.PLAYER.TOOLS.selectLeftTool("objects");
                script = "random_soil " + randomAreaSize;
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            if (gb.name.equals("set_grain_probability")) {
                // Clamped to 0..100, e.g. 150 becomes 100. Input that does not parse, or a
                // cancelled dialog, keeps the value.
                try {
                    grainProbability = Integer.parseInt(DialogWindows.inputDialog("Grain content", " Set grain probability", Integer.toString(grainProbability)));
                } catch (NumberFormatException ex) {
                    System.out.println(ex.toString());
                }
                if (grainProbability < 0) {
                    grainProbability = 0;
                }
                if (grainProbability > 100) {
                    grainProbability = 100;
                }
                //if soil area tool on
                String[] values = script.split("\\s+");
                Tools.Tool tool = GlobalVars.PLAYER.TOOLS.activeToolLeft;
                boolean toolOn = tool != null && tool.script.equals(script);
                // Only a soil_area script carries the probability; entering 35 turns it into
                // "soil_area 35".
                if (values[0].equals("soil_area")) {
                    script = "soil_area " + grainProbability;
                }
                if (toolOn) {
                    tool.script = script;
                }
            }
            if (gb.name.equals("rock_area")) {
                GlobalVars.PLAYER.TOOLS.selectLeftTool("objects");
                // rock_area takes no parameter, so neither setting button changes it later.
                script = "rock_area";
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            if (gb.name.equals("soil_area")) {
                GlobalVars.PLAYER.TOOLS.selectLeftTool("objects");
                script = "soil_area " + grainProbability;
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            if (gb.name.equals("texture")) {
                String texturePath = "";
                try {
                    texturePath = DialogWindows.loadFileDialog("Load texture...");
                } catch (IOException ex) {
                    Logger.getLogger(GUI_BUTT_PanelEditorMain.class.getName()).log(Level.SEVERE, null, ex);
                }
                // An empty path, including the empty one kept when the dialog throws, leaves
                // script and tool unchanged; no tool is selected first, so the path goes to
                // whichever left tool is active.
                if (!texturePath.isEmpty()) {
                    script = "texture " + texturePath;
                    GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
                }
            }

        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {
        // Fixed 230 pixels from the left, with its top 181 pixels above the bottom edge,
        // recomputed each paint so it follows screen size changes.
        box.x = 230;
        box.y = GlobalVars.PLAYER.SCREEN.box.height - (box.height + 1) - 30;

        g2.setColor(color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        // Info text goes down before the buttons so the buttons draw over it.
        paintInfo(g2);
        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2) {
        // These first lines use the gray still set from the border in paint.
        g2.drawString("grainProbability: " + grainProbability, box.x + 460, box.y + 135);
        g2.drawString("randomAreaSize: " + randomAreaSize, box.x + 20, box.y + 135);

        g2.drawString("# room all: " + GlobalVars.PLAYER.players.rooms.size(), box.x + 20, box.y + 15);

        g2.setColor(Color.ORANGE);
        g2.drawString("F5: save map", box.x + 600, box.y + 20);
        g2.drawString("F7: load map", box.x + 600, box.y + 40);

        g2.drawString("F9: show path on/off", box.x + 600, box.y + 60);
        g2.drawString("F10: show eyewatch radius on/off", box.x + 600, box.y + 80);
        g2.drawString("F11: show boxes on/off", box.x + 600, box.y + 100);
        g2.drawString("F12: show map on/off", box.x + 600, box.y + 120);

        //info
        g2.setColor(Color.WHITE);
        // File path of the loaded map, drawn on the bottom line beside the area-size setting.
        g2.drawString(GlobalVars.form.game.map.mapFilePath, box.x + 20, box.y + 140);
    }
}
