/*
 * Lets the map editor pick an owning player, an object type and a room type, and turns each choice
 * into a script string written onto the player's active left tool, whose placement then uses it.
 * Scripts take three shapes: "<object type> <player name>", "fortify_area <player name> <power>"
 * and "room <room type> <player name>". The click handler, paint and paintInfo share the selected
 * indexes and currentPlayer. Paint also resyncs the selection when the player count changes, and
 * it reinstalls the objects tool whenever the left tool is null, which the player-stepping buttons
 * rely on.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

public class GUI_BUTT_PanelEditorPlayers extends GUI_BUTT{
    Player player;
    //editor sets
    public ArrayList<String> objTypes = new ArrayList<>();
    /**
     * Index into objTypes; the arrow buttons keep it between 0 and objTypes.size() - 1.
     */
    int selectedObjTypeIndex = 0;
    Player currentPlayer;
    /**
     * Power appended to the fortify_area script; the fortify_power handler keeps it at 0 or more.
     */
    int fortifyPower = 300;
    String script = "";
    /**
     * Player count seen at the last check; paint compares it with the live count to spot added or
     * removed players.
     */
    int numOfPlayers = 0;
    public ArrayList<String> roomTypes = new ArrayList<>();
    int selRoomTypeIndex = 0;
    int selectedPlayerIndex = 0;

    /**
     * The panel size is fixed at 180 by 520. Object and room type names are copied from the keys
     * of Objs.objClasses and Rooms.roomClasses, so their order in the selectors follows those
     * maps' iteration order. The selection starts on the player named "env".
     */
    public GUI_BUTT_PanelEditorPlayers(int width, int height, String name, Player player) {
        super(180, 520, name);        
        this.player = player;
        //editor sets
        //create obj types
        for(String typeName : Objs.objClasses.keySet()){
            objTypes.add(typeName);
        }
        buttons.put("new_player", new GUI_button(20, 10, 70, 24, "", "new_player", "Create new player"));
        buttons.put("edit_player", new GUI_button(100, 10, 70, 24, "", "edit_player", "Edit player"));
        buttons.put("set_player_color", new GUI_button(20, 120, 120, 24, "", "set_player_color", "Set player color"));
        buttons.put("objectTool", new GUI_button(20, 150, 64, 64, "", "objectTool", "Put object to map"));
        buttons.put("fortify_area", new GUI_button(95, 150, 64, 64, "", "fortify_area", "Fotify active area."));
        buttons.put("fortify_power", new GUI_button(95, 220, 64, 24, "", "fortify_power", ""));
        //editor set
        selectedPlayerIndex = player.players.getIndexByPlayerName("env");
        currentPlayer = player.players.getPlayerByIndex(selectedPlayerIndex);
        numOfPlayers = player.players.players.size();
        //object type and player selection
        buttons.put("<", new GUI_button(20, 70, 24, 24, "", "<", ""));
        buttons.put(">", new GUI_button(130, 70, 24, 24, "", ">", ""));
        buttons.put("<|", new GUI_button(20, 40, 24, 24, "", "<|", ""));
        buttons.put("|>", new GUI_button(130, 40, 24, 24, "", "|>", ""));
        //create room types
        for(String typeName : Rooms.roomClasses.keySet()){
            roomTypes.add(typeName);
        }
        buttons.put("<||", new GUI_button(20, 330, 24, 24, "", "<||", ""));
        buttons.put("||>", new GUI_button(130, 330, 24, 24, "", "||>", ""));
        buttons.put("set_room", new GUI_button(20, 366, 134, 64, "", "set_room", "Put room to map."));
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if(gb != null && gb.active==true){
            //editor set
            if(gb.name.equals("objectTool")){
                System.out.println("objectTool selected");
                // Re-reads the player from the index so the script names whoever the selector
                // currently shows, e.g. "<type> env" right after construction.
                currentPlayer = player.players.getPlayerByIndex(selectedPlayerIndex);
                script = objTypes.get(selectedObjTypeIndex) + " " + currentPlayer.name;
                player.TOOLS.selectLeftTool("objects");
                player.TOOLS.activeToolLeft.script = script;
            }
            if(gb.name.equals("fortify_area")){
                // Selects the objects tool on GlobalVars.PLAYER's tools and gives it a fortify
                // script built from currentPlayer and fortifyPower; with the defaults it reads
                // "fortify_area env 300".
                GlobalVars.PLAYER.TOOLS.selectLeftTool("objects");
                script = "fortify_area " + currentPlayer.name + " " + Integer.toString(fortifyPower);
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            if(gb.name.equals("fortify_power")){
                // A non-numeric entry or a cancelled dialog keeps the power as it was.
                try {
                    fortifyPower = Integer.parseInt(DialogWindows.inputDialog("Grain content", " Set grain probability", Integer.toString(fortifyPower)));
                } catch (NumberFormatException ex) {
                    System.out.println(ex.toString());
                }
                // Negative entries are clamped, so -50 becomes 0.
                if(fortifyPower < 0) fortifyPower = 0;
            }
            if(gb.name.equals("<")){
                // Stops at the first type. The script is rebuilt and pushed to the left tool at
                // once, so the next placement uses the shown type even if the index did not move.
                if(selectedObjTypeIndex > 0) selectedObjTypeIndex--;
                script = objTypes.get(selectedObjTypeIndex) + " " + currentPlayer.name;
                if(player.TOOLS.activeToolLeft != null) player.TOOLS.activeToolLeft.script = script;
            }
            if(gb.name.equals(">")){
                if(selectedObjTypeIndex < objTypes.size() - 1) selectedObjTypeIndex++;
                script = objTypes.get(selectedObjTypeIndex) + " " + currentPlayer.name;
                if(player.TOOLS.activeToolLeft != null) player.TOOLS.activeToolLeft.script = script;
            }
            if(gb.name.equals("<|")){
                // Clearing the left tool makes the next paint reinstall the objects tool with an
                // empty script, so the object or fortify button must be pressed again before
                // placing for the newly chosen player. Stepping back stops at index 1, so index 0
                // is not reachable with this button.
                player.TOOLS.activeToolLeft = null;
                if(selectedPlayerIndex > 1) {
                    selectedPlayerIndex--;
                    currentPlayer = player.players.getPlayerByIndex(selectedPlayerIndex);
                }
            }
            if(gb.name.equals("|>")){
                player.TOOLS.activeToolLeft = null;
                // Stepping forward stops at the last player index.
                if(selectedPlayerIndex < player.players.players.size() - 1) {
                    selectedPlayerIndex++;
                    currentPlayer = player.players.getPlayerByIndex(selectedPlayerIndex);
                }
            }
            if(gb.name.equals("set_player_color")){
                currentPlayer.color = DialogWindows.selectColorDialog();
            }
            if(gb.name.equals("new_player")){
                // Opens a settings form registered under a fixed key in player.GUIs; the
                // new-player form gets the whole player list, while the edit form gets only
                // currentPlayer.
                player.GUIs.put("NewPlayer", new GUI_BUTT_FormPlayerSetting(400, 400, "NewPlayer", player.players));
            }
            if(gb.name.equals("edit_player")){
                player.GUIs.put("EditPlayer", new GUI_BUTT_FormPlayerSetting(400, 400, "EditPlayer", currentPlayer));
            }
            if(gb.name.equals("set_room")){
                // Expects a left tool to exist, which paint ensures by reinstalling one whenever
                // it is null.
                script = "room " + roomTypes.get(selRoomTypeIndex) + " " + currentPlayer.name;
                GlobalVars.PLAYER.TOOLS.activeToolLeft.script = script;
            }
            // Room selection only moves the index; the script is built from it when set_room is
            // pressed.
            if(gb.name.equals("<||") && selRoomTypeIndex > 0){
                    selRoomTypeIndex--;
            }
            if(gb.name.equals("||>") && selRoomTypeIndex < roomTypes.size() - 1){
                    selRoomTypeIndex++;
            }
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2){
        box.x = 30;
        // Pins the panel 30 px from the left and bottom of the screen; the extra 1 keeps the
        // border line on screen.
        box.y = player.SCREEN.box.height - (box.height + 1) - 30;
        //a player was added or removed: select the last one
        if(player.players.players.size() != numOfPlayers){
            selectedPlayerIndex = player.players.players.size() - 1;
            currentPlayer = player.players.getPlayerByIndex(selectedPlayerIndex);
            numOfPlayers = player.players.players.size();
        }
        // Guarantees a left tool, so the button handlers always have one to write to.
        if(player.TOOLS.activeToolLeft == null){
            System.out.println("tool null");
            script = "";
            player.TOOLS.selectLeftTool("objects");
            player.TOOLS.activeToolLeft.script = script;
        }
        // Keeps the left tool's circle equal to the right tool's.
        if(player.TOOLS.activeToolLeft != null) player.TOOLS.activeToolLeft.circle = player.TOOLS.activeToolRight.circle;
        g2.setColor(currentPlayer.color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        //paint details
        paintInfo(g2);
        //paint buttons
        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2){
        g2.setColor(Color.WHITE);
        // Each label sits between its own selector buttons: player name between the player arrows,
        // object type between the type arrows, room type between the room arrows.
        g2.drawString(currentPlayer.name, box.x + 50, box.y + 55);
        g2.drawString(objTypes.get(selectedObjTypeIndex), box.x + 50, box.y + 85);
        //room selection
        g2.drawString(roomTypes.get(selRoomTypeIndex), box.x + 50, box.y + 345);
        g2.drawString("# Rooms " + currentPlayer.getNumberOfAllRooms(), box.x + 50, box.y + 445);
        g2.drawString("fortifyPower: " + Integer.toString(fortifyPower), box.x + 70, box.y + 260);
        g2.drawString("MODE: " + currentPlayer.mode, box.x + 20, box.y + 290);
        g2.drawString("TYPE: " + currentPlayer.type, box.x + 20, box.y + 310);
    }
}
