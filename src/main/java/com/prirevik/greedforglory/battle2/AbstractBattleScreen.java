/*
 * Runs a battle on top of the base gameplay screen. The constructor queues the battle's atlas,
 * sounds and music and registers one handler per event class, each built around this screen.
 * createGameWorld builds the Battle, stores it as gameWorld and attaches a RenderLayer, while
 * initGameWorld builds the building-attack animation from the UI atlas. BattleEventHandler drives
 * the shared state: it updates progress and stage icons, sets finished and calls onBattleFinished
 * once progress reaches 1. isSimulating turns false once finished is set. Subclasses supply
 * copyBuilding and may override the stage, progress and spawn hooks.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.assets.Season;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.BuildingComponent;
import com.prirevik.greedforglory.kw.game.event.ChaseEvent;
import com.prirevik.greedforglory.kw.game.event.EffectToggleEvent;
import com.prirevik.greedforglory.kw.game.event.ItemTargetEvent;
import com.prirevik.greedforglory.kw.game.event.LevelComponent;
import com.prirevik.greedforglory.kw.game.event.PathEvent;
import com.prirevik.greedforglory.kw.game.event.ScaleEvent;
import com.prirevik.greedforglory.kw.game.event.SelectableComponent;
import com.prirevik.greedforglory.kw.game.event.StopEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectEvent;
import com.prirevik.greedforglory.kw.game.event.TargetedEvent;
import com.prirevik.greedforglory.kw.game.event.TargetedUnitEvent;
import com.prirevik.greedforglory.kw.game.event.ToggleComponent;
import com.prirevik.greedforglory.kw.game.event.TravelEvent;
import com.prirevik.greedforglory.kw.game.event.UnitComponent;
import com.prirevik.greedforglory.kw.game.event.UnitEvent;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.io.PrintStream;

public abstract class AbstractBattleScreen extends BaseGameplayScreen {

    Sound hitSound;
    /**
     * Built in initGameWorld from the attackbuilding regions; drawDamageMarkers reads one frame
     * from it per marker, so it must exist before any marker is drawn.
     */
    Animation buildingAttackAnim;
    /**
     * Each entry pairs a selectable with the seconds since its marker started; drawDamageMarkers
     * picks a frame from the stored value and then stores value plus delta for the next frame.
     */
    Array<Pair<Selectable, Float>> damageMarkers = new Array<>();

    /**
     * Created in createGameWorld and also stored as gameWorld; handlers reach it through the
     * screen, and isBattleActive checks it for null before use.
     */
    protected Battle battle;
    /**
     * Set by BattleEventHandler when progress reaches 1; render compares it before and after
     * super.render to refresh the world on the frame it flips.
     */
    protected boolean finished;

    protected Label statusLabel;
    /**
     * May stay null; BattleEventHandler then skips the percentage text, the stage icons and both
     * progress hooks.
     */
    protected Label progressLabel;
    /**
     * The three stage icons are dereferenced by BattleEventHandler whenever progressLabel is set
     * and the stage changes, so a subclass that sets progressLabel must set these too.
     */
    protected Image stageOneIcon;
    protected Image stageTwoIcon;
    protected Image stageThreeIcon;
    protected long lastTime;
    /** Beams, shockwaves and effects at world points, drawn with the battle's world. */
    protected RenderLayer renderLayer;

    /**
     * Only sets the running flag, so battle must already have been created by createGameWorld.
     */
    protected void startBattle() {
        battle.setRunning(true);
    }

    /**
     * Called by BattleEventHandler only when progressLabel is non-null and progress differs after
     * copyBuilding; the stages are those before and after that building, e.g. progress 0.40 to
     * 0.55 with stage 1 to 2.
     */
    protected void onProgressChanged(float oldProgress, float newProgress, int oldStage, int newStage) {
        // Subclasses override to add effects.
    }

    /**
     * Called with the new stage after the icons are switched, under the same progressLabel
     * condition, and before onProgressChanged for the same building.
     */
    protected void onStageReached(int stage) {
        // Subclasses override to add effects.
    }

    /**
     * fixedStepping is set before anything is queued or registered. Most sounds load eagerly; the
     * knight and archer attack sounds and the alternate building and wall destruction sounds go
     * through queueAssetLazy. The UI atlas is queued here but forced to finish in initGameWorld,
     * where the animation needs it.
     */
    public AbstractBattleScreen(CityBuilder cityBuilder, String progressMessage) {
        super(cityBuilder, progressMessage);

        fixedStepping = true;

        queueAsset("ui/animation.atlas", TextureAtlas.class);
        queueAsset(ActionEvents.HIT_EFFECT, Sound.class);
        queueAsset(ActionEvents.DEATH_EFFECT, Sound.class);
        queueAsset(ActionEvents.KNIGHT_SPAWN, Sound.class);
        queueAssetLazy(ActionEvents.KNIGHT_ATTACK, Sound.class);
        queueAsset(ActionEvents.KNIGHT_DEATH, Sound.class);
        queueAsset(ActionEvents.ARCHER_SPAWN, Sound.class);
        queueAssetLazy(ActionEvents.ARCHER_ATTACK, Sound.class);
        queueAsset(ActionEvents.ARCHER_DEATH, Sound.class);
        queueAsset(ActionEvents.HALFLING_SPAWN, Sound.class);
        queueAsset(ActionEvents.HALFLING_ATTACK, Sound.class);
        queueAsset(ActionEvents.HALFLING_DEATH, Sound.class);
        queueAsset(ActionEvents.BRUTE_SPAWN, Sound.class);
        queueAsset(ActionEvents.BRUTE_ATTACK, Sound.class);
        queueAsset(ActionEvents.BRUTE_DEATH, Sound.class);
        queueAsset(ActionEvents.GOBLIN_SPAWN, Sound.class);
        queueAsset(ActionEvents.GOBLIN_ATTACK, Sound.class);
        queueAsset(ActionEvents.GOBLIN_DEATH, Sound.class);
        queueAsset(ActionEvents.GRIFFIN_SPAWN, Sound.class);
        queueAsset(ActionEvents.GRIFFIN_DEATH, Sound.class);
        queueAsset(ActionEvents.GRIFFIN_ATTACK, Sound.class);
        queueAsset(ActionEvents.WIZARD_EXTRA, Sound.class);
        queueAsset(ActionEvents.WIZARD_SPAWN, Sound.class);
        queueAsset(ActionEvents.WIZARD_ATTACK, Sound.class);
        queueAsset(ActionEvents.WIZARD_DEATH, Sound.class);
        queueAsset(ActionEvents.BUILDING_DESTROYED, Sound.class);
        queueAsset(ActionEvents.WALL_DESTROYED, Sound.class);
        queueAssetLazy(ActionEvents.BUILDING_DESTROYED_ALT, Sound.class);
        queueAssetLazy(ActionEvents.WALL_DESTROYED_ALT, Sound.class);
        queueAsset(ActionEvents.DEFENSE_CUE, Sound.class);
        queueAsset(ActionEvents.DEFENSE_ALT, Sound.class);
        queueAsset(ActionEvents.DEFENSE_EXTRA, Sound.class);
        queueAsset(ActionEvents.FLAG_PLACED, Sound.class);
        queueAsset(ActionEvents.FLAG_EXTRA, Sound.class);
        queueAsset(ActionEvents.FLAG_ALT, Sound.class);
        queueAsset(ActionEvents.DRAGON_ATTACK, Sound.class);
        queueAsset(ActionEvents.DRAGON_DEATH, Sound.class);
        queueAsset(ActionEvents.DRAGON_SPAWN, Sound.class);
        queueAsset(ActionEvents.HEALER_DEATH, Sound.class);
        queueAsset(ActionEvents.HEALER_ATTACK, Sound.class);
        queueAsset(ActionEvents.HEALER_SPAWN, Sound.class);
        queueAsset(ActionEvents.BATTLE_MUSIC, Music.class);
        queueAsset(ActionEvents.PHANTOM_SPAWN, Sound.class);
        queueAsset(ActionEvents.PHANTOM_ATTACK, Sound.class);
        queueAsset(ActionEvents.PHANTOM_DEATH, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_SPAWN, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_ATTACK, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_DEATH, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_CUE, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_ALT, Sound.class);
        queueAsset(ActionEvents.FIRE_DEMON_EXTRA, Sound.class);
        queueAsset(ActionEvents.DRUID_CUE, Sound.class);
        queueAsset(ActionEvents.BATTLE_CUE, Sound.class);
        queueAsset(ActionEvents.BATTLE_ALT, Sound.class);
        queueAsset(ActionEvents.BATTLE_EXTRA, Sound.class);
        queueAsset(ActionEvents.BATTLE_ACCENT, Sound.class);
        queueAsset(ActionEvents.BATTLE_STING, Sound.class);
        queueAsset(ActionEvents.DRUID_EXTRA, Sound.class);
        queueAsset(ActionEvents.DRUID_ALT, Sound.class);
        queueAsset(ActionEvents.DRUID_ATTACK, Sound.class);
        queueAsset(ActionEvents.DRUID_DEATH, Sound.class);
        queueAsset(ActionEvents.DRUID_SPAWN, Sound.class);
        queueAsset(ActionEvents.GOLEM_CUE, Sound.class);
        queueAsset(ActionEvents.GOLEM_ALT, Sound.class);
        queueAsset(ActionEvents.GOLEM_DEATH, Sound.class);
        queueAsset(ActionEvents.GOLEM_SPAWN, Sound.class);
        queueAsset(ActionEvents.GOLEM_ATTACK, Sound.class);
        queueAsset(ActionEvents.RAM_EXTRA, Sound.class);
        queueAsset(ActionEvents.RAM_SPAWN, Sound.class);
        queueAsset(ActionEvents.RAM_ATTACK, Sound.class);
        queueAsset(ActionEvents.RAM_ALT, Sound.class);
        queueAsset(ActionEvents.RAM_DEATH, Sound.class);
        queueAsset(ActionEvents.VAMPIRE_SPAWN, Sound.class);
        queueAsset(ActionEvents.VAMPIRE_ATTACK, Sound.class);
        queueAsset(ActionEvents.BAT_SPAWN, Sound.class);
        queueAsset(ActionEvents.BAT_ATTACK, Sound.class);
        queueAsset(ActionEvents.BAT_DEATH, Sound.class);
        queueAsset(ActionEvents.MARTYR_CUE, Sound.class);
        queueAsset(ActionEvents.MARTYR_ATTACK, Sound.class);
        queueAsset(ActionEvents.MARTYR_EXTRA, Sound.class);
        queueAsset(ActionEvents.MARTYR_DEATH, Sound.class);
        queueAsset(ActionEvents.MARTYR_SPAWN, Sound.class);

        // Each event class maps to one handler holding this screen; the UnitComponent handler is
        // the one that moves progress and ends the battle.
        registerHandler(UnitComponent.class, new BattleEventHandler(this));
        registerHandler(SubjectEvent.class, new SubjectEventHandler(this));
        registerHandler(ScaleEvent.class, new ScaleEventHandler(this));
        registerHandler(LevelComponent.class, new LevelComponentHandler(this));
        registerHandler(SelectableComponent.class, new SelectableComponentHandler(this));
        registerHandler(PathEvent.class, new EyeTowerListener(this));
        registerHandler(TravelEvent.class, new UnitDeathListener(this));
        registerHandler(ChaseEvent.class, new HealerEventListener(this));
        registerHandler(ItemTargetEvent.class, new GoblinManiacListener(this));
        registerHandler(UnitEvent.class, new UnitEventHandler(this));
        registerHandler(StopEvent.class, new StopEventHandler(this));
        registerHandler(EffectToggleEvent.class, new EffectToggleHandler(this));
        registerHandler(TargetedEvent.class, new TargetedEventHandler(this));
        registerHandler(TargetedUnitEvent.class, new TargetedUnitEventHandler(this));
        registerHandler(BuildingComponent.class, new BuildingComponentHandler(this));
        registerHandler(ToggleComponent.class, new ToggleComponentHandler(this));
    }

    /**
     * Puts every unit that has a view into its idle animation, then flushes and closes the log
     * stream; clearing the reference afterwards is what lets a repeated call skip the close.
     */
    protected void onBattleFinished() {
        for (Unit u : battle.getUnits()) {
            Animator animator = u.getView();
            if (animator != null) {
                animator.playAnimation(AnimState.idle);
            }
        }
        PrintStream s = battle.getLogStream();
        if (s != null) {
            s.flush();
            s.close();
            battle.setLogStream(null);
        }
    }

    protected void onStageChanged() {
        // Subclasses override to react.
    }

    /**
     * Calls super first, then blocks on the atlas so get can return it. Each animation frame lasts
     * 0.045 seconds.
     */
    @Override
    protected void initGameWorld() {
        super.initGameWorld();
        assets.finishLoadingAsset("ui/animation.atlas");
        TextureAtlas ui = (TextureAtlas) assets.get("ui/animation.atlas");
        buildingAttackAnim = new Animation(0.045f, ui.findRegions("animation/attackbuilding"));
    }

    /**
     * The winter biome is used only while that season reports active, otherwise the default. The
     * battle is assigned to gameWorld before refreshWorldState runs, TargetingRules is switched on
     * through its static flag, and the render layer is attached last.
     */
    @Override
    protected void createGameWorld() {
        Biome biome = Biome.DEFAULT;
        if (Season.WINTER_2013.isActive()) {
            biome = Biome.WINTER;
        }
        battle = new Battle(viewFactory, assets, tweenManager, camera, spriteRenderer, true, biome);
        gameWorld = battle;
        TargetingRules.enabled = true;
        refreshWorldState(false);
        renderLayer = new RenderLayer();
        battle.addEffectView(renderLayer);
    }
    
    /** Spawns five bats in a ring around the given unit. */
    public void spawnVampireBats(Unit source) {
        // Each bat starts at the source's position and gets a spawn action toward a point
        // arenaRadius away at its angle; for i = 1 and radius 10 the target is x + cos(1.2566) *
        // 10 ≈ x + 3.09 and z + sin(1.2566) * 10 ≈ z + 9.51.
        float arenaRadius = battle.getArena().getRadius();
        for (int i = 0; i < 5; ++i) {
            // Five evenly spaced angles, 2 * PI / 5 apart
            float arcAngle = i * 1.2566371f;

            // Create the bat
            Unit clone = new Unit(battle, UnitType.BAT);
            // Bats take the battle's owner id rather than the source's, and the source's level.
            clone.setOwnerId(battle.getOwner());
            clone.setLevel(source.getLevel());
            clone.setPosition(source.getPosition());
            viewFactory.createUnitView(clone, uiSkin, worldGroup, LoadMode.FULL);
            clone.setHealth((float) clone.getMaxHealth());
            // A stunned source gives stunned bats that join the air list; otherwise they join the
            // ground list, and every bat is marked airborne either way.
            clone.setStunned(source.isStunned());
            
            clone.setAirborne(true);
            if (source.isStunned()) {
                battle.addAirUnit(clone);
            } else {
                battle.addGroundUnit(clone);
            }

            // Set their action to the spawn action
            float yPos = PathFinder.getSpeed(UnitType.BAT);
            float xPos = clone.getPosition().x + MathUtils.cos(arcAngle) * arenaRadius;
            float zPos = clone.getPosition().z;
            clone.setAction(ActionFactory.createSpawnAction(clone, xPos, yPos, zPos + MathUtils.sin(arcAngle) * arenaRadius));

            // Played once per bat, so one call requests the spawn sound five times.
            audioManager.playSound(ActionEvents.BAT_SPAWN);
        }
    }

    /** Events of the battle are played out while its world is active. */
    public boolean isBattleActive() {
        return battle != null && battle.isActive();
    }

    /** Battle effects (beams, explosions, trap visuals) show unless low detail is chosen. */
    public boolean shouldShowEffects() {
        return !settings.isLowDetail();
    }

    @Override
    public AttackType getGameMode() {
        return AttackType.ATTACK;
    }

    @Override
    protected boolean isSimulating() {
        return !finished;
    }

    @Override
    protected void onTick(long stateTime) {
        // No-op.
    }

    @Override
    public void playMusic() {
        audioManager.playEventMusic(ActionEvents.BATTLE_MUSIC, 1.0f);
    }

    @Override
    public void render(float delta) {
        // finished is sampled before super.render so that a change made while it runs triggers a
        // single gameWorld.refresh on that frame.
        boolean isOldFinished = finished;
        super.render(delta);
        if (isOldFinished != finished) {
            gameWorld.refresh();
        }
        // Front-face culling is set before the marker pass and again after it, so that state is
        // what the frame ends with.
        Gdx.gl.glCullFace(GL20.GL_FRONT);

        drawDamageMarkers(delta);

        Gdx.gl.glCullFace(GL20.GL_FRONT);
    }

    /**
     * Returns early when empty, so the sprite batch and pool objects are untouched. For each
     * marker it lifts the selectable's position by half its bounding-box height, projects it to
     * screen space and draws a non-looping frame; with stateTime 0.1 the frame index is 2, since
     * 0.1 / 0.045 ≈ 2.2, and past the last frame the last one is held.
     */
    private void drawDamageMarkers(float delta) {

        if (damageMarkers.size == 0) {
            return;
        }
        
        // One box and one vector are reused for every marker and handed back to BoundingBoxPool
        // after end.
        BoundingBox bb = BoundingBoxPool.obtain();
        Vector3 vec = BoundingBoxPool.obtainVector();
        spriteBatch.begin();
        for (Pair<Selectable, Float> marker : damageMarkers) {
            Selectable s = marker.getFirst();
            float stateTime = marker.getSecond();
            marker.setSecond(stateTime + delta);
            
            vec.set(s.getPosition());
            s.getBounds(bb);
            vec.y += bb.getDimensions(new Vector3()).y / 2;
            camera.project(vec);
            AtlasRegion frame = (AtlasRegion) buildingAttackAnim.getKeyFrame(stateTime, false);
            // Adding offsetX/offsetY and subtracting half of originalWidth/originalHeight centres
            // a trimmed region where its untrimmed frame would sit on the projected point.
            spriteBatch.draw(frame, vec.x + frame.offsetX - frame.originalWidth / 2, vec.y + frame.offsetY - frame.originalHeight / 2);
        }
        spriteBatch.end();
        BoundingBoxPool.free(bb);
        BoundingBoxPool.freeVector(vec);
    }

    /**
     * The unit goes on the air list before onUnitSpawned, so the hook sees it in the battle; it is
     * made stunned and persistent only after the hook, then registered with TargetingRules. The
     * sound switch uses unit.getType(), and the unitType argument only reaches the hook.
     */
    protected void spawnUnit(Unit unit, float fromX, float fromZ, UnitType unitType) {
        unit.setPosition(fromX, PathFinder.getSpeed(unit.getType()), fromZ);
        unit.setRotation(90);
        battle.addAirUnit(unit);
        onUnitSpawned(unit, unitType);
        unit.setStunned(true);
        unit.setPersistent(true);
        TargetingRules.register(unit);
        // Brute and yeti share one sound, both flag types use the throttled call, and types
        // without a case play nothing.
        switch (unit.getType()) {
        case KNIGHT:
            audioManager.playSound(ActionEvents.KNIGHT_SPAWN);
            break;
        case ELVEN_ARCHER:
            audioManager.playSound(ActionEvents.ARCHER_SPAWN);
            break;
        case GRIFFIN:
            audioManager.playSound(ActionEvents.GRIFFIN_SPAWN);
            break;
        case WIZARD:
            audioManager.playSound(ActionEvents.WIZARD_SPAWN);
            break;
        case DRAGON:
            audioManager.playSound(ActionEvents.DRAGON_SPAWN);
            break;
        case GOBLIN_MANIAC:
            audioManager.playSound(ActionEvents.GOBLIN_SPAWN);
            break;
        case HALFLING:
            audioManager.playSound(ActionEvents.HALFLING_SPAWN);
            break;
        case HEALER:
            audioManager.playSound(ActionEvents.HEALER_SPAWN);
            break;
        case BRUTE:
        case YETI:
            audioManager.playSound(ActionEvents.BRUTE_SPAWN);
            break;
        case VAMPIRE:
            audioManager.playSound(ActionEvents.VAMPIRE_SPAWN);
            break;
        case PHANTOM:
            audioManager.playSound(ActionEvents.PHANTOM_SPAWN);
            break;
        case FIRE_DEMON:
            audioManager.playSound(ActionEvents.FIRE_DEMON_SPAWN);
            break;
        case DRUID:
            audioManager.playSound(ActionEvents.DRUID_SPAWN);
            break;
        case STONE_GOLEM:
            audioManager.playSound(ActionEvents.GOLEM_SPAWN);
            break;
        case RAM:
            audioManager.playSound(ActionEvents.RAM_SPAWN);
            break;
        case MERC_FLAG:
        case KINGDOM_FLAG:
            audioManager.playSoundThrottled(ActionEvents.FLAG_PLACED);
            break;
        case MARTYR:
            audioManager.playSound(ActionEvents.MARTYR_SPAWN);
            break;
        default:
            break;
        }
    }

    /**
     * rawType is the unitType argument of spawnUnit, passed separately from unit.getType().
     */
    protected void onUnitSpawned(Unit unit, UnitType rawType) {
        // No-op.
    }

    /**
     * Called by BattleEventHandler for a destroyed building between its two reads of stage and
     * progress, so any change an override makes to them is what moves the label, icons and hooks.
     */
    protected abstract void copyBuilding(Building building);

    /**
     * The particle effect is added only when the view exists and either sound is playable or the
     * view has fewer than ten active effects; the death sound is requested in every case. The
     * position is copied into a new Vector3 because camera.project overwrites its argument.
     */
    protected void playDeathEffect(Building building) {
        Animator animator = building.getView();
        if (animator != null) {
            if (audioManager.isSoundPlayable() || animator.getActiveCount() < 10) {
                ParticleEffectPool.PooledEffect effect = ironPool.obtain();
                Vector3 screenPos = camera.project(new Vector3(building.getPosition()));
                effect.setPosition(screenPos.x, screenPos.y);
                animator.addEffect(effect);
            }
        }
        audioManager.playSound(ActionEvents.DEATH_EFFECT);
    }

    /**
     * Same gating and projection as playDeathEffect, with the coins effect and the hit sound.
     */
    protected void playHitEffect(Building building) {
        Animator animator = building.getView();
        if (animator != null) {
            if (audioManager.isSoundPlayable() || animator.getActiveCount() < 10) {
                ParticleEffectPool.PooledEffect effect = coinsPool.obtain();
                Vector3 screenPos = camera.project(new Vector3(building.getPosition()));
                effect.setPosition(screenPos.x, screenPos.y);
                animator.addEffect(effect);
            }
        }
        audioManager.playSound(ActionEvents.HIT_EFFECT);
    }
}
