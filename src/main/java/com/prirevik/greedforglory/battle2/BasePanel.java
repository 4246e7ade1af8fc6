/*
 * Builds a full-screen panel as a title row over a stacked body, where the framed window sits
 * under the content table. The title comes from the PanelType whose ordinal is panelId, so
 * subclasses must set panelId before buildLayout runs. buildLayout creates window and content
 * first and only then calls buildContent, so overrides can rely on both tables. show only runs
 * onShow, which makes the window visible again each time the panel appears.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * A full-screen panel over the village: a title row with the panel's title and a close button,
 * and under it the body, where the content table stands over a framed window. Subclasses fill the
 * content in buildContent; the close button and the back key return to the screen under the panel.
 */
public abstract class BasePanel extends GameScreen {
    /** Which panel this is: the ordinal of its PanelType, whose name is the title's text key. */
    protected int panelId;
    /** The frame behind the content; shown each time the panel is shown. */
    protected Table window;
    /** The panel's own widgets, over the window. */
    protected Table content;

    public BasePanel(CityBuilder cityBuilder, String name) {
        super(cityBuilder, name);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        this.rootGroup.addActor(layout);

        // panelId indexes PanelType.values(); a value outside its range throws here.
        Label title = new Label(Localizer.getGenericText(PanelType.values()[this.panelId].name()), this.skin, "screen-title");
        Button closeButton = new Button(this.skin, "popup_close");
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Pops the panel, so the screen beneath it becomes current again.
                cityBuilder.popScreen();
            }
        });
        layout.add(title).expandX().padTop(UiScale.scale(10.0f));
        layout.add(closeButton).top().right().pad(UiScale.scale(10.0f));
        layout.row();

        this.window = new Table();
        this.window.setBackground(this.skin.getDrawable("popup/prompt"));
        this.content = new Table();
        Stack body = new Stack();
        body.add(this.window);
        body.add(this.content);
        layout.add(body).colspan(2).expand().fill().pad(UiScale.scale(20.0f));
        // Called last so the content table already exists and sits in the stack when subclasses
        // fill it.
        this.buildContent();
    }

    /** Fills the content table; subclasses call super first, which empties it. */
    protected void buildContent() {
        this.content.clearChildren();
        this.content.top();
    }

    @Override
    public void show() {
        // Showing only hands off to onShow, which subclasses override to add their own per-show
        // work.
        this.onShow();
    }

    /** Runs each time the panel is shown: shows the window behind the content. */
    public void onShow() {
        this.window.setVisible(true);
    }

    /** Clears the screen to the panel's dark background; the stage draws the panel over it. */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0862f, 0.0549f, 0.03921f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }
}
