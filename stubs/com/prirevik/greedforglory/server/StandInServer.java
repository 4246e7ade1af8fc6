/*
 * Stand-in for the game's server, which is not part of this project. It speaks the client's own
 * protocol with the project's message classes, over TCP on this machine, and keeps a player's
 * state in memory for each account id: it answers the login with the boot data and the village of
 * the login's account (an unknown account id gets a fresh player; no account id, or -1, is a new
 * player, who starts the tutorial in a small starting village), every
 * GameSync1 with one accepted ActionResponse1 per action, and the other requests with the reply
 * the client waits for. It keeps the buildings the client places (PLACE_BUILDING actions) and
 * moves (UpdateBuildingLocations1), the player's avatar (UserDisplay1), and the tutorial's step
 * (UpdateTutorialState1), name (SetPlayerName1) and referral code (EnterReferralCode1), for the next
 * login.
 * FindMatch1 (also sent for the next opponent) is answered with a made-up defended village and the
 * battle's terms; the client plays the battle by its own rules. It does not replay the game's rules.
 * BattleInfoRequest1 is answered with the battle of that id (its village's world id) among the
 * player's battles, or with one made up under an id it does not know.
 * The boot data holds the campaign's stages on each map and the player's achievements; GetLevel1
 * is answered with the stage's village (a FindMatchResponse1 with its stage id), and
 * CompleteCampaignQuest1 (a battle's stars, a skip paid with diamonds) with the player's new
 * diamonds, if they changed, and the stage's new status, kept for the next login.
 * The battle log (RequestBattleLogs1) lists those battles with the results of the snapshots the
 * client sent of them (AttackSnapshot1), and one attack on the player; ViewBattle1 gets such a
 * recorded battle, Revenge1 and StartSkirmish1 a made-up village.
 * <p>
 * With the system property {@value #UPDATE_CLIENT} set to true it follows the boot data with
 * UpdateClient1, the server's call to update the game. It follows the boot data with a BattleLog1
 * of the attacks on the player since the last login (none for a player still in the tutorial),
 * or, with the system property
 * {@value #ATTACK_IN_PROGRESS} set to true, with AttackInProgress1: an attack on the village that
 * ends a few minutes later. Right after the boot data it sends its events and news (Events1) and
 * the event the client shows the player (Event1); it answers Events1, the client's request for
 * them, with them too.
 * <p>
 * All its accounts count as this device's: it lists them when asked (GetAccounts1), offers them
 * after the login's boot data when there are several (ExistingUserInfos1), and forgets one for the
 * device when the client clears it (ClearThirdPartyLinks1); a login with its id brings it back.
 * <p>
 * The kingdoms live in its KingdomStore, which answers the kingdom requests and visits; the login
 * is followed by the player's kingdom state (UserKingdomUpdate1). The kingdom chat's troop
 * requests and the kingdoms' wars live in its WarStore; the login is followed by the player's war
 * state (WarUpdate1).
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.AccountList;
import com.prirevik.greedforglory.battle.ActionBatch;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionResponseMessage;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.AttackInProgressMessage;
import com.prirevik.greedforglory.battle.AttackSnapshotMessage;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.BattleInfoRequestMessage;
import com.prirevik.greedforglory.battle.BattleInfoResponseMessage;
import com.prirevik.greedforglory.battle.ClearAccountRequest;
import com.prirevik.greedforglory.battle.ClientInfoMessage;
import com.prirevik.greedforglory.battle.CompleteCampaignQuestMessage;
import com.prirevik.greedforglory.battle.EditorSaveData;
import com.prirevik.greedforglory.battle.EnterReferralCodeMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.EventsMessage;
import com.prirevik.greedforglory.battle.GetAccountsMessage;
import com.prirevik.greedforglory.battle.GetAccountsResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.GetLevelMessage;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.JoinKingdomMessage;
import com.prirevik.greedforglory.battle.LeaveKingdomMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersMessage;
import com.prirevik.greedforglory.battle.MessageFactory;
import com.prirevik.greedforglory.battle.OpenChestRequest;
import com.prirevik.greedforglory.battle.RatedAppMessage;
import com.prirevik.greedforglory.battle.RequestBattleLogsMessage;
import com.prirevik.greedforglory.battle.RevengeMessage;
import com.prirevik.greedforglory.battle.SetPlayerNameMessage;
import com.prirevik.greedforglory.battle.StartSkirmishMessage;
import com.prirevik.greedforglory.battle.UpdateClientMessage;
import com.prirevik.greedforglory.battle.ViewBattleMessage;
import com.prirevik.greedforglory.battle.ViewBattleResponseMessage;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UpdateTutorialStateMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.net.client.Connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** The system property that has the login answered with UpdateClient1 too. */
    public static final String UPDATE_CLIENT = "greedforglory.server.updateClient";
    /** The system property that has the login answered with an attack in progress. */
    public static final String ATTACK_IN_PROGRESS = "greedforglory.server.attackInProgress";

    private final ServerSocket serverSocket;
    /** The player the last login chose. */
    private volatile PlayerStore player;
    /** The players by account id, in the order they were made. */
    private final Map<Long, PlayerStore> players = new LinkedHashMap<>();
    /** The accounts the client cleared from this device. */
    private final Set<Long> forgotten = new HashSet<>();
    /** The player each connection logged in as. */
    private final Map<Connection, PlayerStore> loggedIn = new ConcurrentHashMap<>();
    /** The kingdoms and the kingdom of each player. */
    private final KingdomStore kingdoms = new KingdomStore();
    private final WarStore wars = new WarStore(kingdoms);

    /** Listens on this machine; port 0 picks a free one. */
    public StandInServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public PlayerStore getPlayer() {
        return player;
    }

    /** Accepts clients on a background thread. */
    public void start() {
        Thread acceptor = new Thread(this::acceptLoop, "stand-in-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        try {
            while (!serverSocket.isClosed()) {
                Socket socket = serverSocket.accept();
                new Connection(MessageFactory.getInstance(), this::onRequest).open(socket);
            }
        } catch (IOException e) {
            if (!serverSocket.isClosed()) {
                e.printStackTrace();
            }
        }
    }

    private void onRequest(Connection connection, GruntMessage request) {
        System.out.println("stand-in server: " + request.getName());
        // The login chooses the connection's player; the connection's other requests use it.
        PlayerStore player = request instanceof ClientInfoMessage
                ? logIn(connection, ((ClientInfoMessage) request).accountId) : loggedIn.getOrDefault(connection, this.player);
        if (request instanceof ClientInfoMessage) {
            connection.reply(request, player.boot(((ClientInfoMessage) request).accountId));
            connection.reply(request, kingdoms.stateOf(player));
            connection.reply(request, wars.stateOf(player));
            sendEvents(connection, request, player);
            if (Boolean.getBoolean(UPDATE_CLIENT)) {
                connection.reply(request, new UpdateClientMessage());
            }
            if (Boolean.getBoolean(ATTACK_IN_PROGRESS)) {
                AttackInProgressMessage attack = new AttackInProgressMessage();
                // The server's game time runs with real time.
                attack.endTime = System.currentTimeMillis() + 3 * 60_000L;
                connection.reply(request, attack);
            } else if (player.getTutorialStep() == TutorialStep.END) {
                // A player still in the tutorial (a new one) has not been attacked.
                connection.reply(request, player.attacksSinceLastLogin());
            }
            offerAccounts(connection, request);
        } else if (request instanceof ActionBatch) {
            connection.reply(request, sync((ActionBatch) request, player));
        } else if (request instanceof FindMatchMessage) {
            connection.reply(request, player.findMatch());
        } else if (request instanceof BattleInfoRequestMessage) {
            connection.reply(request, battleInfo((BattleInfoRequestMessage) request, player));
        } else if (WarStore.answers(request)) {
            wars.answer(connection, request, player);
        } else if (request instanceof OpenChestRequest) {
            connection.reply(request, player.openChest((OpenChestRequest) request));
        } else if (request instanceof EventsMessage) {
            connection.reply(request, player.getNews());
        } else if (request instanceof EditorSaveData) {
            player.moveBuildings((EditorSaveData) request);
        } else if (request instanceof RatedAppMessage) {
            player.rateApp();
        } else if (request instanceof AvatarAppearance) {
            player.setAppearance((AvatarAppearance) request);
        } else if (request instanceof UpdateTutorialStateMessage) {
            player.setTutorialStep(((UpdateTutorialStateMessage) request).step);
        } else if (request instanceof SetPlayerNameMessage) {
            player.setName(((SetPlayerNameMessage) request).name);
        } else if (request instanceof EnterReferralCodeMessage) {
            player.enterReferralCode(((EnterReferralCodeMessage) request).referralCode);
        } else if (request instanceof GetAccountsMessage) {
            GetAccountsResponseMessage response = new GetAccountsResponseMessage();
            response.accounts = accounts();
            connection.reply(request, response);
        } else if (request instanceof ClearAccountRequest) {
            forget(((ClearAccountRequest) request).accountId);
        } else if (request instanceof GetLevelMessage) {
            replyCampaignLevel(connection, (GetLevelMessage) request, player);
        } else if (request instanceof CompleteCampaignQuestMessage) {
            for (GruntMessage reply : player.completeCampaignQuest((CompleteCampaignQuestMessage) request)) {
                connection.reply(request, reply);
            }
        } else if (KingdomStore.answers(request)) {
            for (GruntMessage reply : kingdoms.answer(request, player)) {
                connection.reply(request, reply);
            }
            replyKingdomTroops(connection, request, player);
        } else if (request instanceof RequestBattleLogsMessage || request instanceof ViewBattleMessage
                || request instanceof RevengeMessage || request instanceof StartSkirmishMessage
                || request instanceof AttackSnapshotMessage) {
            onBattleLogRequest(connection, request, player);
        }
        // Everything else only tells the server what the client already did.
    }

    /**
     * With the player's kingdom's member list, its chat's troop requests; after joining or leaving,
     * the player's war state.
     */
    private void replyKingdomTroops(Connection connection, GruntMessage request, PlayerStore player) {
        if (request instanceof ListKingdomMembersMessage && ((ListKingdomMembersMessage) request).kingdomId == 0) {
            for (ChatMessage chat : wars.chat(player)) {
                connection.reply(request, chat);
            }
        } else if (request instanceof JoinKingdomMessage || request instanceof LeaveKingdomMessage) {
            connection.reply(request, wars.stateOf(player));
        }
    }

    /** A campaign stage's village, or a refusal for a stage that is not a battle. */
    private void replyCampaignLevel(Connection connection, GetLevelMessage request, PlayerStore player) {
        FindMatchResponseMessage level = player.campaignLevel(request);
        connection.reply(request, level != null ? level : new ErrorResponseMessage());
    }

    /**
     * The battle log's requests: the logs (BattleLogs1), a recorded battle (ViewBattleResponse1,
     * or an error for one not recorded), revenge (a village as for FindMatch1), a spar's opponent
     * (StartSkirmishResponse1); the client's snapshot of a battle is kept. A connection that has
     * not logged in has no battles: its requests are refused.
     */
    private void onBattleLogRequest(Connection connection, GruntMessage request, PlayerStore player) {
        if (player == null) {
            connection.reply(request, new ErrorResponseMessage());
        } else if (request instanceof RequestBattleLogsMessage) {
            connection.reply(request, player.battleLogs());
        } else if (request instanceof ViewBattleMessage) {
            ViewBattleResponseMessage battle = player.viewBattle(((ViewBattleMessage) request).battleId);
            connection.reply(request, battle != null ? battle : new ErrorResponseMessage());
        } else if (request instanceof RevengeMessage) {
            connection.reply(request, player.revenge((RevengeMessage) request));
        } else if (request instanceof StartSkirmishMessage) {
            connection.reply(request, player.skirmish(((StartSkirmishMessage) request).opponentId));
        } else {
            player.keepSnapshot((AttackSnapshotMessage) request);
        }
    }

    /** After the login: the events and news, and the event to show the player. */
    private void sendEvents(Connection connection, GruntMessage login, PlayerStore player) {
        connection.reply(login, player.getNews());
        connection.reply(login, player.getEventPrompt());
    }

    /** The battle a BattleInfoRequest1 names, with its id. */
    private BattleInfoResponseMessage battleInfo(BattleInfoRequestMessage request, PlayerStore player) {
        BattleInfoResponseMessage info = new BattleInfoResponseMessage();
        info.battleId = request.battleId;
        info.battle = player.getBattle(request.battleId);
        return info;
    }

    private ActionResults sync(ActionBatch batch, PlayerStore player) {
        ActionResults results = new ActionResults();
        for (ActionLogEntry action : batch.actions) {
            if (action.type == ActionType.PLACE_BUILDING) {
                player.placeBuilding(action);
            }
            ActionResponseMessage result = new ActionResponseMessage();
            result.actionId = action.id;
            result.success = true;
            results.results.add(result);
        }
        return results;
    }

    /** The player of the account id, a fresh one for an unknown account id, a new player for none (-1). */
    private synchronized PlayerStore logIn(Connection connection, long accountId) {
        boolean newPlayer = accountId <= 0;
        if (newPlayer) {
            accountId = 1;
            for (long known : players.keySet()) {
                accountId = Math.max(accountId, known + 1);
            }
        }
        PlayerStore chosen = players.computeIfAbsent(accountId, id -> newPlayer ? PlayerStore.newPlayer(id) : new PlayerStore(id));
        forgotten.remove(accountId);
        loggedIn.put(connection, chosen);
        player = chosen;
        return chosen;
    }

    /** The accounts of this device: every player kept, but those the client cleared. */
    private synchronized AccountList accounts() {
        AccountList accounts = new AccountList();
        for (Map.Entry<Long, PlayerStore> account : players.entrySet()) {
            if (!forgotten.contains(account.getKey())) {
                accounts.accounts.add(account.getValue().accountInfo());
            }
        }
        return accounts;
    }

    /** After the login, offers the accounts of this device to continue as, when there are several. */
    private void offerAccounts(Connection connection, GruntMessage login) {
        AccountList accounts = accounts();
        if (accounts.accounts.size() > 1) {
            connection.reply(login, accounts);
        }
    }

    private synchronized void forget(long accountId) {
        forgotten.add(accountId);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("greedforglory.port", CityBuilder.DEFAULT_PORT));
        System.out.println("stand-in server listening on port " + server.getPort());
        server.acceptLoop();
    }
}
