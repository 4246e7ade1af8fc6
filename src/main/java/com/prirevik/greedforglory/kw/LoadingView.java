/*
 * Draws a centred title and status label on a scene2d stage over a dark clear colour, using
 * libGDX's default bitmap font. The caller updates the status text during start-up. Once login
 * data arrives, showPlayer replaces the title and status with the player's resources and village
 * counts. The stage and font are created here and freed in dispose.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.BootDataMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;

/** The view shown while the game connects, logs in and loads the player's data. */
public class LoadingView extends ScreenAdapter {
    private final BitmapFont font = new BitmapFont();
    private final Stage stage = new Stage(new ScreenViewport());
    private final Label title;
    private final Label status;

    public LoadingView() {
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        title = new Label("Greed for Glory", style);
        status = new Label("", style);
        Table table = new Table();
        table.setFillParent(true);
        table.add(title).padBottom(20).row();
        table.add(status);
        stage.addActor(table);
    }

    public void setStatus(String text) {
        status.setText(text);
        // Every status is also written to the app log under the LoadingView tag.
        Gdx.app.log("LoadingView", text);
    }

    /** Shows the player and the village the login received. */
    public void showPlayer(BootDataMessage boot) {
        BattleActionMessage user = boot.user;
        WorldDataMessage world = boot.world;
        title.setText("Welcome, " + user.name);
        // The newline puts the village counts, the sizes of the world's building, obstacle and
        // unit lists, on a second line below the resources.
        setStatus("Gold " + user.gold + "   Iron " + user.food + "   Diamonds " + user.diamonds + "\n"
                + "Village: " + world.buildings.size() + " buildings, " + world.obstacles.size() + " obstacles, "
                + world.units.size() + " units");
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1f, 0.12f, 0.1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so the table stays in the middle after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
        font.dispose();
    }
}
