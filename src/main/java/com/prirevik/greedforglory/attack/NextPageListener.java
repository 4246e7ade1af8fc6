/*
 * Works directly on the research window's fields to show the carousel's last page: it scrolls to
 * the far right, shows back and hides next.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Moves the research window's unit carousel to its second page when the next button is pressed:
 * the mirror of PageResetListener.
 */
class NextPageListener extends ChangeListener {

    final ResearchWindow researchWindow;

    NextPageListener(ResearchWindow researchWindow) {
        this.researchWindow = researchWindow;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.researchWindow.unitScrollPane.setScrollPercentX(1.0F);
        this.researchWindow.backButton.setVisible(true);
        this.researchWindow.nextButton.setVisible(false);
        // The two page dots swap drawables, with pageOnImage taking the off drawable, so the
        // second dot now shows as current.
        this.researchWindow.pageOnImage.setDrawable(this.researchWindow.pageOffDrawable);
        this.researchWindow.pageOffImage.setDrawable(this.researchWindow.pageOnDrawable);
    }
}
