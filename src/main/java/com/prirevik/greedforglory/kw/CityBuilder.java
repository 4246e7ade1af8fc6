/*
 * Runs the client as a libGDX Game. create builds the shared stage, skin, audio, tween, model and
 * decal objects and then calls connect. The login's BootDataMessage is posted to the render
 * thread, where onBoot builds the player and pushes the village screen. onMessage only posts one
 * runnable per message type, so screens and player data change between frames. pushScreen and
 * popScreen keep a back stack under the shown GameScreen, attach the new screen to screenStack and
 * rebuild the input chain each time; restartGame tears this down and logs in again.
 */
package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.kw.battle2.VisitVillageScreen;
import com.prirevik.greedforglory.battle2.KingdomScreen;
import com.prirevik.greedforglory.battle.VisitVillageResponseMessage;
import com.prirevik.greedforglory.battle.KingdomInfoMessage;
import com.prirevik.greedforglory.battle.WarUpdateMessage;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.TroopsDonatedMessage;
import com.prirevik.greedforglory.battle.UserKingdomUpdateMessage;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.BeenAttackedPopup;
import com.prirevik.greedforglory.attack.EventPromptDialog;
import com.prirevik.greedforglory.attack.PopupWindow;
import com.prirevik.greedforglory.attack.RateAppPopup;
import com.prirevik.greedforglory.attack.ChooseAccountWindow;
import com.prirevik.greedforglory.attack.ReloadPopup;
import com.prirevik.greedforglory.attack.ResyncPopup;
import com.prirevik.greedforglory.attack.UnderAttackPopup;
import com.prirevik.greedforglory.attack.UpdateGamePopup;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.assets.PreferenceKeys;
import com.prirevik.greedforglory.assets.SoundManager;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.EditorHelper;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.battle2.SinglePlayerBattleMenu;
import com.prirevik.greedforglory.battle2.VillageHud;
import com.prirevik.greedforglory.battle.AccountList;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.AttackInProgressMessage;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BattleInfoResponseMessage;
import com.prirevik.greedforglory.battle.BattleLog;
import com.prirevik.greedforglory.battle.BootDataMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ClientInfoMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.EventMessage;
import com.prirevik.greedforglory.battle.EventsMessage;
import com.prirevik.greedforglory.battle.MessageFactory;
import com.prirevik.greedforglory.battle.PrivateUserInfoMessage;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.ResourceUpdateMessage;
import com.prirevik.greedforglory.battle.ResyncDataMessage;
import com.prirevik.greedforglory.battle.UpdateClientMessage;
import com.prirevik.greedforglory.battle.UserDataMessage;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.store.TreasureStore;
import com.prirevik.greedforglory.kw.util.ScreenScale;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.battle2.BattleSelectScreen;
import com.prirevik.greedforglory.battle2.AttackScreen;
import com.prirevik.greedforglory.battle.StartSkirmishResponseMessage;
import com.prirevik.greedforglory.battle.ViewBattleResponseMessage;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;
import com.prirevik.greedforglory.render.model.ModelCache;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.net.client.Connection;

import java.io.IOException;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.kw.attack.KingdomPanel;

