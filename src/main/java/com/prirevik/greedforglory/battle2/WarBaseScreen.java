/*
 * Everything hangs on buildLayout. It adds a full-screen table to the inherited rootGroup, with a
 * header row of tab buttons and a close button above a content table that takes the rest of the
 * space. Only after that does it call buildContent, so content already sits in its cell when a
 * subclass fills it. Tab buttons lead to openTab, which builds the screen for the chosen tab and
 * hands it to the game's pushScreen in this screen's place; the close button goes through the
 * inherited handleBack.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.battle2.WarDetailScreen;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.GameEvent;

/**
 * A kingdom war screen: a header listing its tabs (the default one marked) with a close button,
 * and the content that the subclass builds for its war in buildContent. The subclass sets tabs and
 * defaultTabIndex, then calls initWidgets.
 */
public abstract class WarBaseScreen extends GameScreen {

    protected final CityBuilder game;
    protected final long warId;
    protected final long targetKingdomId;
    /**
     * This stays empty unless a subclass sets it, which leaves a header holding only the close
     * button.
     */
    protected WarTab[] tabs = new WarTab[0];
    /**
     * This is the index into tabs of the tab this screen shows: that button gets the orange style
     * and no listener. An index outside tabs highlights none and leaves every button active.
     */
    protected int defaultTabIndex;
    /**
     * Each buildLayout creates this right before buildContent; it is null before the first layout.
     */
    protected Table content;

    protected WarBaseScreen(CityBuilder game, String name, long warId, long targetKingdomId) {
        super(game, name);
        this.game = game;
        this.warId = warId;
        this.targetKingdomId = targetKingdomId;
    }

    /** Handles events of the given type while the screen exists. */
    protected <E extends GameEvent> void registerListener(Class<E> eventType, EventHandler<E> handler) {
        registerHandler(eventType, handler);
    }

    /** Builds the header and the content now, with the tabs and the war the subclass has set. */
    protected void initWidgets() {
        build();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table header = new Table();
        for (int i = 0; i < this.tabs.length; i++) {
            final WarTab tab = this.tabs[i];
            // The label's key is WAR_TAB_ plus the constant's name, for example WAR_TAB_DONATE.
            TextButton tabButton = new TextButton(Localizer.getGenericText("WAR_TAB_" + tab.name()), this.skin, i == this.defaultTabIndex ? "orange_button" : "default");
            tabButton.setName("tab-" + tab.name());
            // Only the other tabs react to clicks; the shown tab's button does nothing.
            if (i != this.defaultTabIndex) {
                tabButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        openTab(tab);
                    }
                });
            }
            header.add(tabButton).pad(UiScale.scale(5));
        }
        // An empty cell that expands horizontally pushes the close button to the right edge.
        header.add().expandX();
        TextButton close = new TextButton(Localizer.getGenericText("CLOSE"), this.skin);
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleBack();
            }
        });
        header.add(close).pad(UiScale.scale(5));
        // The header spans the full width at the top; the next row's content cell takes all the
        // height that is left.
        layout.add(header).expandX().fillX().top();
        layout.row();
        this.content = new Table();
        layout.add(this.content).expand().fill();
        // This runs after content is in the layout, so a subclass fills a table that already has
        // its place.
        buildContent();
        this.rootGroup.addActor(layout);
    }

    /** Shows the given tab of this war, with the same tabs, in this screen's place. */
    protected void openTab(WarTab tab) {
        WarBaseScreen next;
        // DONATE opens WarDonateScreen, REPLAYS and INFO both open WarReplaysScreen, and SUMMARY
        // and ATTACK fall through to WarDetailScreen; only WarDonateScreen is built without the
        // tabs array.
        switch (tab) {
            case DONATE:
                next = new WarDonateScreen(this.game, this.warId, this.targetKingdomId);
                break;
            case REPLAYS:
            case INFO:
                next = new WarReplaysScreen(this.game, this.warId, this.tabs);
                break;
            default:
                next = new WarDetailScreen(this.game, this.warId, this.targetKingdomId, this.tabs);
                break;
        }
        // With false, this screen is disposed once the next one is shown instead of being kept
        // beneath it, so tabs replace each other rather than piling up on the back stack.
        this.game.pushScreen(next, false);
    }

    /** Fills content for the screen's war; the base adds nothing. */
    protected void buildContent() {
    }
}
