/*
 * Drives the map editor as a user would, clicking panel buttons through GameFixture.click and
 * answering dialogs through GameFixture.answerDialog. One test builds a map, saves it, reloads it
 * and checks that saving again gives the same lines. The others check the player form's name and
 * type rules, the value dialogs, the objects tool and a cancelled save. The form helper and the
 * save helper here are shared by these tests.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class EditorTest {

    /**
     * Opens the NewPlayer form from the players bar and sets the name field directly, standing in
     * for typing. The caller still has to click CREATE PLAYER.
     */
    private static GUI_BUTT_FormPlayerSetting newPlayerForm(GUI_BUTT bar, String name) {
        GameFixture.click(bar, "new_player", true);
        GUI_BUTT_FormPlayerSetting form = (GUI_BUTT_FormPlayerSetting) GlobalVars.PLAYER.GUIs.get("NewPlayer");
        form.playerName = name;
        return form;
    }

    /**
     * The save dialog is answered with the given file, and the lines read back are sorted. This
     * way, comparing two saves does not depend on the order in which the map writes them.
     */
    private static ArrayList<String> savedLines(Map map, File file) throws Exception {
        GameFixture.answerDialog(file, map::saveMapFile);
        ArrayList<String> lines = FileSystem.getLinesFromFile(file.getPath());
        Collections.sort(lines);
        return lines;
    }

    @Test
    void mapBuiltInTheEditorIsSavedAndLoadedBack() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        assertTrue(GlobalVars.editMode);
        Player editor = GlobalVars.PLAYER;
        assertEquals("editor", editor.mode);
        GUI_BUTT players = editor.GUIs.get("EditorPlayersBar");
        GUI_BUTT main = editor.GUIs.get("EditorMainBar");

        GUI_BUTT_FormPlayerSetting form = newPlayerForm(players, "red");
        // One prModeRight click is what turns red's mode to human, as asserted below. Blue keeps
        // the defaults, and one prTypeRight click makes spidey a spider.
        GameFixture.click(form, "prModeRight", true);
        GameFixture.click(form, "CREATE PLAYER", true);
        GameFixture.click(newPlayerForm(players, "blue"), "CREATE PLAYER", true);
        form = newPlayerForm(players, "spidey");
        GameFixture.click(form, "prTypeRight", true);
        GameFixture.click(form, "CREATE PLAYER", true);
        PlayersAndObjects all = GlobalVars.form.game.map.players;
        assertEquals("human", all.players.get("red").mode);
        assertEquals("spider", all.players.get("spidey").type);

        // the bar follows the last player made: a queen for red, then the spider's queen
        GameFixture.click(players, "<|", true);
        GameFixture.click(players, "<|", true);
        GameFixture.click(players, "objectTool", true);
        assertEquals("queen red", editor.TOOLS.activeToolLeft.script);
        editor.TOOLS.applyActiveTool(new Point(0, 0), true);
        GameFixture.click(players, "|>", true);
        GameFixture.click(players, "|>", true);
        // The number of ">" clicks equals the index of spiderQueen in the key order of objClasses,
        // so stepping from the first class lands on it. The assertion below confirms the resulting
        // tool script.
        int spiderQueen = new ArrayList<>(Objs.objClasses.keySet()).indexOf("spiderQueen");
        for (int i = 0; i < spiderQueen; i++) {
            GameFixture.click(players, ">", true);
        }
        GameFixture.click(players, "objectTool", true);
        assertEquals("spiderQueen spidey", editor.TOOLS.activeToolLeft.script);
        editor.TOOLS.applyActiveTool(new Point(600, 0), true);

        // The fortify tool uses the bar's current player, so the block at 600,120 records spidey
        // as its fortifier.
        GameFixture.click(players, "fortify_area", true);
        editor.TOOLS.applyActiveTool(new Point(600, 120), true);
        GameFixture.click(main, "rock_area", true);
        editor.TOOLS.applyActiveTool(new Point(300, 300), true);
        GameFixture.click(main, "soil_area", true);
        editor.TOOLS.applyActiveTool(new Point(300, -300), true);
        // These clicks step the bar back through the players and across room types until the
        // set_room script reads "room grass env". The assertion pins that state.
        for (int i = 0; i < 3; i++) {
            GameFixture.click(players, "<|", true);
        }
        GameFixture.click(players, "||>", true);
        GameFixture.click(players, "||>", true);
        GameFixture.click(players, "set_room", true);
        assertEquals("room grass env", editor.TOOLS.activeToolLeft.script);
        editor.TOOLS.applyActiveTool(new Point(-300, 300), true);
        // a second room made the same way keeps an id of its own
        GameFixture.click(players, "|>", true);
        GameFixture.click(players, "<||", true);
        GameFixture.click(players, "<||", true);
        GameFixture.click(players, "set_room", true);
        assertEquals("room garden red", editor.TOOLS.activeToolLeft.script);
        editor.TOOLS.applyActiveTool(new Point(-300, -300), true);

        Map built = GlobalVars.form.game.map;
        // These checks run on the edited map before saving, so a later failure points at the save
        // or the load rather than the editing.
        assertTrue(built.ground.getBlockByPos(new Point(300, 300)).rock);
        assertEquals("spidey", built.ground.getBlockByPos(new Point(600, 120)).playerFortified);
        assertEquals("grass", built.ground.getBlockByPos(new Point(-300, 300)).room.name);
        assertEquals("garden", built.ground.getBlockByPos(new Point(-300, -300)).room.name);

        // Both files go to the working directory, as the profile does.
        File first = new File(System.getProperty("user.dir"), "edited.map");
        ArrayList<String> saved = savedLines(built, first);
        // A player line is "@ type name mode colour", and an object line is "+ class x y angle
        // owner". The queen's angle is read from the live object because placing it sets the
        // angle.
        assertTrue(saved.contains("@ ant red human c102,102,255,255"));
        assertTrue(saved.contains("@ spider spidey pc c102,102,255,255"));
        assertTrue(saved.contains("+ queen 0 0 " + all.players.get("red").objects.get(0).opar.angle + " red"));

        Map loaded = new Map(first.getPath());
        GlobalVars.form.game.map = loaded;
        assertEquals(all.players.keySet(), loaded.players.players.keySet());
        // Equal block counts, two rooms and two live objects (the two queens) show that the load
        // restored what was placed.
        assertEquals(built.ground.blocksPositionMap.size(), loaded.ground.blocksPositionMap.size());
        assertEquals(2, loaded.players.rooms.size());
        assertEquals("grass", loaded.ground.getBlockByPos(new Point(-300, 300)).room.name);
        assertEquals("garden", loaded.ground.getBlockByPos(new Point(-300, -300)).room.name);
        assertEquals(2, loaded.players.liveObjects.size());
        // Saving the loaded map must reproduce the first file line for line once both are sorted.
        assertEquals(saved, savedLines(loaded, new File(System.getProperty("user.dir"), "again.map")));
    }

    @Test
    void playerFormRefusesANameThatIsTaken() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        GUI_BUTT players = GlobalVars.PLAYER.GUIs.get("EditorPlayersBar");
        GameFixture.click(newPlayerForm(players, "red"), "CREATE PLAYER", true);
        Player red = GlobalVars.form.game.map.players.players.get("red");
        GUI_BUTT_FormPlayerSetting form = newPlayerForm(players, "red");
        GameFixture.click(form, "prTypeRight", true);
        // The duplicate name brings up a message box that is answered with OK. The form stays
        // open, and the first red keeps its ant type despite the prTypeRight click.
        GameFixture.answerDialog(null, () -> GameFixture.click(form, "CREATE PLAYER", true));
        assertTrue(GlobalVars.PLAYER.GUIs.containsKey("NewPlayer"));
        assertEquals(red, GlobalVars.form.game.map.players.players.get("red"));
        assertEquals("ant", red.type);

        // the edit form keeps the player's own name but refuses another player's
        GameFixture.click(newPlayerForm(players, "blue"), "CREATE PLAYER", true);
        GameFixture.click(players, "edit_player", true);
        GUI_BUTT_FormPlayerSetting edit = (GUI_BUTT_FormPlayerSetting) GlobalVars.PLAYER.GUIs.get("EditPlayer");
        edit.playerName = "red";
        // Renaming blue to red is refused, so blue keeps its key. The later rename to navy moves
        // the map key and sets the nick.
        GameFixture.answerDialog(null, () -> GameFixture.click(edit, "CHANGE PLAYER", true));
        assertTrue(GlobalVars.form.game.map.players.players.containsKey("blue"));
        edit.playerName = "navy";
        GameFixture.click(edit, "CHANGE PLAYER", true);
        assertFalse(GlobalVars.form.game.map.players.players.containsKey("blue"));
        assertEquals("navy", GlobalVars.form.game.map.players.players.get("navy").nick);
    }

    @Test
    void playerFormReachesTheLastTypeAndKeepsItOnEdit() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        GUI_BUTT players = GlobalVars.PLAYER.GUIs.get("EditorPlayersBar");
        GUI_BUTT_FormPlayerSetting form = newPlayerForm(players, "swamp");
        // Clicking prTypeRight once per player class ends on env. The edit form built directly for
        // swamp must keep that type when CHANGE PLAYER is clicked.
        for (int i = 0; i < Players.playerClasses.size(); i++) {
            GameFixture.click(form, "prTypeRight", true);
        }
        GameFixture.click(form, "CREATE PLAYER", true);
        Player swamp = GlobalVars.form.game.map.players.players.get("swamp");
        assertEquals("env", swamp.type);
        GUI_BUTT_FormPlayerSetting edit = new GUI_BUTT_FormPlayerSetting(400, 400, "EditPlayer", swamp);
        GlobalVars.PLAYER.GUIs.put("EditPlayer", edit);
        GameFixture.click(edit, "CHANGE PLAYER", true);
        assertEquals("env", swamp.type);
    }

    @Test
    void panelDialogsKeepTheirValueOnCancelAndHandTheNewOneToTheActiveTool() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        Player editor = GlobalVars.PLAYER;
        GUI_BUTT_PanelEditorPlayers players = (GUI_BUTT_PanelEditorPlayers) editor.GUIs.get("EditorPlayersBar");
        GUI_BUTT_PanelEditorMain main = (GUI_BUTT_PanelEditorMain) editor.GUIs.get("EditorMainBar");
        // The dialog gets no typed value, so fortifyPower stays at 300.
        GameFixture.answerDialog(null, () -> GameFixture.click(players, "fortify_power", true));
        assertEquals(300, players.fortifyPower);

        GameFixture.click(main, "random_rocks", true);
        // The typed value becomes the argument of the active tool's script, giving "random_rocks
        // 70" here and "soil_area 40" below.
        GameFixture.answerDialog(null, "70", () -> GameFixture.click(main, "set_random_area_size", true));
        assertEquals("random_rocks 70", editor.TOOLS.activeToolLeft.script);
        GameFixture.click(main, "soil_area", true);
        GameFixture.answerDialog(null, "40", () -> GameFixture.click(main, "set_grain_probability", true));
        assertEquals("soil_area 40", editor.TOOLS.activeToolLeft.script);
    }

    @Test
    void objectsToolCopiesOffTheMapAndATextureLineAddsNothing() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        Player editor = GlobalVars.PLAYER;
        editor.TOOLS.selectLeftTool("objects");
        editor.MOUSEANDKEYS.shiftOn = true;
        // With shift held, the objects tool records the clicked block's centre as the copy
        // position, even at 5000,5000 off the map.
        editor.TOOLS.applyActiveTool(new Point(5000, 5000), true);
        assertEquals(Soil.positionToBlockCentre(new Point(5000, 5000)), editor.MOUSEANDKEYS.blocksToCopyPos);
        editor.MOUSEANDKEYS.shiftOn = false;

        // what the texture button sets on the tool
        editor.TOOLS.activeToolLeft.script = "texture grass.png";
        // A texture script applied at 0,0 must not create any live object.
        editor.TOOLS.applyActiveTool(new Point(0, 0), true);
        assertTrue(GlobalVars.form.game.map.players.liveObjects.isEmpty());
    }

    @Test
    void aCancelledMapSaveWritesNothing() throws Exception {
        GameFixture.start("devMode true");
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "editor", true);
        // The file dialog is cancelled, so no SavedInfo panel may appear.
        GameFixture.answerDialog(null, GlobalVars.form.game.map::saveMapFile);
        assertNull(GlobalVars.PLAYER.GUIs.get("SavedInfo"));
    }
}
