/*
 * Starts the whole game through Minetia.main on a daemon thread, so the test JVM can still exit,
 * and polls every 100 ms for up to 60 seconds until the main menu window appears. By then the game
 * thread must still be alive, with no JavaVersionError window.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startShowsTheMainMenu() throws Exception {
        GameFixture.writeProfile();
        Thread game = new Thread(() -> {
            try {
                Minetia.main(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        game.setDaemon(true);
        game.start();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end
                && (GlobalVars.PLAYER == null || !GlobalVars.PLAYER.GUIs.containsKey("MainMenu"))) {
            Thread.sleep(100);
        }
        assertTrue(GlobalVars.PLAYER.GUIs.containsKey("MainMenu"));
        assertFalse(GlobalVars.PLAYER.GUIs.containsKey("JavaVersionError"));
        assertTrue(game.isAlive());
    }
}
