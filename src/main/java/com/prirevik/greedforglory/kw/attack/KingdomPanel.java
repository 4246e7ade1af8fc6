/*
 * Shows the local player's avatar, kingdom text and a kingdom button in one row. The constructor
 * only stores the skin and the game. init must run before either update, because it creates the
 * avatar, label and button and then fills them from the player record. Calling init again discards
 * the old children and rebuilds the row, which is how its text picks up a new language. Either
 * update can be called later on its own to refresh just the avatar or just the kingdom part.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.AvatarModelView;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle2.KingdomScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * The home screen's kingdom panel: the player's avatar beside the player's kingdom (its name and
 * flag), or Find a Kingdom for a player outside one; its button opens the kingdom, or the kingdom
 * search.
 */
public class KingdomPanel extends Table {
    private final Skin skin;
    private final CityBuilder cityBuilder;
    /**
     * These three widgets are created by init and stay null until it runs.
     */
    private AvatarModelView avatar;
    private Label kingdomLabel;
    private TextButton button;

    public KingdomPanel(Skin skin, CityBuilder cityBuilder) {
        this.skin = skin;
        this.cityBuilder = cityBuilder;
        this.setName("kingdom-panel");
    }

    /** Builds the panel in the current language, showing the player as the record has it now. */
    public void init() {
        this.clearChildren();
        this.avatar = new AvatarModelView(this.skin);
        this.kingdomLabel = new Label("", this.skin);
        this.button = new TextButton("", this.skin);
        // The listener is the same for members and non-members; only the caption set in update
        // differs between them.
        this.button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                KingdomScreen.open(KingdomPanel.this.cityBuilder);
            }
        });
        // The avatar is a fixed square of 48 scaled units; the label and button follow with 5-unit
        // gaps.
        this.add(this.avatar).size(UiScale.scale(48f));
        this.add(this.kingdomLabel).padLeft(UiScale.scale(5f));
        this.add(this.button).padLeft(UiScale.scale(5f));
        Player player = this.cityBuilder.getPlayerData();
        this.update(player.getAppearance());
        this.update(player.getKingdomFlag(), player.getKingdomId());
    }

    /** Shows the player's avatar. */
    public void update(AvatarAppearance appearance) {
        this.avatar.setAppearance(appearance, true);
    }

    /** Shows the player's kingdom and its flag (kingdom id 0: none); the button opens it or the search. */
    public void update(BattleCounter flag, long kingdomId) {
        // Any id above zero counts as membership; zero or a negative id leaves the kingdom text
        // empty.
        boolean member = kingdomId > 0;
        // The name is read from the stored player record rather than passed in; a null name is
        // shown as empty.
        String name = this.cityBuilder.getPlayerData().getKingdomName();
        String text = member ? Localizer.formatText("KINGDOM_X", name == null ? "" : name) : "";
        // The flag part is appended only for a member whose flag value is non-empty. The text then
        // reads as the kingdom text, ", ", then the formatted flag.
        if (member && flag != null && !flag.value.isEmpty()) {
            text += ", " + Localizer.formatText("KINGDOM_FLAG_X", flag.value);
        }
        this.kingdomLabel.setText(text);
        this.button.setText(Localizer.getGenericText(member ? "KINGDOMS" : "FIND_KINGDOM"));
        // Packing resizes the table to fit the new label and button text.
        this.pack();
    }
}
