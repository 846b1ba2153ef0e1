/*
 * Loads the map files shipped under /data/maps and checks what each builds: the env player, the
 * human and computer players, their queens, rooms and ground blocks. Each test calls
 * GameFixture.start first, then builds a Map from a resource path and reads its PlayersAndObjects.
 * The first test also makes each map the game's map and runs 100 ticks with the pause lifted,
 * expecting no Win or Lose window. Other tests check that room and player lines keep their keys,
 * that a missing file gives an empty map or a null image, and that a throwing room does not stop
 * runRooms.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

class MapsTest {

    @Test
    void shippedMapsLoadAndRun() throws Exception {
        GameFixture.start();
        // Each row holds a map name, the expected type of the player at index 2, and the creature
        // name its single queen is counted under; in map2 that is "spiderQueen", while player1's
        // queen is always counted as "queen".
        String[][] expected = {
            {"map0", "ant", "queen"},
            {"map1", "ant", "queen"},
            {"map2", "spider", "spiderQueen"}};
        for (String[] e : expected) {
            Map map = new Map("/data/maps/" + e[0] + ".map");
            PlayersAndObjects players = map.players;
            assertTrue(players.players.containsKey("env"), e[0]);
            assertEquals("human", players.players.get("player1").mode, e[0]);
            Player opponent = players.getPlayerByIndex(2);
            assertEquals("pc", opponent.mode, e[0]);
            assertEquals(e[1], opponent.type, e[0]);
            assertEquals(1, opponent.colonyCreatures.getCreaturesSize(e[2]), e[0]);
            assertEquals(1, players.players.get("player1").colonyCreatures.getCreaturesSize("queen"), e[0]);
            // The map is made the game's map and unpaused only after the load checks, so the 100
            // ticks run on this map; PLAYER is then expected to be player1.
            map.players.setMainPlayer();
            GlobalVars.form.game.map = map;
            GlobalVars.PAUSE = false;
            GameFixture.ticks(100);
            assertSame(players.players.get("player1"), GlobalVars.PLAYER);
            // Still three entries after 100 ticks: no colony has been removed, and neither a Win
            // nor a Lose window has opened.
            assertEquals(3, players.players.size(), e[0]);
            assertFalse(GlobalVars.PLAYER.GUIs.containsKey("Win"), e[0]);
            assertFalse(GlobalVars.PLAYER.GUIs.containsKey("Lose"), e[0]);
        }
        // map1's grass room holds its blocks and its aphids
        Map map1 = new Map("/data/maps/map1.map");
        Room grass = map1.players.players.get("env").getFirstRoom("grass");
        assertEquals(1, grass.id);
        assertTrue(grass.getSize() > 0);
        assertEquals(2, map1.players.players.get("env").colonyCreatures.getCreaturesSize("aphid"));
        assertTrue(map1.ground.getBlockByPos(new Point(300, 0)).rock);
    }

    @Test
    void spiderHandsItsEventsToItsAI() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map2.map");
        Player spider = map.players.players.get("spider1");
        // The first block is set inactive before it is visited; the check covers only the second
        // block, which stays as AddSoilBlock made it.
        SoilBlock open = map.ground.AddSoilBlock(new Point(1200, 1200), false);
        open.active = false;
        spider.addVisitedSoilBlock(open);
        SoilBlock soil = map.ground.AddSoilBlock(new Point(1212, 1200), false);
        spider.addVisitedSoilBlock(soil);
        assertTrue(spider.TOOLS.toDigGlobal.containsKey(soil));

        // A garden notification with time 30; after one run the AI is expected to have used it up,
        // leaving its time at or below zero and the point gone from the player's list.
        NotificationPoint np = new NotificationPoint(new Point(0, 0), 30, "garden", null, null);
        spider.notificationPoints.add(np);
        spider.run();
        assertTrue(np.time <= 0, "the AI takes the garden notification");
        assertFalse(spider.notificationPoints.contains(np));
    }

    @Test
    void loadedRoomsAndPlayersKeepTheirKeys() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map0.map");
        Player human = map.players.players.get("player1");
        // The line ends in 7, and the human's window for the room is keyed "room7";
        // removeColonyRoom is expected to drop that window again.
        Room room = Rooms.getRoomByLine("player1 garden 0 7", map.players);
        assertTrue(human.GUIs.containsKey("room7"));
        human.removeColonyRoom(room);
        assertFalse(human.GUIs.containsKey("room7"));

        // a second line for a name already taken leaves the first player in place
        Players.getPlayerByLine("ant player1 pc c0,0,0,255", map.players);
        assertSame(human, map.players.players.get("player1"));
        assertEquals("human", human.mode);
    }

    @Test
    void aMissingMapOrPictureLeavesNothingBehind() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/none.map");
        assertTrue(map.players.players.isEmpty());
        assertNull(FileSystem.tryToGetImage("/data/pics/none.png"));
    }

    @Test
    void aRoomThatFailsLeavesTheTickGoingOn() throws Exception {
        GameFixture.start();
        Map map = new Map("/data/maps/map0.map");
        // An anonymous Room whose runRoom always throws; if runRooms let the exception out, this
        // test would end in an error before reaching the check below.
        Room broken = new Room("grass", map.players.players.get("env")) {
            @Override
            public void runRoom() {
                throw new IllegalStateException("broken room");
            }
        };
        map.players.rooms.add(broken);
        map.players.runRooms();
        assertFalse(map.players.rooms.contains(broken), "the empty room is still removed");
    }
}
