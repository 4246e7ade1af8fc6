/*
 * Plays a completion sound when the research end time changes to zero in the world that this
 * screen shows.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.event.AbilityEvent;
import com.prirevik.greedforglory.kw.game.event.EventHandler;

class ResearchEndHandler implements EventHandler<AbilityEvent> {
    final EditorHelper screen;
    
    ResearchEndHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(AbilityEvent event) {
        // Events from any other world are ignored; the check compares identity, not equality.
        if(screen.gameWorld != event.getSource()) {
            return;
        }
        if(!screen.isActive()) {
            return;
        }
                
        switch(event.getEffect()) {
            case RESEARCH_END_TIME:
                // The sound plays only once the world's research end time reads 0, and only if the
                // audio manager reports that sound is playable right now.
                if(screen.gameWorld.getResearchEndTime() == 0L && screen.audioManager.isSoundPlayable()) {
                    screen.audioManager.playSound(ActionEvents.TASK_COMPLETE, 0.5f);
                }
                break;
            default:
                break;
        }
    }
}
