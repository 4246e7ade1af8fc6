/*
 * Support panel with four help buttons: payment, account, connection and web forum. buildContent
 * lays them out in one column and gives each its own listener. Those listeners report through
 * trackSupportEvent, which adds the player's identity to every tracked event.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.util.ScreenScale;

public class HelpSupportPanel extends BasePanel {
    private Table table;

    public HelpSupportPanel(CityBuilder cityBuilder) {
        super(cityBuilder, "helpSupport");
        this.panelId = PanelType.HELP_SUPPORT.ordinal();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The window is hidden right after the base class shows it, so the panel starts out
        // invisible.
        this.window.setVisible(false);
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        // Table.pad takes top, left, bottom and right, so there are 20 scaled units on three sides
        // and no bottom padding.
        this.table = new Table().pad(ScreenScale.scaleX(20.0f), ScreenScale.scaleX(20.0f), 0.0f, ScreenScale.scaleX(20.0f));
        this.content.add(this.table);

        // All four buttons share one style; its third argument, the checked drawable, is left
        // null.
        TextButtonStyle buttonStyle = new TextButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), null, this.skin.getFont("myriad-30"));
        buttonStyle.fontColor = this.skin.getColor("info-dark-brown");

        TextButton paymentBtn = new TextButton(Localizer.getGenericText("HELP_PAYMENT"), buttonStyle);
        TextButton accountBtn = new TextButton(Localizer.getGenericText("HELP_ACCOUNT"), buttonStyle);
        TextButton connectionBtn = new TextButton(Localizer.getGenericText("HELP_CONNECTION"), buttonStyle);
        TextButton forumBtn = new TextButton(Localizer.getGenericText("HELP_WEB_FORUM"), buttonStyle);

        float padding = ScreenScale.scaleY(5.0f);
        // Only this first cell sets a width, a third of the screen; the other cells use fillX to
        // stretch to the same column width.
        this.table.add(paymentBtn).fillX().padBottom(padding).padTop(padding).width(GameScreen.getScreenWidth() / 3.0f);
        this.table.row();
        this.table.add(accountBtn).fillX().padBottom(padding).padTop(padding);
        this.table.row();
        this.table.add(connectionBtn).fillX().padBottom(padding).padTop(padding);
        this.table.row();
        this.table.add(forumBtn).fillX().padBottom(padding).padTop(padding);

        paymentBtn.addListener(new HelpPaymentListener(this));
        accountBtn.addListener(new HelpAccountListener(this));
        connectionBtn.addListener(new HelpConnectionListener(this));
        forumBtn.addListener(new HelpForumListener(this));
    }

    void trackSupportEvent(String eventName, String action) {
        // Sends the event name and action to the platform's event tracking, along with the
        // player's id as text, the player's name, the account user id and the region code.
        this.cityBuilder.getPlatformServices().trackEvent(eventName, action, Long.toString(this.cityBuilder.getPlayerData().getId()), this.cityBuilder.getPlayerData().getName(), this.cityBuilder.getAccountUserId(), this.cityBuilder.getPlayerData().getRegion().getCode());
    }
}
