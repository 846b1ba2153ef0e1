/*
 * Plays a generated map from the main menu to a win, and checks two pieces of colony logic on
 * hand-made players and rooms. The first test sets the player count in the random-map menu and
 * starts the map. It then has the human queen build a garden, runs 600 ticks, and drains every
 * other player's objects until the game pauses with the Win window. The other tests build players
 * and rooms from text lines on the current map and call FungalGarden.processDigestives and
 * AI.getClosesetEnemyRoom on them directly.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import minetia.rooms.FungalGarden;

class RandomMapTest {

    @Test
    void randomMapIsGeneratedPlayedAndWon() throws Exception {
        GameFixture.start();
        GUI_BUTT main = GlobalVars.PLAYER.GUIs.get("MainMenu");
        GameFixture.click(main, "run random map", true);
        GUI_BUTT_MenuRandomMap menu = (GUI_BUTT_MenuRandomMap) GlobalVars.PLAYER.GUIs.get("RandomMenu");
        // env + 2 ants is the minimum, 6 entries the maximum
        GameFixture.click(menu, "remove_player", true);
        assertEquals(3, menu.players.players.size());
        for (int i = 0; i < 5; i++) {
            GameFixture.click(menu, "add_player", true);
        }
        assertEquals(6, menu.players.players.size());
        for (int i = 0; i < 3; i++) {
            GameFixture.click(menu, "remove_player", true);
        }
        // The menu's own map is kept so the wait can tell when the generated map has replaced it;
        // the wait allows up to 30 seconds.
        Map menuMap = GlobalVars.form.game.map;
        GameFixture.click(menu, "run random map", true);
        GameFixture.waitFor(() -> GlobalVars.form.game.map != menuMap && !GlobalVars.PAUSE, 30000);
        Map map = GlobalVars.form.game.map;
        assertFalse(GlobalVars.PAUSE);
        // Starting the map counts one game in the profile.
        assertEquals(1, GlobalVars.getProfile().games);

        Player human = GlobalVars.PLAYER;
        Player pc = map.players.players.get("player2");
        assertEquals("human", human.mode);
        assertEquals(1, human.colonyCreatures.getCreaturesSize("queen"));
        assertEquals(1, pc.colonyCreatures.getCreaturesSize("queen"));
        assertTrue(human.GUIs.containsKey("Selected"));

        // the human orders its queen to build a garden next to her
        Obj queen = human.colonyCreatures.getAllCreaturesOfType("queen").iterator().next();
        human.tryToSelectObj(queen);
        human.TOOLS.selectSkillToUseTool("build");
        // The garden is placed 30 pixels left of the queen; the 600 ticks give both colonies time
        // to have a garden and the pc queen time to lay eggs.
        human.TOOLS.applyActiveTool(new Point(queen.opar.position.x - 30, queen.opar.position.y), true);
        GameFixture.ticks(600);
        assertTrue(human.getNumberOfRooms("garden") > 0);
        assertTrue(pc.getNumberOfRooms("garden") > 0);
        assertTrue(pc.objects.size() > 1, "the pc queen lays eggs");

        // a colony with no objects left is removed, the last one beside env wins
        for (Player p : map.players.players.values()) {
            if (p != human) {
                for (Obj o : p.objects) {
                    o.opar.energy = 0;
                }
            }
        }
        GameFixture.waitFor(() -> {
            GameFixture.ticks(1);
            return GlobalVars.PAUSE;
        }, 30000);
        // Only env and the human remain; the win adds one to the profile, and its ok button leads
        // back to the main menu.
        assertEquals(2, map.players.players.size());
        assertTrue(human.GUIs.containsKey("Win"));
        assertEquals(1, GlobalVars.getProfile().wins);
        GameFixture.click(human.GUIs.get("Win"), "ok", true);
        assertTrue(GlobalVars.PLAYER.GUIs.containsKey("MainMenu"));
    }

    @Test
    void gardenBlockEnergyRisesByOneForEachGrain() throws Exception {
        GameFixture.start();
        PlayersAndObjects players = GlobalVars.form.game.map.players;
        // The env player and the garden room come from the same kind of text lines that the other
        // tests load, with -1 as the room's last field.
        Players.getPlayerByLine("env env special c150,150,150,255", players);
        Soil ground = GlobalVars.form.game.map.ground;
        Point p = new Point(120, 120);
        Room garden = Rooms.getRoomByLine("env garden 0 -1", players);
        MapGenerator.setRoom(p, 40, ground, garden);
        // A grain object at (120, 120) is added to the room's inhabitants. Its block starts at
        // energy 50, and each processDigestives call is expected to add one per grain: 50 to 51,
        // then 52.
        Obj grain = players.loadObjLine("grain 120 120 0 env", ground);
        SoilBlock sb = grain.positionBlock;
        garden.inhabitants.addCreature("grain", grain);
        garden.setBlockEnargy(sb, 50);
        ((FungalGarden) garden).processDigestives();
        assertEquals(51, garden.getBlockEnargy(sb));
        ((FungalGarden) garden).processDigestives();
        assertEquals(52, garden.getBlockEnargy(sb));
    }

    @Test
    void closestEnemyRoomIsTheNearestToOwnGardens() throws Exception {
        GameFixture.start();
        PlayersAndObjects players = GlobalVars.form.game.map.players;
        // Two pc ant players, me and enemy; me has one garden centred at (0, 0) and holds both
        // enemy gardens in enemyRooms.
        Players.getPlayerByLine("ant me pc c0,0,255,255", players);
        Players.getPlayerByLine("ant enemy pc c255,0,0,255", players);
        Player me = players.players.get("me");
        Room own = Rooms.getRoomByLine("me garden 0 -1", players);
        own.center = new Point(0, 0);
        Room a = Rooms.getRoomByLine("enemy garden 0 -1", players);
        Room b = Rooms.getRoomByLine("enemy garden 0 -1", players);
        me.enemyRooms.put(a, "enemy");
        me.enemyRooms.put(b, "enemy");
        AI ai = new AI(me);
        // both ways round, so the nearest room is once first and once last in the map's order
        a.center = new Point(100, 0);
        b.center = new Point(900, 0);
        assertSame(a, ai.getClosesetEnemyRoom(true, "garden"));
        a.center = new Point(900, 0);
        b.center = new Point(100, 0);
        assertSame(b, ai.getClosesetEnemyRoom(true, "garden"));
        assertNull(ai.getClosesetEnemyRoom(false, "garden"));
    }
}
