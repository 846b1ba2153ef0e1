/*
 * Renders the soil the player has visited, between player.min and player.max, into a small image
 * at the top-right corner and overlays notification points on it. run rebuilds the image on a
 * counter tied to GAME_SPEED, while the editor player rebuilds it on every paint. A click moves
 * the player's screen to the matching map position. drawMap must run before getPosInMinimap is
 * usable, since drawMap sets the world width and height that the scaling divides by.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_PanelMinimap extends GUI_BUTT{
    BufferedImage[] featureIcons;
    int width = 0;
    int height = 0;
    int timeToShow = 100;
    Color pixelCol;
    public BufferedImage map;
    Player player;

    public GUI_BUTT_PanelMinimap(int width, int height, String name, Player player) {
        super(width, height, name);
        this.player = player;
        pixelCol = Color.BLACK;
        // The image is as wide as the panel box and as tall as the height argument.
        map = new BufferedImage(box.width, height, BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
        //center the screen on the clicked map position
        int x = (int) (player.min.x + Math.round((double) (p.x - box.x) / box.width * width));
        int y = (int) (player.min.y + Math.round((double) (p.y - box.y) / box.height * height));
        player.SCREEN.box.x = x - player.SCREEN.box.width / 2;
        player.SCREEN.box.y = y - player.SCREEN.box.height / 2;
        System.out.println("CLICK ON MAP " + player.SCREEN.box.x + " " + player.SCREEN.box.y);
        return null;
    }

    @Override
    public void run() {
        // The counter starts at 100, so the first call draws at once; after that, with GAME_SPEED
        // 40 the map is redrawn on every 42nd call.
        if(timeToShow > GlobalVars.GAME_SPEED){
            drawMap();
            timeToShow = 0;
        }else timeToShow++;
    }

    @Override
    public void paint(Graphics2D g2){
        if(player.name.equals("editor")){
            drawMap();
        }
        box.x = player.SCREEN.box.width - (box.width + 1) - 30;
        box.y = 30;
        //paint border
        g2.setColor(player.color);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        g2.drawImage(map, box.x + 1, box.y + 1, null);
        // Skipped until drawMap has found a non-empty world size, since getPosInMinimap divides by
        // it.
        if(width > 0 && height > 0){
            synchronized (player.notificationPoints) {
                for (NotificationPoint np : player.notificationPoints) {
                    np.miniMapPaint(g2, getPosInMinimap(np.point));
                }
            }
        }
        //paint buttons
        super.paint(g2);
    }

    public Point getPosInMinimap(Point pos){
        // Uses integer maths, multiplying before dividing so the fraction is not lost.
        int x = Math.round((pos.x - player.min.x)*box.width/width);
        int y = Math.round((pos.y - player.min.y)*box.height/height);
        Point miniPoint = new Point(x + box.x, y + box.y);
        return miniPoint;
    }

    private void drawMap(){
        width = player.max.x - player.min.x;
        height = player.max.y - player.min.y;
        //paint map according to soil, fortification and rooms
        if(width > 0 && height > 0){
            for(int x = 0;x < box.width - 1;x++){
                for(int y = 0;y < box.height - 1;y++){
                    // Each pixel samples one world point: scaled, offset by 1 and by half a block,
                    // snapped to a block centre, then looked up in visitedSoilMap by its "x:y"
                    // key.
                    double dx = x*((double)width/box.width) + 1;
                    double dy = y*((double)height/box.height) + 1;
                    Point blPos = new Point(player.min.x - GlobalVars.blockSizeHalf + (int) dx, player.min.y - GlobalVars.blockSizeHalf + (int) dy);
                    blPos = Soil.positionToBlockCentre(blPos);
                    SoilBlock sb = player.visitedSoilMap.get(blPos.x + ":" + blPos.y);
                    drawMapPixel(sb, x, y);
                }
            }
        }
    }

    private void drawMapPixel(SoilBlock sb, int x, int y){
        
        // Later checks override earlier ones, so room colours beat fortification, which beats
        // plain soil; unvisited blocks are black.
        if(sb == null) pixelCol = Color.BLACK;
        else{
            //active soil
            if(sb.active){
                if(sb.rock) pixelCol = Color.WHITE;
                else pixelCol = new Color(102,51,0,255);
            }
            //empty soil
            if(!sb.active) pixelCol = Color.LIGHT_GRAY;
            //forts
            if(!sb.playerFortified.isEmpty()){
                // Fortified blocks take the fortifying player's colour, or dark gray if no player
                // matches.
                Player p = player.players.players.get(sb.playerFortified);
                if(p != null) pixelCol = p.color;
                else pixelCol = Color.DARK_GRAY;
            }
            //room
            if(sb.room != null){
                if(sb.room.player != null){
                    //color set
                    if(sb.room.player.equals(player)){
                        if(sb.room.equals(player.selRoom)) pixelCol = Color.GREEN;
                        else pixelCol = new Color(0, 150, 0, 255);
                    }
                    else pixelCol = Color.RED;
                }
                else pixelCol = Color.WHITE;
            }
        }
        map.setRGB(x, y, pixelCol.getRGB());
    }
}
