/*
 * Builds a popup asking the player to update the game: a title, a wrapped message and an update
 * button. The update button reports true to whatever ConfirmListener setListener installed, while
 * the close button exits the application. On iOS the close button is disabled and hidden, so only
 * the update path remains.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;

public class UpdateGamePopup extends Popup implements Dismissable {
    ConfirmListener listener;

    public UpdateGamePopup(CityBuilder game, String title, Skin skin, String closeTexture, String message) {
        super(game, title, skin, closeTexture);
        
        Label labelTitle = new Label(title, skin, "popup-title");
        titleArea.add(labelTitle);
        
        Label labelMessage = new Label(message, skin, "diamond-upsale");
        labelMessage.setWrap(true);
        labelMessage.setAlignment(Align.center, Align.center);
        // Fixes the label width to 90% of the popup's preferred width so the wrapped message has a
        // set width to wrap against.
        bodyTable.add(labelMessage).width(getPrefWidth() * 0.9f).colspan(1);
        bodyTable.row();
        TextButton button = new TextButton(Localizer.getGenericText("UPDATE_GAME"), skin, "orange_button");
        bodyTable.add(button).padTop(30.0f);
        
        button.addListener(new UpdateButtonChangeListener(this));
        
        closeButton.addListener(new ExitButtonChangeListener(this));
        
        if(Gdx.app.getType() == ApplicationType.iOS) {
            closeButton.setDisabled(true);
            closeButton.setVisible(false);   
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
