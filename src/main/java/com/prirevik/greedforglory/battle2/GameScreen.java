/*
 * Gives every screen the application's shared stage, skin, assets and audio taken from
 * CityBuilder, and keeps the screen's actors in rootGroup so they move on and off the stage as one
 * unit. attach builds the layout only on its first call and afterwards just re-parents rootGroup,
 * while build can be called again to clear and rebuild it. Handlers registered here are recorded
 * by name so that dispose can unregister them all. The popup list works as a stack whose last
 * entry the back key closes. resize keeps rootGroup in stage units and both sprite batches in
 * pixel coordinates.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.SoundManager;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.Popup;
import com.prirevik.greedforglory.attack.PopupWindow;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.GameEvent;
import com.prirevik.greedforglory.render.model.ModelFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen: the application's shared stage, skin, assets and sound, a root group that
 * CityBuilder puts on the stage while the screen is shown, the screen's event handlers and popups,
 * and the back key.
 */
public abstract class GameScreen extends ScreenAdapter {
    /** Formats counts with grouping, e.g. 1,250. */
    protected static final DecimalFormat numberFormat = new DecimalFormat();

    protected final CityBuilder cityBuilder;
    protected final String name;
    protected final Stage stage;
    protected final AssetManager2 uiSkin;
    /** The skin the screen's own widgets are made from: the application's skin. */
    protected final Skin skin;
    protected final ActionEvents assets;
    protected final SoundManager audioManager;
    protected final ModelFactory viewFactory;
    protected final GraphicsSettings settings;
    /** Holds this screen's actors; on the stage only while the screen is shown. */
    protected final Group rootGroup = new Group();
    /** Draws text over the world. */
    protected final SpriteBatch spriteBatch = new SpriteBatch();
    /** Draws 2D particle effects over the world. */
    protected final SpriteBatch particleBatch = new SpriteBatch();
    /** Handler names registered on the EventBus, with their event types. */
    private final Map<String, Class<? extends GameEvent>> handlers = new LinkedHashMap<>();
    /** The open popups (Popup or PopupWindow), the one shown last at the end. */
    private final List<Actor> popups = new ArrayList<>();
    /**
     * Set by build, so attach builds only once. An explicit later build call still rebuilds.
     */
    private boolean layoutBuilt;

    public GameScreen(CityBuilder cityBuilder, String name) {
        // The group itself never takes a touch, so touches on its empty areas fall through to
        // whatever lies below, while its children still get theirs.
        this.rootGroup.setTouchable(Touchable.childrenOnly);
        this.cityBuilder = cityBuilder;
        this.name = name;
        this.stage = cityBuilder.getStage();
        // uiSkin and skin both hold the same getSkin() result, typed once as AssetManager2 and
        // once as Skin.
        this.uiSkin = cityBuilder.getSkin();
        this.skin = cityBuilder.getSkin();
        this.assets = cityBuilder.getAssets();
        this.audioManager = cityBuilder.getAudio();
        this.settings = new GraphicsSettings();
        this.viewFactory = new ModelFactory(this.assets, cityBuilder);
        // Runs in every constructor, so each new screen instance loads the effect pools again.
        this.viewFactory.loadEffectPools(true);
    }

    /** The width of the UI, in stage units. */
    public static float getScreenWidth() {
        // Works only while the running ApplicationListener is a CityBuilder. Being static, it
        // needs no screen instance.
        return ((CityBuilder) Gdx.app.getApplicationListener()).getStage().getWidth();
    }

    /** The height of the UI, in stage units. */
    public static float getScreenHeight() {
        return ((CityBuilder) Gdx.app.getApplicationListener()).getStage().getHeight();
    }

    /** Builds the screen's actors into rootGroup; subclasses call super first. */
    public void buildLayout() {
        // Uses stage units, not pixels. resize repeats this so the group keeps matching the stage.
        this.rootGroup.setSize(this.stage.getWidth(), this.stage.getHeight());
    }

    /** A screen that waits for something (a village, a battle) shows "Loading" in its middle. */
    protected void showLoadingText() {
        Table table = new Table();
        // Filling rootGroup with the table's default centring puts the label in the middle of the
        // screen's area.
        table.setFillParent(true);
        table.add(new Label(Localizer.getGenericText("LOADING"), this.skin));
        this.rootGroup.addActor(table);
    }

    /** Builds the screen's actors anew: empties rootGroup and runs buildLayout. */
    public void build() {
        // The flag is set before buildLayout runs, so if buildLayout throws, attach will not try
        // again.
        this.layoutBuilt = true;
        // Without clearing, a rebuild would add a second copy of every actor.
        this.rootGroup.clearChildren();
        this.buildLayout();
    }

    /** Puts the screen's actors under the given group, building them the first time. */
    public final void attach(Group parent) {
        if (!this.layoutBuilt) {
            this.build();
        }
        // Group.addActor first takes the actor from its previous parent, so attaching under
        // another group moves rootGroup rather than duplicating it.
        parent.addActor(this.rootGroup);
    }

    /** Takes the screen's actors off the stage. */
    public final void detach() {
        // Removing an actor that has no parent does nothing, so detaching twice is harmless.
        this.rootGroup.remove();
    }

