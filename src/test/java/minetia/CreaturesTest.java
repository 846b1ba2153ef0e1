/*
 * Checks creature and room rules on the bundled maps. Each test starts the game through
 * GameFixture and loads a map. It then sets creature or room state directly, calls the game method
 * under test once, and asserts the resulting levels, alarm stage, skill buttons, worker spread or
 * room owner.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

class CreaturesTest {

    @Test
    void spiderQueenGrowsOnce() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map2.map");
        Obj queen = map.players.players.get("spider1").colonyCreatures.getFirstCreature("spiderQueen");
        // With 301 experience, a single checkLevel call is expected to raise the queen to level 2
        // and clear the experience rather than keep a remainder.
        queen.opar.experience = 301;
        queen.checkLevel();
        assertEquals(2, queen.opar.level);
        assertEquals(0, queen.opar.experience);
    }

    @Test
    void anAttackOnTheQueenKeepsTheHighAlarm() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map0.map");
        Player human = map.players.players.get("player1");
        Obj own = human.colonyCreatures.getFirstCreature("queen");
        Obj enemy = map.players.players.get("player2").colonyCreatures.getFirstCreature("queen");
        // The attack on the player's own queen raises the alarm to stage 2. The later kill notice
        // for the same pair must leave it there, not lower it.
        human.processNotificationPoint(new NotificationPoint(own.opar.position, 30, "attack", enemy, own));
        assertEquals(2, human.alarmStage);
        human.processNotificationPoint(new NotificationPoint(own.opar.position, 30, "kill", enemy, own));
        assertEquals(2, human.alarmStage);
    }

    @Test
    void carryOffTheMapChoosesNoSourceAndASourceButtonKeepsItsRoom() throws Exception {
        GameFixture.start();
        Map map = GameFixture.play("/data/maps/map1.map");
        Player human = GlobalVars.PLAYER;
        // The worker is created from a map line at 0,36 for player1. The carry tool is then aimed
        // at 90000,90000, far off the map, which must choose no room and so add no source button.
        Obj worker = map.players.loadObjLine("worker 0 36 0 player1", map.ground);
        human.tryToSelectObj(worker);
        human.TOOLS.selectSkillToUseTool("carry");
        human.TOOLS.applyActiveTool(new Point(90000, 90000), true);
        Room grass = map.players.players.get("env").getFirstRoom("grass");
        assertFalse(worker.skillButtons.containsKey("grain_source_" + grass.id));

        human.TOOLS.selectSkillToUseTool("carry");
        // A soil block of the grass room chooses that room as the source, adding a button keyed
        // "grain_source_" plus the room id.
        human.TOOLS.applyActiveTool(grass.getRandomSoilBlockFromRoom().position, true);
        GUI_button source = worker.skillButtons.get("grain_source_" + grass.id);
        // the worker's source is reset, then the old button is used
        worker.skills.tryToGetSkill("carry").reset();
        source.onClick(false);
        // The screen box is placed so that the room's centre is horizontally central, so x equals
        // the centre x minus half the screen width.
        assertEquals(grass.center.x - human.SCREEN.box.width / 2, human.SCREEN.box.x);
        source.onClick(true);
        assertFalse(worker.skillButtons.containsKey("grain_source_" + grass.id));
    }

    @Test
    void workersAreSharedOutAmongTheGardens() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map0.map");
        // The map is set on the canvas because the computer player's code reads the map from the
        // global form.
        GlobalVars.form.game.map = map;
        Player pc = map.players.players.get("player2");
        Room west = Rooms.getRoomByLine("player2 garden 0 -1", map.players);
        MapGenerator.setRoom(new Point(360, 240), 40, map.ground, west);
        Room east = Rooms.getRoomByLine("player2 garden 0 -1", map.players);
        MapGenerator.setRoom(new Point(840, 240), 40, map.ground, east);
        for (int i = 0; i < 4; i++) {
            map.players.loadObjLine("worker " + (600 + 24 * i) + " -240 0 player2", map.ground);
        }
        // Four workers stand between gardens centred at x 360 and 840, at x 600, 624, 648 and 672.
        // One run of the computer player is expected to split them two and two.
        pc.run();
        assertEquals(2, west.inhabitants.getCreaturesSize("worker"));
        assertEquals(2, east.inhabitants.getCreaturesSize("worker"));
    }

    @Test
    void aQueenThatTakesAnEmptyGardenTakesItFromItsOwner() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map0.map");
        Player human = map.players.players.get("player1");
        Player pc = map.players.players.get("player2");
        Room garden = Rooms.getRoomByLine("player2 garden 0 -1", map.players);
        MapGenerator.setRoom(new Point(300, 300), 40, map.ground, garden);
        // The empty garden belongs to player2 until the human queen's room effect applies.
        // Ownership then moves to the human, and both players' garden lists follow the change.
        garden.roomEffect(human.colonyCreatures.getFirstCreature("queen"));
        assertSame(human, garden.player);
        assertTrue(human.getRooms("garden").contains(garden));
        assertFalse(pc.getRooms("garden").contains(garden));
    }
}
