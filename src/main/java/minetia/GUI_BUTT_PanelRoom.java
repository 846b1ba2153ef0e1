/*
 * Draws one 72x72 panel per room in a grid near the screen's bottom-left and acts on clicks on the
 * room icon. The constructor registers an icon button. A left click makes the room the player's
 * selected room, and a right click also centres the player's view on the room's centre. Each paint
 * recomputes the panel's position from the room's index and draws the selected room as a tab
 * joined to an outlined area. Other rooms either blink a tint while a notification is pending or
 * retry their queued action.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_PanelRoom extends GUI_BUTT {

    Room room;
    Player player;
    /**
     * Frame counter for the notification blink; it rises on each paint of an unselected room with
     * no queued action and wraps after passing 30.
     */
    int timeToShow = 0;

    public GUI_BUTT_PanelRoom(String buttName, Room room, Player player) {
        super(72, 72, buttName);
        this.room = room;
        this.player = player;
        //SELECTION UNIT BUTTON
        buttons.put("sel.Group", new GUI_button(5, 5, 64, 64, room.icon, "sel.Room", "") {
            @Override
            public void onClick(boolean leftMouse) {
                // Both clicks select the room; the right click also moves the view.
                if (leftMouse) {
                    player.selRoom = room;
                    System.out.println("selecting room");
                } else {
                    // Subtracting half the screen size puts the room centre in the middle of the
                    // view; for example, a screen 800 wide and a room centre x of 1000 give box.x
                    // = 600.
                    player.SCREEN.box.x = room.center.x - (player.SCREEN.box.width / 2);
                    player.SCREEN.box.y = room.center.y - (player.SCREEN.box.height / 2);
                    System.out.println("showing room");
                    player.selRoom = room;
                }
            }
        });

    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        // The base class finds the button under the point; only an active one has onClick run, and
        // the hit button (or null) is returned either way.
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null) {
            if (gb.active) {
                gb.onClick(leftClick);
            }
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {

        int index = player.getRoomIndex(room);

        // Three panels per row, 74 pixels apart (72 plus a 2-pixel gap); for example, index 4
        // gives column 1, so x = 104, and row 1, so the panel sits 74 pixels above the bottom row.
        box.x = 30 + ((index % 3) * 74);
        int position = ((index / 3) * 74);
        // Rows stack upward from the panel area, because a larger position gives a smaller y.
        box.y = player.SCREEN.box.height - box.height - 532 - position;
        if (room.equals(player.selRoom)) {
            g2.setColor(Color.LIGHT_GRAY);
            // The outline of the whole room area below the grid is drawn by whichever panel holds
            // the selected room.
            g2.drawRect(30, player.SCREEN.box.height - 411 - 120, 220, 410);
            g2.setColor(Color.LIGHT_GRAY);
            // The frame stretches down by position plus one pixel, so its bottom edge always lands
            // on the area's top edge at height minus 531, whatever row the panel is in.
            g2.drawRect(box.x, box.y, box.width, box.height + 1 + position);
            g2.setColor(player.color);
            g2.fillRect(box.x + 1, box.y + 1, box.width - 1, box.height + 1);
            g2.setColor(player.color);
            // A one-pixel strip in the player colour covers the area's top border under the panel,
            // which opens the tab into the area.
            g2.fillRect(box.x + 1, player.SCREEN.box.height - 411 - 120, box.width - 1, 1);

        } else {
            // Unselected panels get a faint (alpha 50) tint of the player colour.
            g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 50));
            if (room.selectedAction.isEmpty()) {
                // While the count is between 16 and 30, a pending notification raises the tint to
                // alpha 100; at 31 the count wraps to 0, so the tint blinks in halves of about 15
                // paints.
                if (timeToShow > 15) {
                    if (player.getRoomNotification(room)) {
                        g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 100));
                    }
                    if (timeToShow > 30) {
                        timeToShow = 0;
                    }
                }
                timeToShow++;
            } else {
                // A queued action is run on any paint where it can both be shown and be created;
                // it is cleared once it can no longer be shown.
                if (player.castes.isPossibleToShow(room.selectedAction, player, room)) {
                    if (player.castes.isPossibleToCreate(room.selectedAction, player, room)) {
                        player.transformation(room.selectedAction, room);
                    }
                } else {
                    room.selectedAction = "";
                }
            }

            g2.fillRect(box.x, box.y, box.width, box.height);
        }
        super.paint(g2);
    }

}
