/*
 * Helps a player who is outside a kingdom find one. Three requests (search by text, recommended
 * and top) each get an answer handler that moves the kingdom rows to the render thread and into
 * showKingdoms, which replaces the list, plus a shared error handler added in send. The
 * recommended list is requested once when the layout is built. A kingdom config event, while the
 * screen is active and once the player's kingdom id is above zero, replaces this screen with the
 * player's own kingdom screen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.KingdomRowMessage;
import com.prirevik.greedforglory.battle.ListRecKingdomsResponseMessage;
import com.prirevik.greedforglory.battle.ListRecommendedKingdomsMessage;
import com.prirevik.greedforglory.battle.ListTopKingdomsMessage;
import com.prirevik.greedforglory.battle.ListTopKingdomsResponseMessage;
import com.prirevik.greedforglory.battle.SearchKingdomsMessage;
import com.prirevik.greedforglory.battle.SearchKingdomsResponseMessage;
import com.prirevik.greedforglory.game.barracks.KingdomMessages;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.grunt.core.GruntMessage;

import java.util.List;

/**
 * Finding a kingdom, for a player outside one: a search by name, the kingdoms recommended for the
 * player and the top kingdoms, each with Join. Once the server has the player in a kingdom, its
 * kingdom screen takes this one's place.
 */
public class KingdomSearchScreen extends GameScreen {

    /**
     * The player id sent with each Join and passed to the kingdom screen that replaces this one.
     */
    final long userId;
    TextField searchField;
    /** The kingdoms of the last answer, one row each. */
    Table list;

    public KingdomSearchScreen(CityBuilder cityBuilder, long userId, int level) {
        super(cityBuilder, "kingdom-search");
        // The recommended kingdoms are the server's pick for the player, level and glory alike.
        this.userId = userId;
        // Joining takes effect on screen only when a kingdom config event reports a kingdom id
        // above zero, not when Join is tapped.
        this.registerHandler(SourceConfigEvent.class, event -> {
            if (event.getConfig() == Config.KINGDOM && isActive() && this.cityBuilder.getPlayerData().getKingdomId() > 0) {
                this.cityBuilder.pushScreen(new KingdomScreen(this.cityBuilder, this.userId, 0L), false);
            }
        });
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table top = new Table();
        top.add(new Label(Localizer.getGenericText("KINGDOMS"), this.skin)).expandX().left().padLeft(UiScale.scale(10));
        top.add(button("CLOSE", "default", this::handleBack)).right().pad(UiScale.scale(5));
        layout.add(top).expandX().fillX().top();
        layout.row();
        Table search = new Table();
        this.searchField = new TextField("", this.skin);
        this.searchField.setName("kingdom-search-field");
        // The search field is 30 percent of the screen width.
        search.add(this.searchField).width(getScreenWidth() * 0.3f).pad(UiScale.scale(5));
        // The field's text is read when the button is tapped, not when the button is built.
        search.add(button("KINGDOM_SEARCH", "orange_button", () -> search(this.searchField.getText()))).pad(UiScale.scale(5));
        search.add(button("KINGDOM_RECOMMENDED", "default", this::listRecommended)).pad(UiScale.scale(5));
        search.add(button("KINGDOM_TOP", "default", this::listTop)).pad(UiScale.scale(5));
        layout.add(search);
        layout.row();
        this.list = new Table();
        this.list.top();
        layout.add(new ScrollPane(this.list, this.skin)).expand().fill().pad(UiScale.scale(10));
        this.rootGroup.addActor(layout);
        // The first answer fills the list; until it arrives the list is empty.
        this.listRecommended();
    }

    /**
     * Every button is named by its key; Join buttons are renamed with the kingdom id so each stays
     * unique.
     */
    private TextButton button(String key, String style, Runnable action) {
        TextButton button = new TextButton(Localizer.getGenericText(key), this.skin, style);
        button.setName(key);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        return button;
    }

    /** The kingdoms whose name holds the text. */
    void search(String text) {
        SearchKingdomsMessage request = new SearchKingdomsMessage();
        // Surrounding spaces are removed, so "  north " is sent as "north".
        request.query = text.trim();
        // Gdx.app.postRunnable makes showKingdoms run on the render thread, where the list's
        // actors may be changed.
        request.addHandler(SearchKingdomsResponseMessage.class, (connection, found) -> Gdx.app.postRunnable(() -> showKingdoms(found.kingdoms)));
        send(request);
    }

    /** The kingdoms the server recommends to the player. */
    void listRecommended() {
        ListRecommendedKingdomsMessage request = new ListRecommendedKingdomsMessage();
        request.addHandler(ListRecKingdomsResponseMessage.class, (connection, found) -> Gdx.app.postRunnable(() -> showKingdoms(found.kingdoms)));
        send(request);
    }

    /** The kingdoms with the most glory. */
    void listTop() {
        ListTopKingdomsMessage request = new ListTopKingdomsMessage();
        request.addHandler(ListTopKingdomsResponseMessage.class, (connection, found) -> Gdx.app.postRunnable(() -> showKingdoms(found.kingdoms)));
        send(request);
    }

    /**
     * Every request gets the same error handler here, in addition to its own answer handler,
     * before it is sent.
     */
    private void send(GruntMessage request) {
        request.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(this.cityBuilder, false));
        this.cityBuilder.getNetwork().send(request);
    }

    /** One row per kingdom: its name, members and the glory to join, and Join. */
    void showKingdoms(List<KingdomRowMessage> kingdoms) {
        // All three kinds of answer share this method, and each one replaces the rows, so the list
        // shows whichever answer arrived last.
        this.list.clearChildren();
        if (kingdoms.isEmpty()) {
            // For an empty answer only this label is added, because the loop below then adds
            // nothing.
            this.list.add(new Label(Localizer.getGenericText("NO_KINGDOMS"), this.skin));
        }
        for (KingdomRowMessage kingdom : kingdoms) {
            this.list.add(new Label(Localizer.formatText("KINGDOM_ROW", kingdom.name, kingdom.memberCount, kingdom.requiredTrophies), this.skin))
                    .expandX().left().pad(UiScale.scale(5));
            // Join only sends the switch request for the player and this kingdom; the screen
            // changes later, through the config handler.
            TextButton join = button("JOIN", "orange_button", () -> KingdomMessages.sendKingdomSwitch(this.userId, kingdom.kingdomId));
            join.setName("join-" + kingdom.kingdomId);
            this.list.add(join).pad(UiScale.scale(5));
            this.list.row();
        }
    }
}
