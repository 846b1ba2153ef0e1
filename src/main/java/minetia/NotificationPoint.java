/*
 * Marks an event between a source and a target object at a point. The event type picks the colour,
 * and miniMapPaint draws the marker as a ring that grows as time falls from its starting value
 * toward zero.
 */
package minetia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.Date;

public class NotificationPoint {

    public Point point;
    public int time = 0, timeInit;
    public String type = "";
    public Stroke stroke = new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    public Date date;
    public Color noteColor;

    public Obj source, target;

    public NotificationPoint(Point point, int time, String type, Obj source, Obj target) {
        this.point = point;
        this.time = time;
        // The starting value is kept so that painting can scale the ring by the share of time
        // already used.
        this.timeInit = time;
        this.type = type;
        this.source = source;
        this.target = target;

        date = new Date();

        this.noteColor = Color.WHITE;

        // Each type is tested on its own; any other type keeps the white default.
        if (type.equals("invasion")) {
            this.noteColor = new Color(255, 128, 0, 255);
        }
        if (type.equals("consumed")) {
            this.noteColor = new Color(50, 0, 0, 255);
        }
        if (type.equals("attack")) {
            this.noteColor = new Color(150, 0, 0, 255);
        }
        if (type.equals("kill")) {
            this.noteColor = new Color(250, 0, 0, 255);
        }
        if (type.equals("born")) {
            this.noteColor = new Color(0, 153, 0, 255);
        }
        if (type.equals("dig")) {
            this.noteColor = new Color(102, 51, 0, 255);
        }

    }

    public void miniMapPaint(Graphics2D g2, Point miniMapPoint) {

        Stroke oldStroke = g2.getStroke();
        g2.setStroke(stroke);

        g2.setColor(noteColor);

        // This is integer arithmetic. With timeInit 100 and time 25, 30*75/100 gives 22; the size
        // goes from 0 at the start up to 30 when time reaches 0.
        int size = Math.round(30 * (timeInit - time) / timeInit);

        // Shifts the oval by half its size (integer division) so it is centred on the minimap
        // point.
        g2.drawOval(miniMapPoint.x - Math.round(size / 2), miniMapPoint.y - Math.round(size / 2), size, size);

        // Restores the caller's stroke so later drawing on g2 is not affected.
        g2.setStroke(oldStroke);

    }
}