    /**
     * How far UI covering the bottom of the world pushes the point the camera centres on (0.01
     * world units per unit); screens without such UI leave it at 0.
     */
    public float getCameraOffset() {
        return 0.0f;
    }

    /** Whether this is the screen CityBuilder shows. */
    public boolean isActive() {
        // Compares by identity, so only this exact instance counts as active.
        return this.cityBuilder.getScreen() == this;
    }

    /**
     * Handles events of the given type while the screen exists. A screen registering a handler of
     * the same class for the same event again (a rebuilt layout) replaces the earlier one.
     */
    public <E extends GameEvent> void registerHandler(Class<E> eventType, EventHandler<E> handler) {
        // For name "map", event type a.AttackEvent and handler class b.H, this gives
        // "map@<identity hash>:a.AttackEvent:b.H". The identity hash keeps two screens of the same
        // name apart. Two handlers of the same class share a key, so the map keeps only the later
        // one.
        String handlerName = this.name + "@" + System.identityHashCode(this) + ":" + eventType.getName() + ":" + handler.getClass().getName();
        EventBus.register(handlerName, eventType, handler);
        this.handlers.put(handlerName, eventType);
    }

    /** Loads an asset in the background; CityBuilder advances the loading every frame. */
    public void queueAsset(String path, Class<?> type) {
        this.assets.load(path, type);
    }

    /**
     * Queues an asset the screen can start without: a sound is queued only while sound is on, as
     * SoundManager loads a sound it lacks when it is first played.
     */
    public void queueAssetLazy(String path, Class<?> type) {
        // Every type except Sound is always queued. A Sound is skipped while sound can't be
        // played.
        if (type != com.badlogic.gdx.audio.Sound.class || this.audioManager.isSoundPlayable()) {
            this.assets.load(path, type);
        }
    }

    public void addPopup(Popup popup) {
        // Adding the same popup twice leaves two entries, and one remove takes away only the
        // first.
        this.popups.add(popup);
    }

    public void addPopup(PopupWindow popup) {
        this.popups.add(popup);
    }

    public void removePopup(Popup popup) {
        // Removing a popup not in the list changes nothing.
        this.popups.remove(popup);
    }

    public void removePopup(PopupWindow popup) {
        this.popups.remove(popup);
    }

    /** The popup (a Popup or a PopupWindow) shown last and not yet closed, or null. */
    public Actor getActivePopup() {
        // For example, with [a, b], b is active, and removing b makes a active again.
        return this.popups.isEmpty() ? null : this.popups.get(this.popups.size() - 1);
    }

    /**
     * The parts of the HUD every screen has: the shared message window (ErrorPopup) shows on the
     * stage in the UI skin, over this screen; a message raised before the first screen had its HUD
     * shows now.
     */
    protected void setupHud() {
        ErrorPopup.init(this.uiSkin, this.stage);
    }

    /** Whether the player has selected something in a village; only village screens do. */
    public boolean isVillageSelected() {
        return false;
    }

    /** Starts the screen's music: the village music unless the screen plays other music. */
    public void playMusic() {
        this.audioManager.playMusic(SoundManager.getDefaultMusic(), 1.0f);
    }

    /**
     * The back key: does what the open popup's close button does (nothing while the popup hides
     * it), otherwise leaves the screen. Returns whether the key was used.
     */
    public boolean handleBack() {
        Actor popup = this.getActivePopup();
        // Any other actor, no popup, or a popup whose getCloseButton returns null all give null
        // here, and the screen is then left.
        Button close = popup instanceof Popup ? ((Popup) popup).getCloseButton()
                : popup instanceof PopupWindow ? ((PopupWindow) popup).getCloseButton() : null;
        if (close != null) {
            if (close.isVisible()) {
                // Delivers a ChangeEvent to the button's listeners, so its close action runs
                // without a touch.
                close.fire(new ChangeListener.ChangeEvent());
            }
        } else {
            this.cityBuilder.popScreen();
        }
        // Always true, even when a hidden close button made the key do nothing, so the key is
        // never passed on.
        return true;
    }

    /** The input this screen handles besides the stage, first to last. */
    public InputProcessor[] getInputProcessors() {
        // Returns a new empty array on each call. Subclasses override it to add their own
        // processors.
        return new InputProcessor[0];
    }

    @Override
    public void resize(int width, int height) {
        this.rootGroup.setSize(this.stage.getWidth(), this.stage.getHeight());
        // width and height are the pixel size passed to resize, so the batches draw in pixels
        // while rootGroup stays in stage units.
        this.spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        this.particleBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void dispose() {
        for (Map.Entry<String, Class<? extends GameEvent>> handler : this.handlers.entrySet()) {
            // Uses the stored name and type, which match exactly what registerHandler passed to
            // EventBus.register.
            EventBus.unregister(handler.getKey(), handler.getValue());
        }
        // Clearing the map means a second dispose unregisters nothing.
        this.handlers.clear();
        // The screen's popups stand on the stage, outside its actors, and close with it.
        for (Actor popup : this.popups) {
            popup.remove();
        }
        this.detach();
        // After the batches are disposed the screen can't draw again, so it must not be shown once
        // more.
        this.spriteBatch.dispose();
        this.particleBatch.dispose();
    }
}
