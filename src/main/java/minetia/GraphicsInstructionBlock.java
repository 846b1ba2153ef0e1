/*
 * A serializable paint hook whose paint draws nothing.
 */
package minetia;

import java.awt.Graphics2D;
import java.io.Serializable;

public class GraphicsInstructionBlock implements Serializable {
    public void paint(Graphics2D g2){
    }
}
