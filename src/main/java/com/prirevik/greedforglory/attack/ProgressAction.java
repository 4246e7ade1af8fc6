/*
 * Temporal action that tweens a TwoToneProgressBar's fraction from the value it has when the
 * action begins to the end value set beforehand. On any other actor it does nothing.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ProgressAction extends TemporalAction {
    private float startValue;
    private float endValue;

    public ProgressAction() {
        super();
    }

    protected void begin() {
        if (this.actor instanceof TwoToneProgressBar) {
            this.startValue = ((TwoToneProgressBar) this.actor).getFraction();
        }
    }

    protected void update(float percent) {
        if (this.actor instanceof TwoToneProgressBar) {
            ((TwoToneProgressBar) actor).setFraction(startValue + (endValue - startValue) * percent, false);
        }
    }

    protected void end() {
        super.end();
        if (this.actor instanceof TwoToneProgressBar) {
            ((TwoToneProgressBar) actor).setFraction(endValue, false);
        }
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }
}
