/*
 * Shows one kingdom's members. The screen starts with an empty list: buildLayout sends a
 * member-list request whose answer is moved to the render thread and passed to showMembers, which
 * stores it in info, rebuilds the rows and then rebuilds the troop requests below. A kingdom
 * config event, while the screen is active, either hands over to the kingdom search or redraws
 * from the stored answer. Whether the kingdom is the player's own is judged from info, so the
 * ruler's actions, the leave and claim buttons and the requests all wait for the first answer.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.TroopDonateCard;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.TrainingUtil;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;
import java.util.EnumMap;
import java.util.Map;
import com.prirevik.greedforglory.battle.KingdomInfoMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersResponseMessage;
import com.prirevik.greedforglory.battle.PlayerRowMessage;
import com.prirevik.greedforglory.game.barracks.KingdomMemberCommands;
import com.prirevik.greedforglory.game.barracks.KingdomMessages;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;

/**
 * A kingdom and its members (the player's own for kingdom id 0): each member's row opens the
 * member's profile; in the player's own kingdom the ruler accepts those asking to join, kicks and
 * silences members, and the player leaves the kingdom or claims its throne. The member list
 * follows the server's answers; when the player is no longer in a kingdom, the kingdom search
 * takes this screen's place.
 */
public class KingdomScreen extends GameScreen {

    /**
     * The player id passed on to the kingdom search if the screen is replaced.
     */
    final long userId;
    /**
     * Zero means the player's own kingdom, whatever its id; any other value names a kingdom, and
     * only answers for that kingdom are shown.
     */
    final long kingdomId;
    Label title;
    /** The members of the last answer, one row each. */
    Table members;
    /** The troop requests of the kingdom chat. */
    Table requests;
    /** The kingdom's members as the server last sent them. */
    KingdomInfoMessage info;

    public KingdomScreen(CityBuilder cityBuilder, long userId, long kingdomId) {
        super(cityBuilder, "kingdom");
        this.userId = userId;
        this.kingdomId = kingdomId;
        this.registerHandler(SourceConfigEvent.class, event -> {
            if (event.getConfig() == Config.KINGDOM && isActive()) {
                // Only a screen for the player's own kingdom (id 0) gives way to the search when
                // the player's kingdom id drops to zero or below; a screen for a named kingdom
                // stays.
                if (this.kingdomId == 0 && this.cityBuilder.getPlayerData().getKingdomId() <= 0) {
                    this.cityBuilder.pushScreen(new KingdomSearchScreen(this.cityBuilder, this.userId, this.cityBuilder.getPlayerData().getLevel()), false);
                } else if (this.info != null) {
                    // The redraw reads the player's current kingdom and rank again, so the actions
                    // offered follow them; before any answer there is nothing to redraw.
                    showMembers(this.info);
                }
            }
        });
    }

