package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Used to reset the scroll pane on the research window's main screen when the user clicks the back button
 */
class PageResetListener extends ChangeListener {

    final ResearchWindow researchWindow;

    PageResetListener(ResearchWindow sWindow) {
        this.researchWindow = sWindow;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Scroll position 0 is the first page, so back is hidden, next is shown and the first page
        // indicator is lit again.
        this.researchWindow.unitScrollPane.setScrollPercentX(0.0F);
        this.researchWindow.backButton.setVisible(false);
        this.researchWindow.nextButton.setVisible(true);
        this.researchWindow.pageOnImage.setDrawable(this.researchWindow.pageOnDrawable);
        this.researchWindow.pageOffImage.setDrawable(this.researchWindow.pageOffDrawable);
    }
}