import java.util.Collections;
import java.util.EnumSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The application: connects to the game server named by the settings, logs in, receives the
 * player's boot data and shows the player's village (the main screen), with the other screens on
 * a stack above it.
 * <p>
 * The server is the system property {@code greedforglory.host} (default this machine) and
 * {@code greedforglory.port} (default {@value #DEFAULT_PORT}).
 */
public class CityBuilder extends Game {
    public static final int DEFAULT_PORT = 7700;
    private static final String LOG_TAG = "CityBuilder";

    /** The game's asset manager. */
    public static ActionEvents assets;
    /** Game time of the running session (battles, timers), advanced by the world screens. */
    private static long sessionClockMillis;

    /**
     * All four come from the launcher; the desktop launcher passes the same DesktopPlatform as the
     * first three.
     */
    private final PlatformServices platformServices;
    private final PlatformCallbacks platformCallbacks;
    private final Navigator navigator;
    private final TreasureStore treasureStore;

    /**
     * This is assigned before the connect attempt, so it is set even when connecting fails;
     * restartNow and dispose close it.
     */
    private Connection network;
    /**
     * Created once in create and shown again on every restart; only dispose releases it.
     */
    private LoadingView loadingView;
    /**
     * This is null before the first boot and from a restart until the next boot; getPlayerState
     * checks for that, while getAchievements and getAccount need a completed login.
     */
    private BootDataMessage bootData;
    /**
     * This is kept across a restart until the next boot replaces it.
     */
    private Player playerData;
    /** The tutorial's step, from the login's player state. */
    private Tutorial tutorial;
    /** The events and news the server sent; null until it sends them. */
    private NewsFeed newsFeed;

    private Stage stage;
    private AssetManager2 skin;
    private SoundManager audio;
    private TweenManager tweenManager;
    private ModelCache modelCache;
    private DecalBatch decalBatch;
    private ShaderProgram decalShader;
    /** Holds the shown screen's actors, under the popups. */
    private Group screenStack;
    /** The screens under the shown one, the main screen first. */
    private final Array<GameScreen> backStack = new Array<>();
    /**
     * Set through setMatchResponse and by every FindMatchResponseMessage that arrives through
     * onMessage.
     */
    private FindMatchResponseMessage matchResponse;
    /** When the kingdom's war preparation ends (game time); the war screens count down to it. */
    private long warPrepEndTime;
    /**
     * Holds one entry per chat id, in the order of each entry's last update; a restart clears it.
     */
    private final List<ChatMessage> kingdomChat = new ArrayList<>();
    /**
     * This is null until the first boot and again after closeScreens; refreshMainScreen, getHud
     * and updateKingdomTroops dereference it, while updateNewsFeed checks it first.
     */
    private EditorHelper mainScreen;
    /** Building types the build shop marks as new until it has listed them once. */
    private final Set<BuildingType> newBuildingTypes = EnumSet.noneOf(BuildingType.class);

    public CityBuilder(PlatformServices platformServices, PlatformCallbacks platformCallbacks, Navigator navigator, TreasureStore treasureStore) {
        this.platformServices = platformServices;
        this.platformCallbacks = platformCallbacks;
        this.navigator = navigator;
        this.treasureStore = treasureStore;
    }

    @Override
    public void create() {
        TweenAccessors.register();
        // assets is static, so getAssets, disposeTexture and every other user share this single
        // instance.
        assets = new ActionEvents();
        stage = new Stage(new ScreenViewport());
        skin = new AssetManager2();
        audio = new SoundManager(this);
        tweenManager = new TweenManager();
        modelCache = new ModelCache();
        // The world sets its camera's group strategy before every use of the batch.
        decalBatch = new DecalBatch(null);
        decalShader = new ShaderProgram(Gdx.files.internal("shaders/decal.vert"), Gdx.files.internal("shaders/decal.frag"));
        // A failed compile is only logged, and the start goes on.
        if (!decalShader.isCompiled()) {
            logShaderInfo(decalShader);
        }
        // screenStack is the stage's first child, so actors added to the stage afterwards, such as
        // popups, draw above the screens.
        screenStack = new Group();
        stage.addActor(screenStack);
        // This keeps the system from handling the Android back key, so the key reaches
        // BackKeyListener.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        loadingView = new LoadingView();
        // The loading view stays until the boot data pushes the village screen.
        setScreen(loadingView);
        connect();
        // Sends the player's actions to the server in batches for as long as the game runs.
        ActionManager.startScheduler();
    }

    /** Connects and sends the login; the boot data arrives on the network thread. */
    private void connect() {
        String host = System.getProperty("greedforglory.host", "localhost");
        // Integer.getInteger also falls back to 7700 when the property is not a number;
        // -Dgreedforglory.port=7800 connects to 7800.
        int port = Integer.getInteger("greedforglory.port", DEFAULT_PORT);
        loadingView.setStatus("Connecting to " + host + ":" + port);
        // Each attempt builds a new Connection whose listener passes every incoming message to
        // onMessage.
        network = new Connection(MessageFactory.getInstance(), (connection, message) -> onMessage(message));
        try {
            network.connect(host, port);
        } catch (IOException e) {
            Gdx.app.error("CityBuilder", "Cannot connect to " + host + ":" + port, e);
            loadingView.setStatus("Cannot connect to the game server at " + host + ":" + port);
            // On failure the status message stays and no login is sent; only restartNow calls
            // connect again.
            return;
        }
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        ClientInfoMessage login = new ClientInfoMessage();
        // This holds the id that onBoot saved last time, or -1 when none was ever saved on this
        // device.
        login.accountId = prefs.getLong("accountRecoveryID", -1L);
        // The login's own handlers post to the render thread too, like onMessage; a refusal only
        // changes the loading status.
        login.addHandler(BootDataMessage.class, (connection, boot) -> Gdx.app.postRunnable(() -> onBoot(boot)));
        login.addHandler(ErrorResponseMessage.class, (connection, error) -> Gdx.app.postRunnable(() -> loadingView.setStatus("The server refused the login")));
        loadingView.setStatus("Logging in");
        network.send(login);
    }

    private void onBoot(BootDataMessage boot) {
        bootData = boot;
        // The clock and the event schedule are set from the boot data before the player is built
        // from the same data.
        GameClock.initialize(boot.lastRealTime, boot.lastGameTime);
        EventSchedule.loadSchedule(boot.timedEvents);
        loadingView.showPlayer(boot);
        playerData = ModelConverter.buildBattleAction(boot.user, boot.userExtra, boot.lastGameTime);
        playerData.setLevelStatuses(boot.levelStatuses);
        tutorial = new Tutorial(boot.playerState.tutorialStep);
        playerData.setTutorial(tutorial);
        // The next login, after a restart or at the next start, is to this account.
        Gdx.app.getPreferences("cbPrefs").putLong("accountRecoveryID", playerData.getId()).flush();
        mainScreen = new EditorHelper(this);
        // The screen is pushed with addToStack true and then loaded, so the level loads into a
        // screen that is already shown; the rating prompt comes last.
        pushScreen(mainScreen, true);
        mainScreen.loadLevel(Collections.singletonList(boot.world), LoadMode.FULL);
        askToRateTheGame();
    }

    /**
     * Counts this login as a session in the preferences and, until the player has rated the game
     * or chosen never (the account says so), asks for a rating with the session count.
     */
    private void askToRateTheGame() {
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        // The count goes up by one per login, so the first login stores 1 and the next stores 2;
        // the popup receives the new count.
        int sessions = prefs.getInteger(PreferenceKeys.SESSION_COUNT.name(), 0) + 1;
        prefs.putInteger(PreferenceKeys.SESSION_COUNT.name(), sessions);
        prefs.flush();
        // The account's flag is copied into the player first, so isRatedApp below reads the
        // server's answer.
        playerData.setRatedApp(bootData.account.ratedApp);
        if (!playerData.isRatedApp()) {
            // The popup is offered at every login while the flag is false; its callback only logs
            // the flag afterwards.
            new RateAppPopup(this, getSkin(), sessions, () -> Gdx.app.log(LOG_TAG, "Rated the game: " + playerData.isRatedApp())).show(getStage());
        }
    }

    /**
     * Messages that no request waits for: the results of the action batches, the server's calls to
     * update the game or to resync with it, the attacks on the village since the last login and
     * an attack in progress, which the server sends after the boot data, the events and news, an
     * event to show the player, a campaign stage's new status and a resource's new amount, and others.
     */
    private void onMessage(GruntMessage message) {
        // Messages arrive on the network thread, as connect says, so every branch only posts a
        // runnable; the handlers then run on the render thread, where screens and playerData are
        // used.
        if (message instanceof ActionResults) {
            Gdx.app.postRunnable(() -> ActionManager.handleResults((ActionResults) message));
        } else if (message instanceof UpdateClientMessage) {
            Gdx.app.postRunnable(this::showUpdatePopup);
        } else if (message instanceof ResyncDataMessage) {
            Gdx.app.postRunnable(this::showResyncPopup);
        } else if (message instanceof BattleLog) {
            Gdx.app.postRunnable(() -> showBeenAttackedPopup(((BattleLog) message).battles));
        } else if (message instanceof AttackInProgressMessage) {
            Gdx.app.postRunnable(() -> showUnderAttackPopup(((AttackInProgressMessage) message).endTime));
        } else if (message instanceof EventsMessage) {
            Gdx.app.postRunnable(() -> updateNewsFeed((EventsMessage) message));
        } else if (message instanceof EventMessage) {
            Gdx.app.postRunnable(() -> showEventPrompt((EventMessage) message));
        } else if (message instanceof AccountList) {
            Gdx.app.postRunnable(() -> showPastAccounts((AccountList) message));
        } else if (message instanceof FindMatchResponseMessage) {
            // A match asked for again (the next opponent) comes to the battle screen that waits.
            Gdx.app.postRunnable(() -> {
                setMatchResponse((FindMatchResponseMessage) message);
                // The match reaches a screen only when a BaseGameplayScreen is shown; otherwise it
                // is just kept for getMatchResponse.
                if (getScreen() instanceof BaseGameplayScreen) {
                    ((BaseGameplayScreen) getScreen()).loadLevel(Collections.singletonList(message), LoadMode.FULL);
                }
            });
        } else if (message instanceof BattleInfoResponseMessage) {
            Gdx.app.postRunnable(() -> showBattleInfo((BattleInfoResponseMessage) message));
        } else if (message instanceof LevelStatusMessage || message instanceof ResourceUpdateMessage) {
            Gdx.app.postRunnable(() -> updateCampaign(message));
        } else if (message instanceof UserKingdomUpdateMessage || message instanceof WarUpdateMessage
                || message instanceof KingdomInfoMessage || message instanceof VisitVillageResponseMessage) {
            Gdx.app.postRunnable(() -> updateKingdom(message));
        } else if (message instanceof ViewBattleResponseMessage || message instanceof StartSkirmishResponseMessage
                || message instanceof ErrorResponseMessage) {
            Gdx.app.postRunnable(() -> deliverToWaitingScreen(message));
        } else if (message instanceof ChatMessage || message instanceof TroopsDonatedMessage) {
            Gdx.app.postRunnable(() -> updateKingdomTroops(message));
        } else {
            // Types with no branch are logged by name and dropped.
            Gdx.app.log("CityBuilder", "Unhandled message " + message.getName());
        }
    }

    /**
     * A battle's info comes to the list of battles that waits for it: the shown screen, or the one
     * the transition on show is about to show.
     */
    private void showBattleInfo(BattleInfoResponseMessage info) {
        Screen shown = getScreen();
        if (shown instanceof TransitionScreen) {
            shown = ((TransitionScreen) shown).getNext();
        }
        // Info that arrives while any other screen is shown is dropped.
        if (shown instanceof BattleSelectScreen) {
            ((BattleSelectScreen) shown).setBattleInfo(info);
        }
    }

    public long getWarPrepEndTime() {
        return warPrepEndTime;
    }

    /** The player's achievements, as the login gave them. */
    public List<AchievementMessage> getAchievements() {
        return bootData.achievements.achievements;
    }

    /**
     * A campaign stage's new status (after a battle or a skip) goes to the player's record and the
     * campaign menus show it; a resource's new amount (a skip paid, a stage's diamonds) goes to
     * the player.
     */
    private void updateCampaign(GruntMessage message) {
        if (message instanceof ResourceUpdateMessage) {
            ResourceUpdateMessage update = (ResourceUpdateMessage) message;
            // The amounts replace the player's values rather than adding to them; a resource type
            // other than these three is ignored.
            if (update.resource == ResourceType.DIAMONDS) {
                playerData.setDiamonds(update.amount);
            } else if (update.resource == ResourceType.GOLD) {
                playerData.setGold(update.amount);
            } else if (update.resource == ResourceType.IRON) {
                playerData.setIron(update.amount);
            }
            return;
        }
        // Everything that reaches this point and is not a resource update is a LevelStatusMessage,
        // because onMessage sends only these two types here.
        LevelStatusMessage status = (LevelStatusMessage) message;
        LevelStatusMessage known = playerData.findLevelStatus(status.levelId);
        // A status for a stage the player has no record of is dropped, but the menus still
        // refresh.
        if (known != null) {
            known.restriction = status.restriction;
            known.coin = status.coin;
            known.iron = status.iron;
            known.diamond = status.diamond;
            known.stars = status.stars;
            known.stageType = status.stageType;
            known.completions = status.completions;
        }
        // Menus under the shown screen are refreshed as well, so going back to one shows the new
        // status.
        for (GameScreen screen : backStack) {
            if (screen instanceof SinglePlayerBattleMenu) {
                ((SinglePlayerBattleMenu) screen).refreshMapStatus();
            }
        }
        if (getScreen() instanceof SinglePlayerBattleMenu) {
            ((SinglePlayerBattleMenu) getScreen()).refreshMapStatus();
        }
    }

    /**
     * The kingdom's news: the player's kingdom and rank (after the login, a join, a leave, a claim
     * or a kick) and the kingdom's war go to the player; the kingdom's members (after a change) to
     * the kingdom screen shown or under the screen shown (a member's profile, where the ruler
     * kicks), and a visited village to the visit that waits for it.
     */
    private void updateKingdom(GruntMessage message) {
        Screen shown = getScreen();
        // A shown KingdomScreen is used itself; otherwise the screen right under the shown one is
        // used, such as the kingdom screen beneath a member's profile. With an empty stack, the
        // shown screen is used.
        Screen kingdom = shown instanceof KingdomScreen || backStack.size == 0 ? shown : backStack.peek();
        if (message instanceof UserKingdomUpdateMessage) {
            UserKingdomUpdateMessage update = (UserKingdomUpdateMessage) message;
            playerData.setKingdom(update.kingdomId, update.kingdomName, update.rank);
        } else if (message instanceof WarUpdateMessage) {
            WarUpdateMessage war = (WarUpdateMessage) message;
            // Troops, the preparation end time and the war scores are set together from one
            // update, while members and visits are shown only when the expected screen is there
            // and are dropped otherwise.
            playerData.setTroopsAvailable(war.troopsAvailable);
            warPrepEndTime = war.prepEndTime;
            playerData.setWar(war.warId, war.warScore, war.opponentScore);
        } else if (message instanceof KingdomInfoMessage && kingdom instanceof KingdomScreen) {
            ((KingdomScreen) kingdom).showMembers((KingdomInfoMessage) message);
        } else if (message instanceof VisitVillageResponseMessage && shown instanceof VisitVillageScreen) {
            ((VisitVillageScreen) shown).showVillage((VisitVillageResponseMessage) message);
        }
    }

    /**
     * A reply whose request has no handler for it (a recorded battle, a spar's opponent, a refusal)
     * goes to the battle screen that waits for it; while that screen is still on its way in, on a
     * later frame.
     */
    private void deliverToWaitingScreen(GruntMessage reply) {
        if (getScreen() instanceof TransitionScreen) {
            // Re-posting repeats each frame for as long as a TransitionScreen is shown.
            Gdx.app.postRunnable(() -> deliverToWaitingScreen(reply));
        } else if (getScreen() instanceof AttackScreen) {
            ((AttackScreen) getScreen()).loadLevel(Collections.singletonList(reply), LoadMode.FULL);
        } else {
            // With any other screen shown, the reply is logged and dropped.
            Gdx.app.log("CityBuilder", "Unhandled message " + reply.getName());
        }
    }

    /**
     * A kingdom chat entry (a troop request, new or with more troops given) replaces the entry of
     * the same id and the kingdom screen shows it; a troop donated to the player joins the castle.
     */
    private void updateKingdomTroops(GruntMessage message) {
        if (message instanceof ChatMessage) {
            ChatMessage chat = (ChatMessage) message;
            // Removing by id first keeps one entry per id and moves an updated request to the end:
            // an update to id 7 drops the old entry and appends the new one.
            kingdomChat.removeIf(entry -> entry.id == chat.id);
            kingdomChat.add(chat);
            // Only a shown KingdomScreen redraws the requests.
            if (getScreen() instanceof KingdomScreen) {
                ((KingdomScreen) getScreen()).showRequests();
            }
        } else {
            TroopsDonatedMessage donated = (TroopsDonatedMessage) message;
            // The unit is built against the village's world and added there, so the village screen
            // must exist.
            Unit unit = ModelConverter.buildUnitMoveEntity(donated.unit, mainScreen.getWorld());
            unit.setPersistent(true);
            mainScreen.getWorld().addUnit(unit);
            // The popup names the donor and the unit's localized name.
            ErrorPopup.show(Localizer.formatText("TROOPS_DONATED", donated.donorName, Localizer.getUnitName(donated.unit.unitType)), false);
        }
    }

    /** The kingdom chat's entries as the server sent them, oldest first. */
    public List<ChatMessage> getKingdomChat() {
        // The live list is returned, not a copy; updateKingdomTroops changes it in place.
        return kingdomChat;
    }

    /** The match the next battle screen loads. */
    public FindMatchResponseMessage getMatchResponse() {
        return matchResponse;
    }

    public void setMatchResponse(FindMatchResponseMessage matchResponse) {
        this.matchResponse = matchResponse;
    }

    /** The village's HUD shows the player's resources and village anew (after a battle). */
    public void refreshMainScreen() {
        // This needs the village screen, since mainScreen is null before the first boot and after
        // closeScreens.
        mainScreen.getHud().refresh(getPlayerData(), mainScreen.getWorld());
    }

    /**
     * Leaves a battle: back to the screen it was started from when a restart is allowed (the
     * battle menu), otherwise to the village; modified, the battle changed the village (troops
     * used, loot), so it is shown anew.
     */
    public void refreshScreenWith(boolean modified, boolean allowRestart) {
        // With [main, menu] on the stack under a battle, allowRestart pops once and the menu
        // shows. With only [main], or without allowRestart, every screen is popped until the
        // village shows.
        if (allowRestart && backStack.size > 1) {
            popScreen();
        } else {
            while (backStack.size > 0) {
                popScreen();
            }
        }
        // The refresh runs after the pops and updates the village HUD even when the menu is shown
        // above it.
        if (modified) {
            refreshMainScreen();
        }
    }

    /**
     * Drops the connection and logs in again, for example with another saved account; after the
     * caller's work on this frame, so a popup that asked for it is done with first.
     */
    public void restartGame() {
        Gdx.app.postRunnable(this::restartNow);
    }

    private void restartNow() {
        if (network != null) {
            // The old connection is closed first, so the connect below opens a fresh one.
            network.close();
        }
        // This disposes every GameScreen and clears mainScreen and the input processor; bootData
        // and the chat are cleared next, while playerData stays until the next boot.
        closeScreens();
        bootData = null;
        kingdomChat.clear();
        // The loading view comes back and connect starts the next login, as in create.
        setScreen(loadingView);
        connect();
    }

    /** Offers to reload the game; the key names the platform action ("reload-" + key) it runs. */
    public void showReloadPopup(String title, String message, String key) {
        new ReloadPopup(this, title, getSkin(), "popup_info", message, key).show(getStage());
    }

    /** Asks the player to update the game: Update hands "update" to the platform; closing quits. */
    private void showUpdatePopup() {
        UpdateGamePopup popup = new UpdateGamePopup(this, Localizer.getGenericText("UPDATE_GAME_TITLE"), getSkin(), "popup_info", Localizer.getGenericText("UPDATE_GAME_INFO"));
        popup.setListener(ok -> platformCallbacks.handleAction("update"));
        popup.show(getStage());
    }

    /** Shows that the game resyncs with the server, and reloads it through the platform. */
    private void showResyncPopup() {
        new ResyncPopup(this, getSkin()).show(getStage());
        // The reload is asked for right away, in the same call that shows the popup.
        platformCallbacks.handleAction("reload-resync");
    }

    /** Lists the attacks on the village since the last login, with the gold, iron and glory they took. */
    private void showBeenAttackedPopup(List<AttackRecord> attacks) {
        for (AttackRecord attack : attacks) {
            // Every record prepares its notice before the popup is built from the list.
            attack.fillNotice();
        }
        // The popup takes 80% of the screen's width and height, for example 1024x576 on a 1280x720
        // screen.
        new BeenAttackedPopup(this, attacks, getSkin(), GameScreen.getScreenWidth() * 0.8f, GameScreen.getScreenHeight() * 0.8f, getSkin(), true).show(getStage(), this);
    }

    /** Locks the village until the attack on it ends (game time); its Restart logs in again. */
    private void showUnderAttackPopup(long endTime) {
        new UnderAttackPopup(this, Localizer.getGenericText("UNDER_ATTACK_TITLE"), getSkin(), "popup_info", endTime).show(getStage());
    }

    /** The events and news the server sent; null until it sends them. */
    public NewsFeed getNewsFeed() {
        return newsFeed;
    }

    /** Keeps the server's events and news; the home screen shows how many are unread. */
    public void updateNewsFeed(EventsMessage events) {
        // The feed is created on the first message; later messages pass their items to the same
        // feed.
        if (newsFeed == null) {
            newsFeed = new NewsFeed();
        }
        newsFeed.setItems(events.events);
        // Without a village screen, as before the boot or after a restart, the feed is kept but
        // nothing refreshes.
        if (mainScreen != null) {
            mainScreen.refreshAll();
        }
    }

    /** An event the server asks the player to look at: its picture, heading and text; its button closes it. */
    private void showEventPrompt(EventMessage event) {
        new EventPromptDialog(this, Localizer.getGenericText("TAB_EVENTS"), getSkin(), event.buttonText, event, new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // The button closes the popup window it sits in, which is found by walking up from
                // the button.
                actor.firstAscendant(PopupWindow.class).close();
            }
        }).show(getStage(), this);
    }

    /** Offers the accounts of this device to continue as; the ones not chosen are forgotten. */
    private void showPastAccounts(AccountList accounts) {
        new ChooseAccountWindow(getSkin(), accounts, true).show(getStage(), this);
    }

    /** Before a window that counts as the named screen shows: returns to the main screen. */
    public void switchScreen(String screenId) {
        // The id is only logged; whatever it names, every screen above the village is popped.
        Gdx.app.log("CityBuilder", "Screen " + screenId);
        while (backStack.size > 0) {
            popScreen();
        }
    }

    /** The main screen's kingdom panel, rebuilt (a language change): returns to the main screen it shows on. */
    public void switchScreen(KingdomPanel panel) {
        // The panel's actor name serves as the screen id, which switchScreen only logs.
        switchScreen(panel.getName());
    }

    /** Forgets an account saved on this device for signing in (the platform keeps them). */
    public void removeSavedAccount(long accountId) {
        platformServices.removeSavedAccount(accountId);
    }

    /** The account this device logs in as, as the saved preference holds it. */
    public String getAccountUserId() {
        // This gives -1 as text when nothing is saved.
        return Long.toString(Gdx.app.getPreferences("cbPrefs").getLong("accountRecoveryID", -1L));
    }

    /** Disposes the shown screen and every screen under it. */
    private void closeScreens() {
        Screen shown = getScreen();
        // Only GameScreens are disposed here; a shown screen of another type stays.
        if (shown instanceof GameScreen) {
            ((GameScreen) shown).dispose();
        }
        for (GameScreen screen : backStack) {
            screen.dispose();
        }
        backStack.clear();
        mainScreen = null;
        // No input processor is left pointing at the disposed screens.
        Gdx.input.setInputProcessor(null);
    }

    /**
     * Shows a screen. With addToStack the shown screen stays under it, and popScreen returns to it;
     * otherwise the shown screen is disposed. Pushing the shown screen changes nothing.
     */
    public void pushScreen(GameScreen screen, boolean addToStack) {
        Screen shown = getScreen();
        if (shown == screen) {
            return;
        }
        // A shown screen that is not a GameScreen is neither stacked nor disposed, only replaced.
        GameScreen previous = shown instanceof GameScreen ? (GameScreen) shown : null;
        if (previous != null) {
            // The old screen is detached before the new one attaches and is disposed only after
            // the new one is shown.
            previous.detach();
            if (addToStack) {
                backStack.add(previous);
            }
        }
        show(screen);
        if (previous != null && !addToStack) {
            previous.dispose();
        }
    }

    /** Closes the shown screen and shows the one under it; the main screen is never closed. */
    public void popScreen() {
        // With an empty stack the main screen is shown, so nothing happens.
        if (backStack.size == 0) {
            return;
        }
        // With a non-empty stack the shown screen must be a GameScreen, or the cast throws.
        GameScreen closed = (GameScreen) getScreen();
        closed.detach();
        // The screen underneath is shown before the closed one is disposed, as in pushScreen.
        show(backStack.pop());
        closed.dispose();
    }

    /** The back key: the shown screen decides what it does. */
    public void handleBack() {
        Screen shown = getScreen();
        if (shown instanceof GameScreen) {
            ((GameScreen) shown).handleBack();
        }
    }

    private void show(GameScreen screen) {
        screen.attach(screenStack);
        setScreen(screen);
        // Each shown screen gets a new chain: the back key first, then the stage with its popups
        // and HUD, then the screen's own processors, so a touch the UI takes never reaches the
        // world.
        InputMultiplexer input = new InputMultiplexer(new BackKeyListener(), stage);
        for (InputProcessor processor : screen.getInputProcessors()) {
            input.addProcessor(processor);
        }
        Gdx.input.setInputProcessor(input);
    }

    /** Hands the back key (Escape on the desktop) to handleBack. */
    private class BackKeyListener extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            // Returning true stops the chain, so the stage and the screen never see these keys.
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                handleBack();
                return true;
            }
            return false;
        }
    }

    /** Called by a world screen when it is shown: starts its music. */
    public void onScreenShown() {
        ((GameScreen) getScreen()).playMusic();
    }

    /** The group on the stage that holds the shown screen's actors; popups and overlays go above it. */
    public Group getScreenStack() {
        return screenStack;
    }

    public Set<BuildingType> getNewBuildingTypes() {
        return newBuildingTypes;
    }

    /** The scale of the resource bars: the UI's scale. */
    public static float getBarScale() {
        return UiScale.scale(1.0f);
    }

    /** The player's village, at the bottom of the screen stack. */
    public EditorHelper getMainScreen() {
        return mainScreen;
    }

    /** The popup open on the shown screen, or null. */
    public Actor getActivePopup() {
        Screen shown = getScreen();
        return shown instanceof GameScreen ? ((GameScreen) shown).getActivePopup() : null;
    }

    /** The main screen's HUD. */
    public VillageHud getHud() {
        return mainScreen.getHud();
    }

    /** The player, built from the login's boot data. */
    public Player getPlayerData() {
        return playerData;
    }

    public Stage getStage() {
        return stage;
    }

    public AssetManager2 getSkin() {
        return skin;
    }

    public ActionEvents getAssets() {
        return assets;
    }

    public SoundManager getAudio() {
        return audio;
    }

    /** The tween manager the application updates every frame. */
    public TweenManager getTweenManager() {
        return tweenManager;
    }

    /** Renders the world's models, caching the ones that do not move. */
    public ModelCache getFrameStats() {
        return modelCache;
    }

    public DecalBatch getDecalBatch() {
        return decalBatch;
    }

    /** The program that draws the ground and the world's models. */
    public ShaderProgram getDecalShader() {
        return decalShader;
    }

    public static long getSessionClockMillis() {
        return sessionClockMillis;
    }

    public static void advanceSessionClock(long millis) {
        // This is a static counter that restartGame does not reset.
        sessionClockMillis += millis;
    }

    public static void logShaderInfo(ShaderProgram shader) {
        // Everything the program reports goes into one error line: the compile state, the uniform
        // and attribute names, then the compiler log.
        Gdx.app.error(LOG_TAG, "Shader compiled: " + shader.isCompiled() + ", uniforms: " + String.join(", ", shader.getUniforms())
                + ", attributes: " + String.join(", ", shader.getAttributes()) + "\n" + shader.getLog());
    }

    /** Releases a texture: through the asset manager when it loaded it, otherwise directly. */
    public static void disposeTexture(Texture texture) {
        // A null name means the asset manager did not load this texture, so it is disposed
        // directly instead of unloaded.
        String fileName = assets.getAssetFileName(texture);
        if (fileName != null) {
            assets.unload(fileName);
        } else {
            texture.dispose();
        }
    }

    public Connection getNetwork() {
        return network;
    }

    public UserDataMessage getPlayerState() {
        return bootData == null ? null : bootData.playerState;
    }

    /** The new player's tutorial: its step is END for a player who has done it. */
    public Tutorial getTutorial() {
        return tutorial;
    }

    public PrivateUserInfoMessage getAccount() {
        return bootData.account;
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

    /**
     * Asks the platform for an expansion (a booster: a separate download), as "booster-" plus the
     * expansion's id, the way reloads are asked for with "reload-".
     */
    public void activateBooster(String expansionId) {
        platformCallbacks.handleAction("booster-" + expansionId);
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

    /**
     * Advances asset loading and the tweens, draws the shown screen, then the stage with its
     * actors and popups over it.
     */
    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Each frame, asset loading advances a step before the tweens and the screen.
        assets.update();
        tweenManager.update(delta);
        super.render();
        // The stage acts and draws only while a GameScreen is shown; with any other Screen, its
        // actors and popups neither move nor show.
        if (getScreen() instanceof GameScreen) {
            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the stage's camera on the new size.
        stage.getViewport().update(width, height, true);
        // ScreenScale is updated before super.resize passes the size to the shown screen.
        ScreenScale.update();
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the shown screen before closeScreens disposes it along with every
        // screen on the stack.
        super.dispose();
        if (network != null) {
            network.close();
        }
        closeScreens();
        loadingView.dispose();
        stage.dispose();
        skin.dispose();
        modelCache.dispose();
        decalBatch.dispose();
        decalShader.dispose();
        assets.dispose();
    }
}
