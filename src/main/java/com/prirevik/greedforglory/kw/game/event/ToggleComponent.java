package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Unit2;

/**
 * Unit event with an on/off flag; reset clears both the unit and the flag.
 */
public class ToggleComponent extends GenericComponent<Unit2> {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void reset() {
        // The parent clears the unit, then the flag goes back to false.
        super.reset();
        enabled = false;
    }
}
