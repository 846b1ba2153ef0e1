/*
 * Shows one panel per ObjsGroup, laid out left to right along the bottom of the screen by the
 * group's position in player.groups. Each button carries its own onClick, and clickOnGUIbutton
 * just forwards the click to the active button the base class resolved.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_PanelGroup extends GUI_BUTT{
    ObjsGroup group;
    Player player;

    public GUI_BUTT_PanelGroup(String buttName, ObjsGroup group, Player player) {
        super(80, 80, buttName);
        this.group = group;
        this.player = player;
        //buttons
        buttons.put("sel.Group", new GUI_button(3, 30, 75, 48, "/data/pics/group.png", "sel.Group", "Select objects in group.") {
            @Override
            public void onClick(boolean leftClick){
                if(leftClick){
                    // Groups are selected by a 1-based number, so the group at list index 0 is
                    // group 1.
                    player.tryToSelectGroup(player.groups.indexOf(group) + 1);
                    System.out.println("selecting group - id:" + group.ID);
                }else{
                    //move to group position
                    Point centroid = group.getCentroid();
                    // A right click centres the view on the group's centroid: centroid (1000, 600)
                    // on an 800 by 600 screen puts the screen corner at (600, 300).
                    player.SCREEN.box.x = centroid.x - player.SCREEN.box.width / 2;
                    player.SCREEN.box.y = centroid.y - player.SCREEN.box.height / 2;
                    System.out.println("showing group");
                }
            }
        });
        buttons.put("del.Group", new GUI_button(4, 4, 19, 19, "/data/pics/close.png", "del.Group", "Delete group.") {
            @Override
            public void onClick(boolean leftClick){
                // Removes both the group and this panel, found in player.GUIs by the name it was
                // built with. The remaining panels move left on the next paint, since their x
                // comes from indexOf.
                player.groups.remove(group);
                player.GUIs.remove(buttName);
            }
        });
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if(gb != null && gb.active==true){
            gb.onClick(leftClick);
        }
        return gb;
    }

    @Override
    public void paint(Graphics2D g2){
        // Panels are 90 px apart starting at x 270, so the third group (index 2) sits at 450.
        box.x = 270 + player.groups.indexOf(group) * 90; 
        box.y = player.SCREEN.box.height - (box.height + 1) - 30;
        // The player's colour with alpha 150 gives a see-through background.
        g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 150));
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        //paint details
        paintInfo(g2);
        //paint buttons
        super.paint(g2);
    }

    private void paintInfo(Graphics2D g2){
        g2.setColor(Color.WHITE);
        g2.drawString("# " + group.objects.size(), box.x + 28, box.y + 18);
        // The free count and the recovery timer show only in automatic regime.
        if(player.automatic){
            g2.drawString("Free: " + group.free, box.x + 12, box.y + 38);
            g2.drawString("(" + group.timerToFreeRecover + "/" + group.timeToFreeRecover + ")", box.x + 12, box.y + 58);
        }
    }
}
