/*
 * While the screen is active, a pair event whose second value is TIMER_TOTAL_TIME calls the
 * screen's onTimerEnd. Any other value, and any event while the screen is inactive, does nothing.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.PairComponent;

class TimerEndHandler implements EventHandler<PairComponent> {
    final EditorHelper screen;
    
    TimerEndHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(PairComponent event) {
        if(screen.isActive()) {
            switch(event.getSecond()) {
                case TIMER_TOTAL_TIME:
                    screen.onTimerEnd();
                    break;
                default:
                    break;
            }
        }
    }
}
