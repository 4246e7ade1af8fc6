/*
 * Part of the stand-in for the game's server (see StandInServer), which is not part of this
 * project. It keeps the kingdoms in memory: a few made-up kingdoms, each with made-up members (a
 * ruler, members and one player asking to join), and which kingdom each player of the server is
 * in, with the player's rank. It answers the kingdom requests: the search, the recommended and
 * top lists, joining (at once, whatever the request's joinNow), leaving, claiming the throne, the
 * member list, kicking and accepting a member (the ruler only), and a visit to a member's village
 * (made up, at the member's level, with a building being upgraded). After each change it sends
 * the player's kingdom state (UserKingdomUpdate1) and the kingdom's members. It does not replay
 * the game's rules.
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.AcceptKingdomMemberMessage;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.ClaimThroneMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.JoinKingdomMessage;
import com.prirevik.greedforglory.battle.KickFromKingdomMessage;
import com.prirevik.greedforglory.battle.KingdomInfoMessage;
import com.prirevik.greedforglory.battle.KingdomRowMessage;
import com.prirevik.greedforglory.battle.LeaveKingdomMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersResponseMessage;
import com.prirevik.greedforglory.battle.ListRecKingdomsResponseMessage;
import com.prirevik.greedforglory.battle.ListRecommendedKingdomsMessage;
import com.prirevik.greedforglory.battle.ListTopKingdomsMessage;
import com.prirevik.greedforglory.battle.ListTopKingdomsResponseMessage;
import com.prirevik.greedforglory.battle.PlayerRowMessage;
import com.prirevik.greedforglory.battle.SearchKingdomsMessage;
import com.prirevik.greedforglory.battle.SearchKingdomsResponseMessage;
import com.prirevik.greedforglory.battle.UserKingdomUpdateMessage;
import com.prirevik.greedforglory.battle.VisitVillageMessage;
import com.prirevik.greedforglory.battle.VisitVillageResponseMessage;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KingdomStore {
    private static final String[] NAMES = {"Iron Wolves", "Golden Lions", "Night Ravens", "Stone Giants", "Dragon Riders"};
    private static final String[] MEMBER_NAMES = {"Aldric", "Brenna", "Cedric", "Dagna", "Edmund", "Freya", "Gareth", "Hilda"};

    /** A kingdom: its name, the glory to join, and its members by user id (the ruler first). */
    static final class Kingdom {
        final long id;
        final String name;
        final int requiredTrophies;
        final Map<Long, PlayerRowMessage> members = new LinkedHashMap<>();

        Kingdom(long id, String name, int requiredTrophies) {
            this.id = id;
            this.name = name;
            this.requiredTrophies = requiredTrophies;
        }
    }

    private final Map<Long, Kingdom> kingdoms = new LinkedHashMap<>();
    /** The kingdom of each player of this server, by user id. */
    private final Map<Long, Long> kingdomOf = new HashMap<>();

    public KingdomStore() {
        for (int k = 0; k < NAMES.length; k++) {
            Kingdom kingdom = new Kingdom(k + 1, NAMES[k], 100 * k);
            int size = 4 + k;
            for (int i = 0; i < size; i++) {
                long userId = 10_000L * (k + 1) + i;
                KingdomRank rank = i == 0 ? KingdomRank.RULER : i == size - 1 ? KingdomRank.NONE : KingdomRank.MEMBER;
                kingdom.members.put(userId, row(userId, MEMBER_NAMES[(k + i) % MEMBER_NAMES.length] + " " + (i + 1), 3 + (i + k) % 8,
                        kingdom.requiredTrophies + 50 * i, rank));
                kingdomOf.put(userId, kingdom.id);
            }
            kingdoms.put(kingdom.id, kingdom);
        }
    }

    private static PlayerRowMessage row(long userId, String name, int level, int trophies, KingdomRank rank) {
        PlayerRowMessage row = new PlayerRowMessage();
        row.userId = userId;
        row.name = name;
        row.level = level;
        row.trophies = trophies;
        row.rank = rank;
        return row;
    }

    /** Whether the request is one of the kingdom requests this store answers. */
    public static boolean answers(GruntMessage request) {
        return request instanceof SearchKingdomsMessage || request instanceof ListRecommendedKingdomsMessage
                || request instanceof ListTopKingdomsMessage || request instanceof JoinKingdomMessage
                || request instanceof LeaveKingdomMessage || request instanceof ClaimThroneMessage
                || request instanceof ListKingdomMembersMessage || request instanceof KickFromKingdomMessage
                || request instanceof AcceptKingdomMemberMessage || request instanceof VisitVillageMessage;
    }

    /** The replies to a kingdom request of the player. */
    public synchronized List<GruntMessage> answer(GruntMessage request, PlayerStore player) {
        BattleActionMessage user = player.getUser();
        Kingdom own = kingdoms.get(kingdomOf.get(user.userId));
        if (request instanceof SearchKingdomsMessage) {
            SearchKingdomsResponseMessage found = new SearchKingdomsResponseMessage();
            String query = ((SearchKingdomsMessage) request).query.toLowerCase(Locale.ROOT);
            for (Kingdom kingdom : kingdoms.values()) {
                if (kingdom.name.toLowerCase(Locale.ROOT).contains(query)) {
                    found.kingdoms.add(kingdomRow(kingdom));
                }
            }
            return Collections.singletonList(found);
        } else if (request instanceof ListRecommendedKingdomsMessage) {
            // The kingdoms the player's glory lets in.
            ListRecKingdomsResponseMessage list = new ListRecKingdomsResponseMessage();
            for (Kingdom kingdom : kingdoms.values()) {
                if (kingdom.requiredTrophies <= user.trophies) {
                    list.kingdoms.add(kingdomRow(kingdom));
                }
            }
            return Collections.singletonList(list);
        } else if (request instanceof ListTopKingdomsMessage) {
            ListTopKingdomsResponseMessage list = new ListTopKingdomsResponseMessage();
            List<Kingdom> byGlory = new ArrayList<>(kingdoms.values());
            byGlory.sort(Comparator.comparingInt(KingdomStore::glory).reversed());
            for (Kingdom kingdom : byGlory) {
                list.kingdoms.add(kingdomRow(kingdom));
            }
            return Collections.singletonList(list);
        } else if (request instanceof JoinKingdomMessage) {
            Kingdom joined = kingdoms.get(((JoinKingdomMessage) request).kingdomId);
            if (joined == null) {
                return Collections.singletonList(new ErrorResponseMessage());
            }
            leave(user, own);
            joined.members.put(user.userId, row(user.userId, user.name, user.level, user.trophies, KingdomRank.MEMBER));
            kingdomOf.put(user.userId, joined.id);
            return stateAndMembers(user, joined);
        } else if (request instanceof LeaveKingdomMessage) {
            leave(user, own);
            return Collections.singletonList(stateOf(player));
        } else if (own == null) {
            return Collections.singletonList(request instanceof ListKingdomMembersMessage && ((ListKingdomMembersMessage) request).kingdomId != 0
                    ? info(kingdoms.get(((ListKingdomMembersMessage) request).kingdomId)) : new ErrorResponseMessage());
        } else if (request instanceof ListKingdomMembersMessage) {
            long id = ((ListKingdomMembersMessage) request).kingdomId;
            return Collections.singletonList(info(id == 0 ? own : kingdoms.get(id)));
        } else if (request instanceof ClaimThroneMessage) {
            // The ruler steps down to a member.
            for (PlayerRowMessage member : own.members.values()) {
                if (member.rank == KingdomRank.RULER) {
                    member.rank = KingdomRank.MEMBER;
                }
            }
            own.members.get(user.userId).rank = KingdomRank.RULER;
            return stateAndMembers(user, own);
        } else if (request instanceof VisitVillageMessage) {
            return Collections.singletonList(visit(player, ((VisitVillageMessage) request).playerId));
        }
        // Kicking and accepting: the ruler's.
        if (own.members.get(user.userId).rank != KingdomRank.RULER) {
            return Collections.singletonList(new ErrorResponseMessage());
        }
        if (request instanceof KickFromKingdomMessage) {
            long kicked = ((KickFromKingdomMessage) request).playerId;
            if (kicked != user.userId && own.members.remove(kicked) != null) {
                kingdomOf.remove(kicked);
            }
        } else {
            PlayerRowMessage accepted = own.members.get(((AcceptKingdomMemberMessage) request).memberId);
            if (accepted != null && accepted.rank == KingdomRank.NONE) {
                accepted.rank = KingdomRank.MEMBER;
            }
        }
        return Collections.singletonList(info(own));
    }

    /** The kingdom of a player of this server, 0 for none. */
    public synchronized long kingdomIdOf(long userId) {
        Long kingdomId = kingdomOf.get(userId);
        return kingdomId == null ? 0 : kingdomId;
    }

    /** A kingdom's members, the ruler first; none for an unknown kingdom. */
    public synchronized List<PlayerRowMessage> membersOf(long kingdomId) {
        Kingdom kingdom = kingdoms.get(kingdomId);
        return kingdom == null ? new ArrayList<>() : new ArrayList<>(kingdom.members.values());
    }

    /** The kingdom a war of the given kingdom is fought against: the next one. */
    public synchronized long opponentOf(long kingdomId) {
        return kingdomId % kingdoms.size() + 1;
    }

    /** The player's kingdom state, sent after the login and after each change. */
    public synchronized UserKingdomUpdateMessage stateOf(PlayerStore player) {
        BattleActionMessage user = player.getUser();
        UserKingdomUpdateMessage state = new UserKingdomUpdateMessage();
        Kingdom kingdom = kingdoms.get(kingdomOf.get(user.userId));
        if (kingdom != null) {
            state.kingdomId = kingdom.id;
            state.kingdomName = kingdom.name;
            state.rank = kingdom.members.get(user.userId).rank;
        }
        // The login's player record names the kingdom too.
        user.clanName = state.kingdomName;
        return state;
    }

    private List<GruntMessage> stateAndMembers(BattleActionMessage user, Kingdom kingdom) {
        UserKingdomUpdateMessage state = new UserKingdomUpdateMessage();
        state.kingdomId = kingdom.id;
        state.kingdomName = kingdom.name;
        state.rank = kingdom.members.get(user.userId).rank;
        user.clanName = kingdom.name;
        List<GruntMessage> replies = new ArrayList<>();
        replies.add(state);
        replies.add(info(kingdom));
        return replies;
    }

    private void leave(BattleActionMessage user, Kingdom kingdom) {
        if (kingdom == null) {
            return;
        }
        PlayerRowMessage left = kingdom.members.remove(user.userId);
        kingdomOf.remove(user.userId);
        user.clanName = "";
        // A ruler who leaves hands the throne to the next member.
        if (left != null && left.rank == KingdomRank.RULER) {
            for (PlayerRowMessage member : kingdom.members.values()) {
                if (member.rank == KingdomRank.MEMBER) {
                    member.rank = KingdomRank.RULER;
                    break;
                }
            }
        }
    }

    private static int glory(Kingdom kingdom) {
        int glory = 0;
        for (PlayerRowMessage member : kingdom.members.values()) {
            glory += member.trophies;
        }
        return glory;
    }

    private static KingdomRowMessage kingdomRow(Kingdom kingdom) {
        KingdomRowMessage row = new KingdomRowMessage();
        row.kingdomId = kingdom.id;
        row.name = kingdom.name;
        row.memberCount = kingdom.members.size();
        row.requiredTrophies = kingdom.requiredTrophies;
        return row;
    }

    private static GruntMessage info(Kingdom kingdom) {
        if (kingdom == null) {
            return new ErrorResponseMessage();
        }
        KingdomInfoMessage info = new KingdomInfoMessage();
        info.kingdomId = kingdom.id;
        info.name = kingdom.name;
        info.requiredTrophies = kingdom.requiredTrophies;
        for (PlayerRowMessage member : kingdom.members.values()) {
            ListKingdomMembersResponseMessage row = new ListKingdomMembersResponseMessage();
            row.member = member;
            info.members.add(row);
        }
        return info;
    }

    /** A member's village, made up at the member's level; the player's own for the player. */
    private GruntMessage visit(PlayerStore player, long userId) {
        PlayerRowMessage member = null;
        for (Kingdom kingdom : kingdoms.values()) {
            member = member != null ? member : kingdom.members.get(userId);
        }
        if (member == null) {
            return new ErrorResponseMessage();
        }
        FindMatchResponseMessage village = player.villageToVisit(Math.max(1, member.level));
        VisitVillageResponseMessage response = new VisitVillageResponseMessage();
        response.world = village.worldData;
        // The member is upgrading a building, which a kingdom builder may help with.
        ActionMessage upgrading = response.world.buildings.get(0);
        upgrading.upgradeEndTime = new Date(System.currentTimeMillis() + 2 * 3_600_000L);
        upgrading.timerTotalTime = 3 * 3_600_000L;
        response.player = village.action;
        response.player.userId = userId;
        response.player.name = member.name;
        response.player.trophies = member.trophies;
        Long kingdomId = kingdomOf.get(userId);
        response.player.clanName = kingdomId != null ? kingdoms.get(kingdomId).name : "";
        return response;
    }
}
