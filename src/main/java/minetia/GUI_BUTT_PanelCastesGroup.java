/*
 * A 75-pixel tile in the selection panel that stands for one group of selected objects of a single
 * kind, showing the group's icon, a shortened name and a count. The tile owns an ObjsGroup that
 * grows and shrinks through addSameNameObj and removeSameNameObj. Its two buttons act on the
 * player's shared selection: the close button drops the tile and deselects its objects, and a left
 * click on the icon deselects everything outside the group. Its screen slot comes from its
 * position among the player.selObjects.groupButtons keys, read again on each paint.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_PanelCastesGroup extends GUI_BUTT {

    /**
     * Objects this tile stands for; it starts with the object passed to the constructor.
     */
    private ObjsGroup group;
    private Player player;

    public GUI_BUTT_PanelCastesGroup(String buttName, Player player, Obj obj) {
        super(75, 75, buttName);
        this.player = player;
        group = new ObjsGroup(player);
        group.addObject(obj);

        buttons.put("del.Group", new GUI_button(4, 4, 19, 19, "/data/pics/close.png", "del.Group", "Remove") {

            @Override
            public void onClick(boolean leftClick) {
                // Both the tile, keyed by buttName in player.GUIs, and every object of its group
                // leave the selection.
                player.GUIs.remove(buttName);
                for (Obj o : GUI_BUTT_PanelCastesGroup.this.group.objects) {
                    player.selObjects.removeObject(o);
                }
                System.out.println("Removing button click: " + buttName);
            }
        });

        //click on icon sets only this type of objects to chosen
        buttons.put("showMe", new GUI_button(7, 7, 64, 64, obj.opar.icon_multi, "showMe", "") {

            @Override
            public void onClick(boolean leftClick) {
                // Right clicks are ignored.
                if (leftClick) {
                    for (Obj o : player.selObjects.objects) {
                        if (!GUI_BUTT_PanelCastesGroup.this.group.objects.contains(o)) {
                            player.selObjects.removeObject(o);
                        }
                    }
                    System.out.println("Set this cast: " + buttName);
                }
            }
        });
    }

    public void addSameNameObj(Obj o) {
        group.addObject(o);
    }

    public void removeSameNameObj(Obj o) {
        group.removeObject(o);
    }

    /**
     * Object count of the group, the same number drawn after "#" on the tile.
     */
    public int getSize() {
        return group.objects.size();
    }

    @Override
    public void paint(Graphics2D g2) {
        //pos = position among the group buttons
        int pos = 0;

        // If the name is not among the keys, pos ends as the key count and the tile goes in the
        // next free slot.
        for (String s : player.selObjects.groupButtons.keySet()) {
            if (s.equals(name)) {
                break;
            }
            pos++;
        }
        // Four tiles per row starting 331 pixels left of the right edge, rows stacking upward: pos
        // 5 is column 1, row 1, so x = width - 256 and y = height - 361.
        box.x = player.SCREEN.box.width - 331 + ((pos % 4)) * (box.width);
        box.y = player.SCREEN.box.height - (box.height + 1) - 210 - ((pos / 4) * box.width);

        // Fill is the player's colour interpolated halfway toward opaque black.
        Color c = Images.interpolateColor(player.color, new Color(0, 0, 0, 255), 0.5f);
        g2.setColor(c);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        super.paint(g2); //prints all buttons
        // Text is drawn after the buttons so the name and count sit over the icon.
        paintInfo(g2);
    }

    private void paintInfo(Graphics2D g2) {
        g2.setColor(Color.WHITE);

        // Names of up to eight characters are shown whole; longer ones show their first six plus
        // "...", e.g. "worker_ant" becomes "worker...".
        if (name.length() < 9) {
            g2.drawString(name, box.x + 24, box.y + 16);
        } else {
            g2.drawString(name.substring(0, 6) + "...", box.x + 24, box.y + 16);
        }
        g2.drawString("# " + group.objects.size(), box.x + 7, box.y + 68);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        // The actions live in each button's onClick override, so this method only forwards active
        // clicks.
        if ((gb != null) && (gb.active)) {
            gb.onClick(leftClick); //if pressed del button then: player.GUIs.remove(buttName); 
        }
        return gb;
    }
}
