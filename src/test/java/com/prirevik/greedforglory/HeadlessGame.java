package com.prirevik.greedforglory;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import com.prirevik.greedforglory.desktop.DesktopPlatform;
import com.prirevik.greedforglory.desktop.DesktopTreasureStore;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.server.StandInServer;

import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.kw.game.entity.Building;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.nio.IntBuffer;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs an application on the headless backend, with a GL that answers as a working one would; as
 * the base of a test class, the game against the stand-in server for its tests.
 */
public abstract class HeadlessGame {
    /**
     * This test JVM's preferences, apart from other games' (a test's saved account is its own): in
     * the build's directory, named from the user's home as the headless backend names them.
     */
    private static final String PREFS_DIR = Paths.get(System.getProperty("user.home")).toAbsolutePath().relativize(
            Paths.get("target", "test-prefs", ProcessHandle.current().pid() + "-" + System.currentTimeMillis()).toAbsolutePath()) + "/";
    protected static StandInServer server;
    protected static CityBuilder game;
    /**
     * Holds only one application at a time: startGame overwrites it, and stopGame exits the last
     * one started.
     */
    private static HeadlessApplication app;

    @BeforeAll
    protected static void startGame() throws Exception {
        // The tests play a returning player (one who has done the tutorial), unless they say else.
        saveAccountId(1);
        server = new StandInServer(0);
        game = startGame(server);
    }

    @AfterAll
    static void stopGame() throws Exception {
        app.exit();
        server.close();
    }

    /** Saves the account the game logs in as (cbPrefs/accountRecoveryID), before the game starts. */
    private static void saveAccountId(long accountId) throws IOException {
        // Uses the same user.home base and PREFS_DIR that start hands to
        // config.preferencesDirectory.
        File dir = new File(System.getProperty("user.home"), PREFS_DIR);
        File file = new File(dir, "cbPrefs");
        dir.mkdirs();
        Properties prefs = new Properties();
        prefs.setProperty("accountRecoveryID", Long.toString(accountId));
        try (OutputStream out = new FileOutputStream(file)) {
            // Properties XML is the format that libGDX's desktop preferences files use.
            prefs.storeToXML(out, null);
        }
    }

    /** The first building of the type in the home village. */
    protected static Building find(BuildingType type) {
        for (Building building : game.getMainScreen().getWorld().getBuildings()) {
            if (building.getBuildingType() == type) {
                return building;
            }
        }
        // Failing here, with the type named, gives a clearer test failure than a later null
        // pointer would.
        throw new AssertionError("No " + type);
    }

    /** Starts the game against the stand-in server, as the launcher does, and waits for the home village. */
    public static CityBuilder startGame(StandInServer server) throws Exception {
        server.start();
        System.setProperty("greedforglory.host", "localhost");
        // The port is read back from the server after start.
        System.setProperty("greedforglory.port", Integer.toString(server.getPort()));
        DesktopPlatform platform = new DesktopPlatform();
        // One DesktopPlatform fills three constructor roles, and setGame then gives it the game.
        CityBuilder game = new CityBuilder(platform, platform, platform, new DesktopTreasureStore());
        platform.setGame(game);
        app = start(game);
        // Waits until the main screen exists, reports ready and is the screen on show.
        await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getScreen() == game.getMainScreen(), 10_000);
        return game;
    }

    public static HeadlessApplication start(ApplicationListener listener) {
        // Every GL20 call goes to this handler, which answers just enough for setup to succeed
        // without a GPU.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // An integer query gets 16 written into its buffer, so any limit the game asks
                    // for reads as 16.
                    if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        ((IntBuffer) args[1]).put(0, 16);
                        return null;
                    }
                    // Status queries get 1 (GL_TRUE), so shader compile and program link checks
                    // pass.
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        ((IntBuffer) args[2]).put(0, 1);
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == String.class) {
                        return "";
                    }
                    if (type == int.class) {
                        // Create and gen calls return handle 1, because 0 is GL's "no object";
                        // every other int result is 0.
                        return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    // Void and object-returning methods get null.
                    return type == float.class ? 0f : null;
                });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        config.preferencesDirectory = PREFS_DIR;
        return new HeadlessApplication(listener, config);
    }

    /** Runs the call on the application's thread and waits for its result. */
    public static <T> T call(Supplier<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Throwables are caught so the test sees them through the future, and the application
        // thread goes on running.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.get());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // get wraps a failure in ExecutionException and gives up with TimeoutException after 10 s.
        // Calling this from the application's thread would block that thread until the timeout.
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Waits until the condition, checked on the application's thread, holds. */
    public static void await(Supplier<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // Polls every 50 ms, which leaves the game a few updates at 60 per second between
            // checks.
            Thread.sleep(50);
        }
    }
}
