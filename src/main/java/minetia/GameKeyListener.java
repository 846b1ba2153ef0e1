package minetia;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Hands every key event of the frame to the current player's input processing.
 */
public class GameKeyListener implements KeyListener {

    public GameKeyListener() {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        GlobalVars.PLAYER.MOUSEANDKEYS.keyPressed(e.getKeyCode());
    }

    @Override
    public void keyReleased(KeyEvent e) {
        GlobalVars.PLAYER.MOUSEANDKEYS.keyReleased(e.getKeyCode());
    }
}
