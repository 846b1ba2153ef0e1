/*
 * Shows a centered inspector panel. The minimap, scaled to a square of side box.height-1, is on
 * the left, and on the right are either the selected room's stats and per-caste counts or, with no
 * room selected, the player at selPlayerIndex. A click is converted from panel pixels to world
 * coordinates to pick the room under it, and the "<" and ">" buttons step selPlayerIndex within
 * the players list. paint shows whatever selectedRoom the last click left.
 */
package minetia.playerAnt;

import minetia.GUI_BUTT;
import minetia.GUI_BUTT_PanelMinimap;
import minetia.GUI_button;
import minetia.Images;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_FormPlayerAntInspector extends GUI_BUTT{

	PlayerAnt player;
	Room selectedRoom = null;
	Player selectedPlayer = null;
	int selPlayerIndex = 1;
	boolean isUniform = true;

	BufferedImage map;
	
	public GUI_BUTT_FormPlayerAntInspector(int width, int height, String name, PlayerAnt player){
		// The panel size is fixed at 800 by 400 whatever width and height are passed.
		super(800, 400, name);
		this.player=player;	
		buttons.put("<", new GUI_button(401, 20, 24, 24, "", "<", ""));
		buttons.put(">", new GUI_button(425, 20, 24, 24, "", ">", ""));

	}
	
	/**
	 * Recenters on the screen every frame, and the click mapping relies on that box position.
	 */
	public void paint(Graphics2D g2){	
		box.x=player.SCREEN.box.width/2-box.width/2;
		box.y=player.SCREEN.box.height/2-box.height/2;
		g2.setColor(player.color);
		g2.fillRect(box.x, box.y, box.width, box.height);
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(box.x, box.y, box.width, box.height);
		if (selectedRoom!=null){
			int yPos = 35;
			g2.setColor(Color.WHITE);
			g2.drawString(selectedRoom.name+" player: "+selectedRoom.player.nick+" size: "+selectedRoom.getSize()+" inhabitants: "+selectedRoom.inhabitants.getAllCreaturesSize()+" sources: "+selectedRoom.sources, box.x+450, box.y+yPos);
			g2.setColor(Color.LIGHT_GRAY);
			yPos=yPos+20;
			// One line per caste key, each 20 pixels below the previous, starting 40 pixels under
			// the header line.
			for (String s:selectedRoom.inhabitants.getCreaturesMap().keySet()){
				yPos=yPos+20;
				g2.drawString(s+" size: "+selectedRoom.inhabitants.getAllCreaturesOfType(s).size(), box.x+450, box.y+yPos);
			}
		} else {
			selectedPlayer = player.players.getPlayerByIndex(selPlayerIndex); 
			if (selectedPlayer!=null){
				int yPos = 35;
				g2.setColor(Color.WHITE);
				g2.drawString(selPlayerIndex+" "+selectedPlayer.nick+" objs.size: "+selectedPlayer.objects.size()+" inhabitants: "+selectedPlayer.colonyCreatures.getAllCreaturesSize(), box.x+450, box.y+yPos);
				g2.setColor(Color.LIGHT_GRAY);
				yPos=yPos+20;
				for (String s:selectedPlayer.colonyCreatures.getCreaturesMap().keySet()){
					yPos=yPos+20;
					g2.drawString(s+" size: "+selectedPlayer.colonyCreatures.getAllCreaturesOfType(s).size(), box.x+450, box.y+yPos);
				}
			}			
		}
		
		if (player.GUIs.containsKey("Minimap")){
			GUI_BUTT_PanelMinimap miniMap = (GUI_BUTT_PanelMinimap) player.GUIs.get("Minimap");
			map = miniMap.map;
			g2.drawImage(Images.resizeImage(map, box.height-1, box.height-1), box.x+1, box.y+1, null);
		}
		super.paint(g2);
	}
	
	/**
	 * Every click, including one on a button, reselects or clears the room.
	 */
	public GUI_button clickOnGUIbutton(Point p, boolean leftClick){
		// map the click on the minimap image to world coordinates
		int width = player.max.x - player.min.x;
		int height = player.max.y - player.min.y;
		// Divides the pixel offset by the image side and multiplies by the world span. For
		// example, 200 pixels in with a 399-pixel image and a span of 798 gives min.x+400.
		int x = (int) (player.min.x+Math.round((double)(p.x-box.x)/(box.height-1)*width));
		int y = (int) (player.min.y+Math.round((double)(p.y-box.y)/(box.height-1)*height));
		Point mapPoint = new Point(x, y);
		SoilBlock sb = player.ground.getBlockByPos(mapPoint);
		if (sb!=null){
			if (sb.room!=null){
				System.out.println("Room selected");
				selectedRoom=sb.room;
			} else {
				selectedRoom=null;
			}
		} else {
			selectedRoom=null;
		}
		System.out.println("CLICK ON MAP "+player.SCREEN.box.x+" "+player.SCREEN.box.y);
		GUI_button gb = super.clickOnGUIbutton(p, leftClick);		
		if (gb!=null&&gb.active){
			if (gb.name.equals("<")){
				// Keeps selPlayerIndex between 0 and players.size()-1. It starts at 1.
				if (selPlayerIndex>0) selPlayerIndex--;
			}
			if (gb.name.equals(">")){
				if (selPlayerIndex<player.players.players.size()-1) selPlayerIndex++;
			}
		}
		return gb;
	}
}
