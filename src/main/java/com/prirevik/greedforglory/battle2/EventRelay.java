/*
 * Forwards each ValueEvent, unfiltered and unchanged, to the screen's valueListener through
 * onEvent.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ValueEvent;

class EventRelay implements EventHandler<ValueEvent> {
    final EditorHelper screen;
    
    EventRelay(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(ValueEvent event) {
        screen.valueListener.onEvent(event);
    }
}