    /** The player's kingdom for a member, else the kingdom search. */
    public static void open(CityBuilder cityBuilder) {
        Player player = cityBuilder.getPlayerData();
        // A kingdom id above zero means membership; zero or less opens the search.
        cityBuilder.pushScreen(player.getKingdomId() > 0 ? new KingdomScreen(cityBuilder, player.getId(), 0L)
                : new KingdomSearchScreen(cityBuilder, player.getId(), player.getLevel()), true);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table top = new Table();
        this.title = new Label(Localizer.getGenericText("KINGDOMS"), this.skin);
        top.add(this.title).expandX().left().padLeft(UiScale.scale(10));
        top.add(button("CLOSE", "default", this::handleBack)).right().pad(UiScale.scale(5));
        layout.add(top).expandX().fillX().top();
        layout.row();
        this.members = new Table();
        this.members.top();
        layout.add(new ScrollPane(this.members, this.skin)).expand().fill().pad(UiScale.scale(10));
        layout.row();
        this.requests = new Table();
        // The request list takes at most 40 percent of the screen height, and the members' pane
        // expands into the rest.
        layout.add(new ScrollPane(this.requests, this.skin)).expandX().fillX().maxHeight(getScreenHeight() * 0.4f).pad(UiScale.scale(10));
        this.rootGroup.addActor(layout);
        ListKingdomMembersMessage request = new ListKingdomMembersMessage();
        request.kingdomId = this.kingdomId;
        // Gdx.app.postRunnable makes showMembers run on the render thread, where scene2d actors
        // may be changed.
        request.addHandler(KingdomInfoMessage.class, (connection, kingdom) -> Gdx.app.postRunnable(() -> showMembers(kingdom)));
        request.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(this.cityBuilder, false));
        this.cityBuilder.getNetwork().send(request);
    }

    /**
     * Every button is named by its key; the member rows rename theirs with the member's id so that
     * each name is unique.
     */
    TextButton button(String key, String style, Runnable action) {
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

    /**
     * The kingdom chat's troop requests under the members of the player's own kingdom: another
     * member's request with room left offers each troop type the player has, to donate one at a
     * time; the player's own request shows how far it is filled.
     */
    public void showRequests() {
        // Cleared first because every showMembers call rebuilds the list; for another kingdom's
        // screen the area stays empty.
        this.requests.clearChildren();
        if (!isOwnKingdom()) {
            return;
        }
        World world = this.cityBuilder.getMainScreen().getWorld();
        for (ChatMessage chat : this.cityBuilder.getKingdomChat()) {
            // Each request shows as sender, text and filled housing space over the maximum, for
            // example 5/20.
            this.requests.add(new Label(chat.senderName + ": " + chat.message + " " + chat.usedHousingSpace + "/" + chat.maxHousingSpace, this.skin))
                    .left().pad(UiScale.scale(3));
            this.requests.row();
            // The player's own request and full requests get only their line; at 20/20 no donation
            // cards appear.
            if (chat.senderId == this.cityBuilder.getPlayerData().getId() || chat.usedHousingSpace >= chat.maxHousingSpace) {
                continue;
            }
            // The troops of the war camps (not the castle's, the builders or the villagers).
            Map<UnitType, Integer> owned = new EnumMap<>(UnitType.class);
            for (Unit unit : world.getUnits()) {
                Building2 home = world.getBuildingById(unit.getOwnerId());
                if (home != null && home.getBuildingType() == BuildingType.WAR_CAMP) {
                    // merge stores 1 for the first unit of a type and adds 1 for each further one;
                    // EnumMap iteration then follows UnitType's declaration order, so the cards do
                    // too.
                    owned.merge(unit.getType(), 1, Integer::sum);
                }
            }
            Table cards = new Table();
            for (Map.Entry<UnitType, Integer> entry : owned.entrySet()) {
                // The callback reports success: a failed send returns false and changes nothing,
                // while a sent troop adds its housing space to the request's used space, which the
                // full check above counts on the next rebuild.
                TroopDonateCard card = new TroopDonateCard(this.skin, entry.getKey(), troop -> {
                    if (!TrainingUtil.trySendUnit(chat.id, troop, chat)) {
                        return false;
                    }
                    chat.usedHousingSpace += UnitStats.getHousingSpace(troop);
                    return true;
                });
                // The name joins the request id and the troop type, so each card is unique across
                // all requests.
                card.setName("donate-" + chat.id + "-" + entry.getKey().name());
                card.setTarget(chat);
                card.setDonatesLeft(entry.getValue());
                cards.add(card).pad(UiScale.scale(3));
            }
            this.requests.add(cards).left();
            this.requests.row();
        }
    }

    /** Whether this screen shows the player's own kingdom. */
    boolean isOwnKingdom() {
        // Compares the answered kingdom id with the player's current one, so it is false before
        // the first answer and after the player changes kingdom.
        return this.info != null && this.info.kingdomId == this.cityBuilder.getPlayerData().getKingdomId();
    }

    /** The kingdom's members, with what the player may do with each. */
    public void showMembers(KingdomInfoMessage kingdom) {
        // A screen for a named kingdom drops answers for other kingdoms; the own-kingdom screen
        // (id 0) accepts any answer.
        if (this.kingdomId != 0 && kingdom.kingdomId != this.kingdomId) {
            return;
        }
        this.info = kingdom;
        this.title.setText(Localizer.formatText("KINGDOM_X", kingdom.name));
        this.members.clearChildren();
        Player player = this.cityBuilder.getPlayerData();
        // isOwnKingdom reads info, so info must be stored above before this check; ruler rights
        // need both the own kingdom and the RULER rank.
        boolean ruler = isOwnKingdom() && player.getKingdomRank() == KingdomRank.RULER;
        for (ListKingdomMembersResponseMessage row : kingdom.members) {
            PlayerRowMessage member = row.member;
            this.members.add(new Label(Localizer.formatText("KINGDOM_MEMBER_ROW", member.name, member.level, member.trophies,
                    Localizer.getGenericText("RANK_" + member.rank.name())), this.skin)).expandX().left().pad(UiScale.scale(3));
            TextButton profile = button("PROFILE", "default", () -> this.cityBuilder.pushScreen(new PlayerInfoScreen(this.cityBuilder, member.userId, kingdom.kingdomId), true));
            profile.setName("profile-" + member.userId);
            this.members.add(profile).pad(UiScale.scale(3));
            boolean other = member.userId != player.getId();
            // A member with rank NONE is asking to join and gets Accept, even if that member is
            // the player; every other member except the player gets Kick.
            if (ruler && member.rank == KingdomRank.NONE) {
                TextButton accept = button("ACCEPT", "orange_button", () -> KingdomMessages.sendKingdomSelect(kingdom.kingdomId, member.userId));
                accept.setName("accept-" + member.userId);
                this.members.add(accept).pad(UiScale.scale(3));
            } else if (ruler && other) {
                TextButton kick = button("KICK", "default", () -> KingdomMemberCommands.confirmKickFromKingdom(this.skin, member.userId));
                kick.setName("kick-" + member.userId);
                this.members.add(kick).pad(UiScale.scale(3));
            } else {
                // An empty cell keeps the third column aligned in rows that have neither Accept
                // nor Kick.
                this.members.add();
            }
            // Silence is offered to every other member, including those waiting to be accepted.
            if (ruler && other) {
                this.members.add(button("CHAT_SILENCE", "default", () -> KingdomMemberCommands.promptChatSilence(this.skin, member.userId))).pad(UiScale.scale(3));
            }
            this.members.row();
        }
        if (isOwnKingdom()) {
            Table actions = new Table();
            actions.add(button("LEAVE_KINGDOM", "default", LeagueUtils::openKingdomScreen)).pad(UiScale.scale(5));
            if (player.getKingdomRank() != KingdomRank.RULER) {
                actions.add(button("CLAIM_THRONE", "orange_button", LeagueUtils::openLeagueScreen)).pad(UiScale.scale(5));
            }
            // Four columns span the label, profile, action and silence cells.
            this.members.add(actions).colspan(4).pad(UiScale.scale(10));
        }
        // The requests are rebuilt after every member redraw, because whether they show depends on
        // the info just stored.
        showRequests();
    }
}
