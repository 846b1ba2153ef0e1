/*
 * Keeps the player's current selection as a group and maintains the GUI buttons that belong to it.
 * skillButtons holds only the skill buttons that every selected object has, laid out in a row.
 * groupButtons holds one button per object name, and these show in player.GUIs only while more
 * than one object is selected. addObject and removeObject keep the selected flag, the skill
 * buttons and the name buttons in step with the set; run is empty, so the selection is never
 * pruned or recovered the way other groups are.
 */
package minetia;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjsGroupPlayerSelection extends ObjsGroup
{
    public ConcurrentHashMap<String, GUI_button> skillButtons = new ConcurrentHashMap<String, GUI_button>();
    public ConcurrentHashMap<String, GUI_BUTT_PanelCastesGroup> groupButtons = new ConcurrentHashMap<String, GUI_BUTT_PanelCastesGroup>();

    public ObjsGroupPlayerSelection(Set<Obj> objects, Player player)
    {
        super(objects,player);
    }
    
    public ObjsGroupPlayerSelection(Player player)
    {
        super(player);
    }    
    
    /**
     * Rebuilds the shared set from scratch, starting with one object's buttons and narrowing by
     * each member. This is needed because a removal can only widen the shared set, while
     * setSharedButtons can only narrow it.
     */
    public void resetSharedButtons()
    {   
        if(objects.isEmpty())
            skillButtons.clear();
        else
        {
            skillButtons.clear();
            skillButtons.putAll(objects.iterator().next().skillButtons);
            
            for(Obj oo : objects)
                setSharedButtons(oo);
        }
    }

    public void setSharedButtons(Obj o)
    {
        if(objects.size() == 1)
        {
            skillButtons.clear();
            skillButtons.putAll(o.skillButtons);
        }
        else
        {
            for(String buttName : skillButtons.keySet())
            {
                if(!o.skillButtons.containsKey(buttName))
                   skillButtons.remove(buttName);
            }
        }

        int ypos = 108;
        int xpos = 10;
        
        // Places buttons left to right at y=108 from x=10 with a 5-pixel gap, so widths 40 and 60
        // end up at x=10 and x=55. putAll copied references, so these are the objects' own
        // GUI_button instances.
        for(GUI_button gb : skillButtons.values())
        {
            gb.box.x = xpos;
            gb.box.y = ypos;
            xpos += gb.box.width + 5;
        }
              
        // optional group button for every player's selection
        if(objects.size() > 1)
        {
            // Put in after the layout loop, so it keeps its own box at (165,6).
            skillButtons.put("addGroupButton", new GUI_button(165, 6, 123, 100, "/data/pics/madeGroupButt.png", "patrol", "Make group.")
            {
                @Override
                public void onClick(boolean leftClick)
                {
                    // add selected objs into new player's group 
                    if(leftClick == true) ObjsGroupPlayerSelection.this.player.addGroupFromSelection(); 
                }
            });
        }
    }
      
    @Override
    public void addObject(Obj o)
    {
        super.addObject(o);
        o.opar.selected = true;
        setSharedButtons(o);
        setGroupsButtons(o);
    }
    
    @Override
    public void removeObject(Obj o)
    {
    	// in this group
    	if(objects.contains(o))
        {
    		o.opar.selected = false;
            super.removeObject(o);
            resetSharedButtons();
            updateGroupsButtons(o);
        }
    }

    public void removeSelectedObjects()
    {
    	// Takes a fresh first element on each pass instead of looping over the set, because every
    	// removeObject call changes the set and rebuilds the buttons.
    	while(objects.size() > 0)
        {
    		removeObject(objects.iterator().next());
    	}

        targetPoint = null;
    }

    public void setSelectedObjects(boolean selected)
    {
    	for(Obj o : objects)
    	{
    		o.opar.selected = selected;
    	}
    }

    @Override
    public void run()
    {
           
    }
    
    // make button for groups with setting correct position on screen
    public void setGroupsButtons(Obj oToAdd)
    {
        if(objects.size() > 0)
        {
            // Buttons are keyed by opar.name, so selecting a second worker adds it to the existing
            // worker button.
            if(groupButtons.containsKey(oToAdd.opar.name))
                groupButtons.get(oToAdd.opar.name).addSameNameObj(oToAdd);
            else
            {
                GUI_BUTT_PanelCastesGroup pcg = new GUI_BUTT_PanelCastesGroup(oToAdd.opar.name, player, oToAdd);   
                groupButtons.put(oToAdd.opar.name, pcg);
            }
        }
        
        if(objects.size() > 1)
        {
            // only multiple objs selection show buttons, single selection does not
            for(String s : groupButtons.keySet())
            {
                if(!player.GUIs.containsKey(s))
                    player.GUIs.put(s, groupButtons.get(s));
            }
        }
    }
    
    public void updateGroupsButtons(Obj oToRemove)
    {
        if(groupButtons.containsKey(oToRemove.opar.name))
        {
            groupButtons.get(oToRemove.opar.name).removeSameNameObj(oToRemove);
            
            if(groupButtons.get(oToRemove.opar.name).getSize() < 1)
            {
                groupButtons.remove(oToRemove.opar.name);
                player.GUIs.remove(oToRemove.opar.name);
            }
        }
        
        // Below two selected objects the name buttons leave player.GUIs but stay in groupButtons,
        // so setGroupsButtons can show them again.
        if(objects.size() < 2)
        {
            for(String s : groupButtons.keySet())
            {
                if(player.GUIs.containsKey(s))
                    player.GUIs.remove(s);
            }
        }
    }
}
