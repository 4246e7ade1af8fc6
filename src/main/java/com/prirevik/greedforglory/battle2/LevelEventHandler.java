/*
 * Handles an effect-pair event while the screen is active: a LEVEL modifier makes the view factory
 * build a full trap view for the event's effect, cast to Trap. Every other modifier, and any event
 * while the screen is inactive, is ignored.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.event.EffectPairEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.render.model.LoadMode;

class LevelEventHandler implements EventHandler<EffectPairEvent> {
    final EditorHelper screen;
    
    LevelEventHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(EffectPairEvent event) {
        if(screen.isActive()) {
            switch(event.getModifier()) {
                case LEVEL:
                    screen.viewFactory.createTrap(((Trap)event.getEffect()), LoadMode.FULL);
                    break;
                default:
                    break;
            }
        }
    }
}
