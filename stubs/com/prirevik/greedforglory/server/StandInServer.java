/*
 * Stand-in for the game's server, which is not part of this project. It speaks the client's own
 * protocol with the project's message classes, over TCP on this machine, and keeps one player's
 * state in memory: it answers the login with the boot data and the player's village, every
 * GameSync1 with one accepted ActionResponse1 per action, and the other requests with the reply
 * the client waits for. It keeps the buildings the client places (PLACE_BUILDING actions) and
 * moves (UpdateBuildingLocations1) for the next login. FindMatch1 (also sent for the next
 * opponent) is answered with a made-up defended village and the battle's terms; the client plays
 * the battle by its own rules. It does not replay the game's rules.
 * <p>
 * With the system property {@value #UPDATE_CLIENT} set to true it follows the boot data with
 * UpdateClient1, the server's call to update the game.
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.ActionBatch;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionResponseMessage;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BattleInfoRequestMessage;
import com.prirevik.greedforglory.battle.ClientInfoMessage;
import com.prirevik.greedforglory.battle.EditorSaveData;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchMessage;
import com.prirevik.greedforglory.battle.GetLevelMessage;
import com.prirevik.greedforglory.battle.GetWarSummaryMessage;
import com.prirevik.greedforglory.battle.MessageFactory;
import com.prirevik.greedforglory.battle.OpenChestRequest;
import com.prirevik.greedforglory.battle.RevengeMessage;
import com.prirevik.greedforglory.battle.StartSkirmishMessage;
import com.prirevik.greedforglory.battle.UpdateClientMessage;
import com.prirevik.greedforglory.battle.VisitVillageMessage;
import com.prirevik.greedforglory.battle.WarSummaryMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.net.client.Connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInServer {
    /** The system property that has the login answered with UpdateClient1 too. */
    public static final String UPDATE_CLIENT = "greedforglory.server.updateClient";

    private final ServerSocket serverSocket;
    private final PlayerStore player = new PlayerStore();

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
        if (request instanceof ClientInfoMessage) {
            connection.reply(request, player.boot(((ClientInfoMessage) request).accountId));
            if (Boolean.getBoolean(UPDATE_CLIENT)) {
                connection.reply(request, new UpdateClientMessage());
            }
        } else if (request instanceof ActionBatch) {
            connection.reply(request, sync((ActionBatch) request));
        } else if (request instanceof FindMatchMessage) {
            connection.reply(request, player.findMatch());
        } else if (request instanceof GetWarSummaryMessage) {
            connection.reply(request, new WarSummaryMessage());
        } else if (request instanceof OpenChestRequest) {
            connection.reply(request, player.openChest((OpenChestRequest) request));
        } else if (request instanceof EditorSaveData) {
            player.moveBuildings((EditorSaveData) request);
        } else if (request instanceof RevengeMessage || request instanceof GetLevelMessage
                || request instanceof VisitVillageMessage || request instanceof BattleInfoRequestMessage
                || request instanceof StartSkirmishMessage) {
            // No other players and no campaign maps live on this server.
            connection.reply(request, new ErrorResponseMessage());
        }
        // Everything else only tells the server what the client already did.
    }

    private ActionResults sync(ActionBatch batch) {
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

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("greedforglory.port", CityBuilder.DEFAULT_PORT));
        System.out.println("stand-in server listening on port " + server.getPort());
        server.acceptLoop();
    }
}
