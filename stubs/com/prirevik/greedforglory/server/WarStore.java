/*
 * Part of the stand-in for the game's server (see StandInServer), which is not part of this
 * project. It keeps in memory the kingdom chat's troop requests and each kingdom's war. A player's
 * troop request (RequestTroops1) goes into the chat (Chat1), and a made-up member of the kingdom
 * donates one knight to it a moment later (TroopsDonated1 and the request's new Chat1); each
 * kingdom's chat holds a made-up member's request, which the player's donations (DonateTroop1)
 * fill. A war found by the ruler (StartKingdomWar1) or asked for by a member (RequestWar1) is
 * prepared for a while (WarUpdate1 with war id -1 and the end of the preparation), then runs
 * (WarUpdate1 with its id) against another kingdom; its summary (WarSummary1) lists both
 * kingdoms' members with their war troops and morale donations, which DonateMorale1 counts. It
 * does not replay the game's rules.
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.DonateMoraleMessage;
import com.prirevik.greedforglory.battle.DonateTroopMessage;
import com.prirevik.greedforglory.battle.GetWarSummaryMessage;
import com.prirevik.greedforglory.battle.KingdomWarRequest;
import com.prirevik.greedforglory.battle.KingdomWarSummaryMessage;
import com.prirevik.greedforglory.battle.PlayerRowMessage;
import com.prirevik.greedforglory.battle.PlayerWarSummaryMessage;
import com.prirevik.greedforglory.battle.RequestTroopsMessage;
import com.prirevik.greedforglory.battle.RequestWarMessage;
import com.prirevik.greedforglory.battle.TroopsDonatedMessage;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.WarSummaryMessage;
import com.prirevik.greedforglory.battle.WarUpdateMessage;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.net.client.Connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WarStore {
    /** How long a war is prepared, in ms: the system property, else a minute. */
    static final String PREPARATION = "greedforglory.warPreparationMillis";
    /** The troops each member may give to a war. */
    private static final int WAR_TROOPS = 10;
    /** The donations a member of a war may receive. */
    private static final int DONATION_LIMIT = 16;
    /** The housing space of a knight, the troop the made-up members give. */
    private static final int KNIGHT_SPACE = 1;

    /** A kingdom's war: its id (-1 while prepared), its opponent and each member's summary. */
    static final class War {
        long id = -1;
        long prepEndTime;
        long opponentId;
        final Map<Long, PlayerWarSummaryMessage> players = new LinkedHashMap<>();
        final Map<Long, PlayerWarSummaryMessage> opponents = new LinkedHashMap<>();
    }

    private final KingdomStore kingdoms;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "stand-in-war");
        thread.setDaemon(true);
        return thread;
    });
    /** The chat's troop requests of each kingdom, by the request's id. */
    private final Map<Long, Map<Long, ChatMessage>> chats = new HashMap<>();
    private final Map<Long, War> wars = new HashMap<>();
    private long nextId = 1_000_000L;

    public WarStore(KingdomStore kingdoms) {
        this.kingdoms = kingdoms;
    }

    /** Whether the request is one of the troop or war requests this store answers. */
    public static boolean answers(GruntMessage request) {
        return request instanceof RequestTroopsMessage || request instanceof DonateTroopMessage
                || request instanceof KingdomWarRequest || request instanceof RequestWarMessage
                || request instanceof GetWarSummaryMessage || request instanceof DonateMoraleMessage;
    }

    /** Answers a troop or war request of the player, now and, for some, a little later. */
    public synchronized void answer(Connection connection, GruntMessage request, PlayerStore player) {
        // A connection that has not logged in has no kingdom.
        long kingdomId = player == null ? 0 : kingdoms.kingdomIdOf(player.getUser().userId);
        if (request instanceof GetWarSummaryMessage) {
            connection.reply(request, summary(kingdomId));
        } else if (kingdomId <= 0) {
            return;
        } else if (request instanceof RequestTroopsMessage) {
            requestTroops(connection, (RequestTroopsMessage) request, player, kingdomId);
        } else if (request instanceof DonateTroopMessage) {
            DonateTroopMessage donation = (DonateTroopMessage) request;
            ChatMessage chat = chatOf(kingdomId).get(donation.conversationId);
            if (chat != null && chat.usedHousingSpace < chat.maxHousingSpace) {
                chat.usedHousingSpace += donation.troop.count;
                player.removeUnit(donation.troop.instanceId);
                connection.reply(request, chat);
            }
        } else if (request instanceof DonateMoraleMessage) {
            War war = wars.get(kingdomId);
            PlayerWarSummaryMessage receiver = war == null ? null : war.players.get(((DonateMoraleMessage) request).playerId);
            PlayerWarSummaryMessage giver = war == null ? null : war.players.get(player.getUser().userId);
            if (receiver != null && giver != null && receiver.donateCount < DONATION_LIMIT && giver.troopCount > 0) {
                receiver.donateCount++;
                giver.troopCount--;
            }
        } else if (!wars.containsKey(kingdomId)) {
            // A war found by the ruler, or asked for by a member (the made-up ruler agrees).
            startWar(connection, request, kingdomId);
        }
    }

    /** The chat of the player's kingdom, sent with its member list. */
    public synchronized List<ChatMessage> chat(PlayerStore player) {
        long kingdomId = kingdoms.kingdomIdOf(player.getUser().userId);
        return kingdomId <= 0 ? new ArrayList<>() : new ArrayList<>(chatOf(kingdomId).values());
    }

    /** The player's war state: the war of the player's kingdom, or none. */
    public synchronized WarUpdateMessage stateOf(PlayerStore player) {
        War war = wars.get(kingdoms.kingdomIdOf(player.getUser().userId));
        WarUpdateMessage update = new WarUpdateMessage();
        if (war != null) {
            update.warId = war.id;
            update.prepEndTime = war.prepEndTime;
            PlayerWarSummaryMessage own = war.players.get(player.getUser().userId);
            update.troopsAvailable = own != null ? own.troopCount : 0;
        }
        return update;
    }

    /** A kingdom's chat, holding a made-up member's troop request to begin with. */
    private Map<Long, ChatMessage> chatOf(long kingdomId) {
        return chats.computeIfAbsent(kingdomId, id -> {
            Map<Long, ChatMessage> chat = new LinkedHashMap<>();
            for (PlayerRowMessage member : kingdoms.membersOf(id)) {
                ChatMessage request = new ChatMessage();
                request.id = nextId++;
                request.senderId = member.userId;
                request.senderName = member.name;
                request.message = "Troops please!";
                request.maxHousingSpace = 10;
                chat.put(request.id, request);
                break;
            }
            return chat;
        });
    }

    private void requestTroops(Connection connection, RequestTroopsMessage request, PlayerStore player, long kingdomId) {
        ActionMessage castle = player.findBuilding(BuildingType.KINGDOM_CASTLE);
        if (castle == null) {
            return;
        }
        BattleActionMessage user = player.getUser();
        ChatMessage chat = new ChatMessage();
        chat.id = nextId++;
        chat.senderId = user.userId;
        chat.senderName = user.name;
        chat.message = request.message;
        // The castle's capacity at its level (a repair done in this run is not kept here).
        chat.maxHousingSpace = 5 + 5 * Math.max(1, castle.level);
        chatOf(kingdomId).put(chat.id, chat);
        connection.reply(request, chat);
        // A member of the kingdom gives a knight a moment later.
        PlayerRowMessage donor = kingdoms.membersOf(kingdomId).get(0);
        later.schedule(() -> {
            synchronized (this) {
                UnitDataMessage knight = player.addCastleUnit(UnitType.KNIGHT);
                chat.usedHousingSpace += KNIGHT_SPACE;
                TroopsDonatedMessage donated = new TroopsDonatedMessage();
                donated.unit = knight;
                donated.donorName = donor.name;
                connection.reply(request, donated);
                connection.reply(request, chat);
            }
        }, 2, TimeUnit.SECONDS);
    }

    private void startWar(Connection connection, GruntMessage request, long kingdomId) {
        War war = new War();
        long preparation = Long.getLong(PREPARATION, 60_000L);
        // The server's game time runs with real time.
        war.prepEndTime = System.currentTimeMillis() + preparation;
        war.opponentId = kingdoms.opponentOf(kingdomId);
        // Those only asking to join do not fight.
        for (PlayerRowMessage member : kingdoms.membersOf(kingdomId)) {
            if (member.rank != KingdomRank.NONE) {
                war.players.put(member.userId, warSummary(member));
            }
        }
        for (PlayerRowMessage member : kingdoms.membersOf(war.opponentId)) {
            if (member.rank != KingdomRank.NONE) {
                war.opponents.put(member.userId, warSummary(member));
            }
        }
        wars.put(kingdomId, war);
        WarUpdateMessage preparing = new WarUpdateMessage();
        preparing.warId = -1;
        preparing.prepEndTime = war.prepEndTime;
        preparing.troopsAvailable = WAR_TROOPS;
        connection.reply(request, preparing);
        later.schedule(() -> {
            synchronized (this) {
                war.id = nextId++;
                WarUpdateMessage begun = new WarUpdateMessage();
                begun.warId = war.id;
                begun.prepEndTime = war.prepEndTime;
                begun.troopsAvailable = WAR_TROOPS;
                connection.reply(request, begun);
            }
        }, preparation, TimeUnit.MILLISECONDS);
    }

    private static PlayerWarSummaryMessage warSummary(PlayerRowMessage member) {
        PlayerWarSummaryMessage summary = new PlayerWarSummaryMessage();
        summary.id = member.userId;
        summary.title = member.name;
        summary.troopCount = WAR_TROOPS;
        summary.troopCapacity = WAR_TROOPS + DONATION_LIMIT;
        return summary;
    }

    /** The war of the kingdom: its members first, then its opponent's; empty sides without a war. */
    private WarSummaryMessage summary(long kingdomId) {
        WarSummaryMessage summary = new WarSummaryMessage();
        War war = wars.get(kingdomId);
        summary.first = new KingdomWarSummaryMessage();
        summary.second = new KingdomWarSummaryMessage();
        if (war != null) {
            summary.first.kingdomId = kingdomId;
            summary.first.players.addAll(war.players.values());
            summary.second.kingdomId = war.opponentId;
            summary.second.players.addAll(war.opponents.values());
        }
        return summary;
    }
}
