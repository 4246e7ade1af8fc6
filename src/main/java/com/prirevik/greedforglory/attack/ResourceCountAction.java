/*
 * Animates a ResourceBar2's coin and iron counts over the action's duration. begin records the
 * counts on screen when the action first runs, update interpolates from those to the targets, and
 * end writes the exact targets. ResourceBar2 sets both targets before adding the action, and reads
 * them back when it replaces the action.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Action that counts the coin and iron displays of a ResourceBar2 towards their targets */
public class ResourceCountAction extends TemporalAction {

    private int startCoins;
    private int startIron;
    private int targetCoins;
    private int targetIron;

    @Override
    protected void begin() {
        if (actor instanceof ResourceBar2) {
            startCoins = ((ResourceBar2)actor).getCoins();
            startIron = ((ResourceBar2)actor).getIron();
        }
    }

    @Override
    protected void update(float percent) {
        if (actor instanceof ResourceBar2) {
            ((ResourceBar2)actor).displayCoins(MathUtils.round(percent * (float)(targetCoins - startCoins)) + startCoins);
            ((ResourceBar2)actor).displayIron(MathUtils.round(percent * (float)(targetIron - startIron)) + startIron);
        }
    }

    @Override
    protected void end() {
        super.end();
        // Writing the exact targets here removes any rounding left from the last update.
        if (actor instanceof ResourceBar2) {
            ((ResourceBar2)actor).displayCoins(targetCoins);
            ((ResourceBar2)actor).displayIron(targetIron);
        }
    }

    public void setTargetCoins(int coins) {
        this.targetCoins = coins;
    }

    public void setTargetIron(int iron) {
        this.targetIron = iron;
    }

    public int getTargetCoins() {
        return targetCoins;
    }

    public int getTargetIron() {
        return targetIron;
    }
}
