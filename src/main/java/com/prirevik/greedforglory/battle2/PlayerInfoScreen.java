/*
 * Lays out a full-screen profile panel that shows LOADING, then sends a VisitVillageMessage for
 * userId. The response's player record goes to showPlayer on the render thread, and errors go to
 * ErrorResponseHandler. showPlayer fills the info label and rebuilds the action row from the
 * current player data. The block button calls it again after acting, so the row follows the new
 * state. Every action is a Runnable that button() wraps in a ChangeListener.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.VisitVillageMessage;
import com.prirevik.greedforglory.battle.VisitVillageResponseMessage;
import com.prirevik.greedforglory.game.barracks.KingdomMemberCommands;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;

/**
 * A player's profile, asked of the server (the player record a visit brings): name, level, glory
 * and kingdom; Visit opens the player's village. For another player: blocking and unblocking the
 * player's chat, an invite to the player's kingdom for one outside it, and the ruler's kick and
 * chat silence for a member of the ruler's kingdom (the kingdom id given, 0 for the player's own).
 */
public class PlayerInfoScreen extends GameScreen {

    final long userId;
    /**
     * In the ruler check, 0 stands for the viewing player's own kingdom. Any other value must
     * equal the player's kingdom id.
     */
    final long kingdomId;
    Label info;
    Table actions;

    public PlayerInfoScreen(CityBuilder cityBuilder, long userId, long kingdomId) {
        super(cityBuilder, "player-info");
        this.userId = userId;
        this.kingdomId = kingdomId;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table top = new Table();
        top.add(new Label(Localizer.getGenericText("PROFILE"), this.skin)).expandX().left().padLeft(UiScale.scale(10));
        // Close calls handleBack, the same path that back takes.
        top.add(button("CLOSE", this::handleBack)).right().pad(UiScale.scale(5));
        layout.add(top).expandX().fillX().top();
        layout.row();
        this.info = new Label(Localizer.getGenericText("LOADING"), this.skin);
        layout.add(this.info).expand().pad(UiScale.scale(10));
        layout.row();
        this.actions = new Table();
        layout.add(this.actions).pad(UiScale.scale(10));
        this.rootGroup.addActor(layout);
        VisitVillageMessage request = new VisitVillageMessage();
        request.playerId = this.userId;
        // The record is shown inside postRunnable, so the labels and buttons change on the render
        // thread.
        request.addHandler(VisitVillageResponseMessage.class, (connection, visit) -> Gdx.app.postRunnable(() -> showPlayer(visit.player)));
        request.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(this.cityBuilder, false));
        this.cityBuilder.getNetwork().send(request);
    }

    private TextButton button(String key, Runnable action) {
        TextButton button = new TextButton(Localizer.getGenericText(key), this.skin);
        // The text key is also used as the actor's name, so each button can be found by its key.
        button.setName(key);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        return button;
    }

    /** The player's details, and what may be done with the player. */
    void showPlayer(BattleActionMessage shown) {
        String text = Localizer.formatText("PLAYER_INFO_X", shown.name, shown.level, shown.trophies);
        // An empty kingdom name leaves out the kingdom line. clanName must not be null, since
        // isEmpty is called on it.
        this.info.setText(shown.clanName.isEmpty() ? text : text + "\n" + Localizer.formatText("KINGDOM_X", shown.clanName));
        // Old buttons are cleared first, so repeated calls rebuild the row instead of adding to
        // it.
        this.actions.clearChildren();
        this.actions.add(button("VISIT", () -> KingdomMemberCommands.enterKingdom(this.userId))).pad(UiScale.scale(5));
        Player player = this.cityBuilder.getPlayerData();
        // For the viewer's own profile, only Visit is offered.
        if (this.userId == player.getId()) {
            return;
        }
        // The blocked state is read once per build from the kingdomMembers map, keyed by user id,
        // and the button's lambda keeps that value.
        final boolean blocked = this.cityBuilder.getPlayerState().kingdomMembers.containsKey(this.userId);
        this.actions.add(button(blocked ? "UNBLOCK_CHAT" : "BLOCK_CHAT", () -> {
            if (blocked) {
                KingdomMemberCommands.removeKingdomMember(this.userId);
            } else {
                KingdomMemberCommands.acceptKingdomMember(this.userId);
            }
            // Rebuilding reads the map again, so the label follows whatever the command changed
            // there.
            showPlayer(shown);
        })).pad(UiScale.scale(5));
        // Kingdoms are compared by name. A null name for the viewer's kingdom never matches.
        boolean sameKingdom = player.getKingdomName() != null && player.getKingdomName().equals(shown.clanName);
        // Invite appears only when the viewer has a kingdom (id above 0) and the other player's
        // kingdom name is empty.
        if (player.getKingdomId() > 0 && shown.clanName.isEmpty()) {
            this.actions.add(button("INVITE", () -> KingdomMemberCommands.sendKingdomInvite(this.userId))).pad(UiScale.scale(5));
        }
        // Kick and silence need the same kingdom name, a kingdomId of 0 or the viewer's own, and
        // the viewer ranked RULER. For example, kingdomId 7 with the viewer in kingdom 7 passes,
        // while kingdomId 9 does not.
        if (sameKingdom && (this.kingdomId == 0 || this.kingdomId == player.getKingdomId()) && player.getKingdomRank() == KingdomRank.RULER) {
            this.actions.add(button("KICK", () -> KingdomMemberCommands.confirmKickFromKingdom(this.skin, this.userId))).pad(UiScale.scale(5));
            this.actions.add(button("CHAT_SILENCE", () -> KingdomMemberCommands.promptChatSilence(this.skin, this.userId))).pad(UiScale.scale(5));
        }
    }
}
