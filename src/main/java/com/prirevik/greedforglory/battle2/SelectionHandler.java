/*
 * Reselects whatever the world has selected. A building or an obstacle first clears the current
 * selection and is then selected through the matching screen method. A null selection, or any
 * other Selectable type, leaves the current selection untouched.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ActionCallback;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

class SelectionHandler implements ActionCallback {
    final EditorHelper screen;
    
    SelectionHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void onAction() {
        Selectable thisEntity = screen.gameWorld.getSelectedObject();
        if(thisEntity != null) {
            if(thisEntity instanceof Building) {
                screen.clearSelection();
                screen.selectBuilding(((Building)thisEntity));        
            } else if(thisEntity instanceof Obstacle) {
                screen.clearSelection();
                screen.selectObstacle(((Obstacle)thisEntity));
            }
        }
    }
}
