/*
 * Checks how the client Connection routes replies from a live StandInServer. A reply goes to the
 * handler its request registered for that reply's class, an error reply goes to the error handler,
 * and a reply with no registered handler goes to the fallback given to the Connection. Each reply
 * completes a CompletableFuture, so the test waits on it with a 5 s limit.
 */
package com.prirevik.net.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.greedforglory.battle.ActionBatch;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.GetWarSummaryMessage;
import com.prirevik.greedforglory.battle.MessageFactory;
import com.prirevik.greedforglory.battle.RevengeMessage;
import com.prirevik.greedforglory.battle.WarSummaryMessage;
import com.prirevik.greedforglory.server.StandInServer;
import com.prirevik.grunt.core.GruntMessage;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ConnectionTest {

    @Test
    void repliesReachTheHandlerRegisteredForTheirClass() throws Exception {
        // Port 0 is asked for and the port in use is read back with getPort for connecting, so no
        // fixed port is needed.
        StandInServer server = new StandInServer(0);
        server.start();
        CompletableFuture<GruntMessage> unsolicited = new CompletableFuture<>();
        // The second constructor argument receives the messages no request handler takes, and
        // completes unsolicited with them.
        Connection connection = new Connection(MessageFactory.getInstance(), (c, message) -> unsolicited.complete(message));
        try {
            connection.connect("localhost", server.getPort());

            CompletableFuture<WarSummaryMessage> summary = new CompletableFuture<>();
            GetWarSummaryMessage summaryRequest = new GetWarSummaryMessage();
            // An error reply completes the future exceptionally, so it shows up in get as an
            // ExecutionException rather than as a timeout.
            summaryRequest.addHandler(ErrorResponseMessage.class, (c, error) -> summary.completeExceptionally(new AssertionError("error")));
            summaryRequest.addHandler(WarSummaryMessage.class, (c, reply) -> summary.complete(reply));
            connection.send(summaryRequest);
            assertEquals("WarSummary1", summary.get(5, TimeUnit.SECONDS).getName());

            // A refused request reaches the error handler, not the success handler.
            CompletableFuture<GruntMessage> revenge = new CompletableFuture<>();
            RevengeMessage revengeRequest = new RevengeMessage();
            revengeRequest.addHandler(FindMatchResponseMessage.class, (c, reply) -> revenge.complete(reply));
            // Both handlers complete the same future, so the instanceof check tells which handler
            // the reply reached.
            revengeRequest.addHandler(ErrorResponseMessage.class, (c, error) -> revenge.complete(error));
            connection.send(revengeRequest);
            assertTrue(revenge.get(5, TimeUnit.SECONDS) instanceof ErrorResponseMessage);

            // A reply that nothing registered for goes to the application.
            ActionBatch batch = new ActionBatch();
            ActionLogEntry action = new ActionLogEntry();
            action.id = 7;
            batch.actions.add(action);
            connection.send(batch);
            // StandInServer is expected to answer the batch with ActionResults whose first result
            // echoes the action id 7.
            ActionResults results = (ActionResults) unsolicited.get(5, TimeUnit.SECONDS);
            assertEquals(7, results.results.get(0).actionId);
        } finally {
            // The connection closes before the server, in finally, so a failed wait still frees
            // both.
            connection.close();
            server.close();
        }
    }
}
