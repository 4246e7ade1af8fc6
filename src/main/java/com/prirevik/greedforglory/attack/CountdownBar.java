/*
 * Drives a ProgressFill and a text label from the wall clock. start records an end time, and act
 * works out the time left each frame, so the count stays right even when frames are slow. When the
 * time runs out, act calls reset, which shows the label again.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * A bar that counts a duration down for a number of equal steps (such as units in training):
 * the fill shows the current step's progress and the text the total time left. While it is not
 * running it shows its label instead.
 */
public class CountdownBar extends Stack {
    private final ProgressFill bar;
    private final Label textLabel;
    private String label = "";
    private long duration;
    private int steps = 1;
    private long endTime;
    private boolean running;

    public CountdownBar(Skin skin, String backgroundRegion, String fillRegion, long durationMs) {
        this.duration = durationMs;
        bar = new ProgressFill(skin.getDrawable(backgroundRegion), skin.getDrawable(fillRegion), false);
        textLabel = new Label("", skin, "train-time");
        add(bar);
        Table textTable = new Table();
        textTable.add(textLabel);
        add(textTable);
        textLabel.setText(label);
    }

    /** The text shown while the bar is not counting down. */
    public void setLabel(String label) {
        this.label = label;
        if (!running) {
            textLabel.setText(label);
        }
    }

    /** Counts the duration down in one step. */
    public void start(long durationMs) {
        start(durationMs, 1);
    }

    /** Counts the duration down in the given number of equal steps. */
    public void start(long durationMs, int steps) {
        this.duration = durationMs;
        // At least one step keeps the division in act from dividing by zero.
        this.steps = Math.max(1, steps);
        this.endTime = System.currentTimeMillis() + durationMs;
        this.running = true;
    }

    /** Stops counting and shows the label. */
    public void reset() {
        running = false;
        bar.setFraction(0f);
        textLabel.setText(label);
    }

    /** The time left, in milliseconds; 0 when not running. */
    public long getRemaining() {
        return running ? Math.max(0L, endTime - System.currentTimeMillis()) : 0L;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (running) {
            long remaining = getRemaining();
            // Example: 60000 ms in 3 steps gives 20000 ms steps; with 45000 ms left, 5000 ms
            // remain of the current step and the fill is 0.75. At an exact step boundary the
            // remainder is 0 and the fill shows full.
            long step = duration / steps;
            // A duration shorter than the step count gives a zero step, and the fill then stays
            // where it was.
            if (step > 0) {
                long stepRemaining = remaining % step;
                bar.setFraction(1f - (float) stepRemaining / step);
            }
            textLabel.setText(Localizer.formatDuration(remaining, 2));
            // At zero the reset runs in the same frame, so the label replaces the zero time before
            // it is drawn.
            if (remaining == 0L) {
                reset();
            }
        }
    }
}
