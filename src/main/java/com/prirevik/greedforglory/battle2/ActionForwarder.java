/*
 * Bridges cost-button presses to the screen: onAction takes the pressed button's state type and
 * its item and passes both unchanged to screen.performAction.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ActionListener;
import com.prirevik.greedforglory.attack.CostButton;

class ActionForwarder implements ActionListener {
    final EditorHelper screen;
    
    ActionForwarder(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void onAction(CostButton button) {
        screen.performAction(button.getState().getType(), button.getItem());
    }
}
