/*
 * Notification panel holding a message and an optional icon, stacked down the right side of the
 * screen by its position in player.infoGUIs. Its single button removes it by calling
 * player.addOrRemoveInfoGUI with false and the panel's name.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_PanelInfo extends GUI_BUTT{
    Player player;
    String message;
    BufferedImage img;
    int priority = 0;

    public GUI_BUTT_PanelInfo(String guiName, Player player, String message, String imgPath, int priority) {
        super(200, 40, guiName);
        this.player = player;
        this.message = message;
        this.priority = priority;
        // An empty path means no icon, and paint then skips drawing one.
        if(!imgPath.equals("")) img = Images.getTransparentImage(FileSystem.tryToGetImage(imgPath));
        //buttons
        buttons.put("remove", new GUI_button(4, 4, 32, 32, "/data/pics/info.png", "remove", "Remove"){
            @Override
            public void onClick(boolean leftClick){
                System.out.println("click " + player.infoGUIs.indexOf(this));
                player.addOrRemoveInfoGUI(false, guiName, "", "", 0);
            }
        });
    }

    @Override
    public void paint(Graphics2D g2){
        box.x = player.SCREEN.box.width - (box.width + 1) - 30;
        // Panels start 250 px down and are 40 px apart, so the second one (index 1) sits at y 290.
        box.y = 250 + player.infoGUIs.indexOf(this) * 40;
        g2.setColor(player.color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        if(img != null) g2.drawImage(img, box.x + (box.width - 56), box.y + 5, null);
        g2.drawString(message, box.x + 40, box.y + 24);
        //paint buttons
        super.paint(g2);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if(gb != null && gb.active==true){
            gb.onClick(leftClick);
        }
        return gb;
    }
}
