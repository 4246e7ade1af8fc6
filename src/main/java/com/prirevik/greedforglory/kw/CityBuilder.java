package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.BootDataMessage;
import com.prirevik.greedforglory.battle.ClientInfoMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.MessageFactory;
import com.prirevik.greedforglory.battle.PrivateUserInfoMessage;
import com.prirevik.greedforglory.battle.UserDataMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.store.TreasureStore;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.net.client.Connection;

import java.io.IOException;

/**
 * The application: connects to the game server named by the settings, logs in, receives the
 * player's boot data.
 * <p>
 * The server is the system property {@code greedforglory.host} (default this machine) and
 * {@code greedforglory.port} (default {@value #DEFAULT_PORT}).
 */
public class CityBuilder extends Game {
    public static final int DEFAULT_PORT = 7700;

    private final PlatformServices platformServices;
    private final PlatformCallbacks platformCallbacks;
    private final Navigator navigator;
    private final TreasureStore treasureStore;

    private Connection network;
    private LoadingView loadingView;
    private BootDataMessage bootData;

    public CityBuilder(PlatformServices platformServices, PlatformCallbacks platformCallbacks, Navigator navigator, TreasureStore treasureStore) {
        this.platformServices = platformServices;
        this.platformCallbacks = platformCallbacks;
        this.navigator = navigator;
        this.treasureStore = treasureStore;
    }

    @Override
    public void create() {
        loadingView = new LoadingView();
        setScreen(loadingView);
        connect();
    }

    /** Connects and sends the login; the boot data arrives on the network thread. */
    private void connect() {
        String host = System.getProperty("greedforglory.host", "localhost");
        int port = Integer.getInteger("greedforglory.port", DEFAULT_PORT);
        loadingView.setStatus("Connecting to " + host + ":" + port);
        network = new Connection(MessageFactory.getInstance(), (connection, message) -> onMessage(message));
        try {
            network.connect(host, port);
        } catch (IOException e) {
            Gdx.app.error("CityBuilder", "Cannot connect to " + host + ":" + port, e);
            loadingView.setStatus("Cannot connect to the game server at " + host + ":" + port);
            return;
        }
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        ClientInfoMessage login = new ClientInfoMessage();
        login.accountId = prefs.getLong("accountRecoveryID", -1L);
        login.addHandler(BootDataMessage.class, (connection, boot) -> Gdx.app.postRunnable(() -> onBoot(boot)));
        login.addHandler(ErrorResponseMessage.class, (connection, error) -> Gdx.app.postRunnable(() -> loadingView.setStatus("The server refused the login")));
        loadingView.setStatus("Logging in");
        network.send(login);
    }

    private void onBoot(BootDataMessage boot) {
        bootData = boot;
        GameClock.initialize(boot.lastRealTime, boot.lastGameTime);
        loadingView.showPlayer(boot);
    }

    /** Messages that no request waits for. */
    private void onMessage(GruntMessage message) {
        Gdx.app.log("CityBuilder", "Unhandled message " + message.getName());
    }

    /** Drops the connection and logs in again, for example with another saved account. */
    public void restartGame() {
        if (network != null) {
            network.close();
        }
        bootData = null;
        setScreen(loadingView);
        connect();
    }

    public void showReloadPopup(String title, String message, String key) {
        loadingView.showMessage(title, message);
        setScreen(loadingView);
    }

    public Connection getNetwork() {
        return network;
    }

    public UserDataMessage getPlayerState() {
        return bootData == null ? null : bootData.playerState;
    }

    public PrivateUserInfoMessage getAccount() {
        return bootData.account;
    }

    public WorldDataMessage getWorldData() {
        return bootData.world;
    }

    public PlatformServices getPlatformServices() {
        return platformServices;
    }

    public PlatformCallbacks getPlatformCallbacks() {
        return platformCallbacks;
    }

    /** Hands an event to the platform after the current frame. */
    public void onPlatformEventLater(String event) {
        Gdx.app.postRunnable(() -> platformCallbacks.handleAction(event));
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public TreasureStore getTreasureStore() {
        return treasureStore;
    }

    public void setPushEnabled(boolean enabled) {
        platformServices.setPushEnabled(enabled);
    }

    public void clearPendingNotifications() {
        platformServices.clearPendingNotifications();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (network != null) {
            network.close();
        }
        loadingView.dispose();
    }
}
