/*
 * Builds a popup sized to 80% of the screen width and 90% of its height. A title runs across the
 * top, the event image sits on the left, and a heading, wrapped body text and an action button are
 * stacked on the right. The button shows event.buttonText, and its presses go only to the caller's
 * ChangeListener. The dialog itself adds no handler that closes it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.EventMessage;

public class EventPromptDialog extends PopupWindow {
    public EventPromptDialog(CityBuilder city, String title, AssetManager2 skin, String buttonText, EventMessage event, ChangeListener listener) {
        super(skin, Gdx.graphics.getWidth() * 0.8f, Gdx.graphics.getHeight() * 0.9f, "eventprompt");

        CostLabel header = new CostLabel(skin, LabelEffect.PB_SHADOW, title);
        header.setFontSize(30);


        titleTable.add(header).expand().fill().padLeft(UiScale.scale(80)).padRight(UiScale.scale(80));

        Image eventImage;
        // fall back to a placeholder when the event image is missing
        try {
            eventImage = new Image(skin, event.imagePath);
        } catch (GdxRuntimeException e) {
            // The Image constructor throws GdxRuntimeException when the skin has no drawable named
            // event.imagePath. The placeholder lookup sits outside the try, so if the placeholder
            // is missing as well, the exception reaches the caller.
            eventImage = new Image(skin, "events/events_placeholder");
        }
        eventImage.setScaling(Scaling.fit);
        // The image column is 15% of the screen width and fills the row's height. Its padding is
        // 20 scaled pixels on top and bottom, 10 on the left and none on the right, so it sits
        // against the right-hand side.
        contentTable.add(eventImage).pad(UiScale.scale(20),UiScale.scale(10),UiScale.scale(20),0).width(Gdx.graphics.getWidth() * 0.15f).expandY().fillY();

        Table rightSide = new Table();
        CostLabel heading = new CostLabel(skin, LabelEffect.PB_SHADOW, event.heading);
        heading.setFontSize(30);

        // Turns each two-character backslash-n sequence into a real line break. For example,
        // "a\\nb" becomes two lines, "a" and "b". This writes back into the EventMessage object,
        // so the caller's event is changed. A second pass finds nothing left to replace.
        event.body = event.body.replace("\\n","\n");

        CostLabel body = new CostLabel(skin, LabelEffect.MYRIAD, event.body);
        // Wrapping needs a width, which this label gets from the fill and expand settings of its
        // cell below.
        body.setWrap(true);
        body.setAlignment(Align.left, Align.top);
        body.setColor(skin.getColor("black"));
        body.setFontSize(30);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("buttons/button_orange_w257");
        buttonStyle.down = skin.getDrawable("buttons/button_orange_w257_down");
        buttonStyle.font = skin.getFont("pb-shadow-30");
        buttonStyle.fontColor = skin.getColor("white");

        TextButton actionButton = new TextButton(event.buttonText, buttonStyle);
        actionButton.addListener(listener);

        // The heading row has a fixed height of 30 scaled pixels, and the body row below it takes
        // the rest of the height.
        rightSide.add(heading).padTop(UiScale.scale(20)).padBottom(UiScale.scale(5)).height(UiScale.scale(30)).fill().expandX();
        rightSide.row();
        rightSide.add(body).top().left().fill().expand();
        rightSide.row();
        rightSide.add(actionButton).padTop(UiScale.scale(10)).right().expandX();

        // The right side takes all the space the image column leaves.
        contentTable.add(rightSide).padBottom(UiScale.scale(20)).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).expand().fill();
    }
}
