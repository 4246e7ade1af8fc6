/*
 * Builds the 3D views for units, buildings, obstacles, traps and projectiles, then attaches them
 * to those entities. Model and texture paths come from stat tables as comma-separated lists. They
 * are split, loaded through the shared asset holder, and turned into ModelInstances with a diffuse
 * texture and, where needed, alpha blending. The LoadMode decides the work done. With LOAD_ONLY,
 * assets are only queued and no view is built, so a later call can build one. With FULL, each step
 * waits for loading to finish. With NO_LOAD, already loaded assets are only fetched. Once a view
 * is set, the code adds particle effects taken from pools that loadEffectPools must fill first,
 * plus input listeners, fill animations and tints.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.Log;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Grid;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Projectile;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.CombatBuildingExtraMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle2.AttackType;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.util.VectorMath;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import java.util.Random;

public class ModelFactory
{
    /**
     * Built from Class.toString(), so the tag reads "class " followed by the fully qualified class
     * name.
     */
    private static final String                LOG_TAG = ModelFactory.class.toString();
    
    /**
     * Asset holder used for every model and texture load. Each load method here asks it to load,
     * optionally calls finishLoading, then reads the asset back with get.
     */
    private ActionEvents                        assets;
    /**
     * Player session; the fill methods read the player data from it to work out stored resources.
     */
    CityBuilder                                 session;
    /**
     * Source of randomness for the fire and rotation given to obstacles on the charred biome.
     */
    private Random                             random  = new Random();
    
    /** Used for particles attached to a model */
    private ParticleEffectPool                 magmaPool;
    /**
     * These pool fields stay null until loadEffectPools runs. Any method that calls obtain on one
     * of them before that fails with a NullPointerException.
     */
    private ParticleEffectPool                 fireballPool;
    private ParticleEffectPool                 fireballTrailPool;
    private ParticleEffectPool                 wizballTailPool;
    private ParticleEffectPool                 boostGlowPool;
    private ParticleEffectPool                 healProjectilePool;
    private ParticleEffectPool                 fireworkTrailPool;
    private ParticleEffectPool                 stoneGolemWalkPool;
    private ParticleEffectPool                 stoneGolemIdlePool;
    private ParticleEffectPool                 stoneGolemProjectilePool;
    private ParticleEffectPool                 lightningBallLevel1Pool;
    private ParticleEffectPool                 lightningBallLevel2Pool;
    private ParticleEffectPool                 lightningBallLevel3Pool;
    private ParticleEffectPool                 demonTrailPool;
    private ParticleEffectPool                 firePool;
    private ParticleEffectPool                 fireLargePool;
    private ParticleEffectPool                 batProjectilePool;
    private ParticleEffectPool                 martyrTrailPool;
    // This is for snow particles within a map
    private ParticleEffectPool                 snowPool;
    
	/**
	 * Only stores the collaborators. The particle pools are not created here, so loadEffectPools
	 * has to be called before building any view that carries effects.
	 */
	public ModelFactory(ActionEvents assets, CityBuilder session) 
	{
	    this.assets = assets;
	    this.session = session;
	}
	
	/**
	 * Loads the pools of particles for the model
	 */
	public void loadEffectPools(boolean gameUse)
	{
	    // Each pool is loaded by its effect name, with gameUse passed through. The calls do not
	    // depend on each other's order.
	    magmaPool = assets.loadEffectPool( "magma", gameUse );
	    // wizball_tail and boostglow use the limited loader. It receives 8 and 5 when gameUse is
	    // true and -1 otherwise; the other pools get the boolean directly.
	    wizballTailPool = assets.loadLimitedEffectPool( "wizball_tail", ( gameUse ? 8 : -1 ) );
        boostGlowPool = assets.loadLimitedEffectPool( "boostglow", ( gameUse ? 5 : -1 ) );
	    fireballPool = assets.loadEffectPool( "fireball_ball", gameUse );
	    fireballTrailPool = assets.loadEffectPool( "fireball_trail", gameUse );
	    healProjectilePool = assets.loadEffectPool( "heal_projectile", gameUse );
	    fireworkTrailPool = assets.loadEffectPool( "firework_trail", gameUse );
	    stoneGolemWalkPool = assets.loadEffectPool( "stonegolem_walk", gameUse );
	    stoneGolemIdlePool = assets.loadEffectPool( "stonegolem_idle", gameUse );
	    stoneGolemProjectilePool = assets.loadEffectPool( "stonegolem_projectile", gameUse );
	    lightningBallLevel1Pool = assets.loadEffectPool( "tower_lightning_ball_level1", gameUse );
	    lightningBallLevel2Pool = assets.loadEffectPool( "tower_lightning_ball_level2", gameUse );
	    lightningBallLevel3Pool = assets.loadEffectPool( "tower_lightning_ball_level3", gameUse );
	    demonTrailPool = assets.loadEffectPool( "demon_trail", gameUse );
	    firePool = assets.loadEffectPool( "fire", gameUse );
	    fireLargePool = assets.loadEffectPool( "fire_large", gameUse );
	    snowPool = assets.loadEffectPool( "snow1", gameUse );
	    batProjectilePool = assets.loadEffectPool( "bat_projectile", gameUse );
	    martyrTrailPool = assets.loadEffectPool( "martyr_trail", gameUse );
	}
	
	/**
	 * Loads a unit's models and attaches its view
	 */
	public void loadUnitParts(Unit unit, LoadMode loadMode)
	{
	    // With LOAD_ONLY this only queues the assets and returns null, which is why the view is
	    // built only in the other modes.
	    Array<ModelInstance> instances = loadUnitModels(unit, loadMode);
	    
	    if (loadMode != LoadMode.LOAD_ONLY)
	    {
	        UnitView unitView = new UnitView(instances);
	        // Marks the view loaded as soon as one of its model instances is held by the asset
	        // holder.
	        unitView.setLoaded(isAnyLoaded(instances));
            applyUnitScale(unitView, unit);
            attachUnitEffects(unitView, unit);
            unit.setView(unitView);
	    }
	}
	
	/**
	 * Returns true on the first instance whose model the asset holder contains. An empty array
	 * gives false.
	 */
	private boolean isAnyLoaded(Array<ModelInstance> instances)
	{
	    for (ModelInstance instance : instances)
	    {
	        if (assets.containsAsset(instance.model))
	        {
	            return true;
	        }
	    }
	    return false;
	}
	
	public void addUnitView(Unit unit, Skin uiSkin, Group effectLayer, LoadMode loadMode)
	{
	    // A unit with no game state falls back to the DEFAULT biome, which then selects the orc
	    // texture set.
	    Biome biome = unit.getGameState() == null ? Biome.DEFAULT : unit.getGameState().getMap();
	    // Always uses the orc models at the unit's level
	    Array<ModelInstance> instances = loadModels(UnitStats.getModel(UnitType.ORC, unit.getLevel()).split(","), 
                                                     UnitStats.getTexture(biome, UnitType.ORC, unit.getLevel()).split(","), 
                                                     loadMode);	    
	    // Unlike createUnitView, this path applies no per-type scale and attaches no particle
	    // effects.
	    if (loadMode != LoadMode.LOAD_ONLY)
	    {
	        UnitGroupView unitView = new UnitGroupView(instances, uiSkin, effectLayer);
	        unit.setView(unitView);
	    }
	}
	
	/**
	 * Creates a unit's model or sprite, and attaches it to the unit
	 */
	public void createUnitView(Unit unit, Skin uiSkin, Group effectLayer, LoadMode loadMode)
	{   
	    // Same loading as loadUnitParts, but the result is wrapped in a UnitGroupView, which also
	    // receives the UI skin and effect layer.
	    Array<ModelInstance> instances = loadUnitModels(unit, loadMode);
	    
	    if (loadMode != LoadMode.LOAD_ONLY)
	    {
	        UnitGroupView unitView = new UnitGroupView(instances, uiSkin, effectLayer);
	        applyUnitScale(unitView, unit);
            attachUnitEffects(unitView, unit);
	        unit.setView(unitView);
	    }
	}
	
	/**
	 * Sets a fixed scale per unit type; for example, a PHANTOM is drawn at half size and a
	 * VILLAGER at full size. A type with no case here gets no setScale call, so the view keeps
	 * whatever scale it already had.
	 */
	private void applyUnitScale(UnitView unitView, Unit unit)
	{
	    switch (unit.getType())
        {
        case KNIGHT:
            unitView.setScale(.65F);
            break;
        case BRUTE:
            unitView.setScale(.7F);
            break;
        case ELVEN_ARCHER:
            unitView.setScale(.65F);
            break;
        case BUILDER:
            unitView.setScale(.75F);
            break;
        case WIZARD:
            unitView.setScale(.65F);
            break;
        case GOBLIN_MANIAC:
            unitView.setScale(.65F);
            break;
        case HALFLING:
            unitView.setScale(.65F);
            break;
        case VILLAGER:
            unitView.setScale(1.0F);
            break;
        case DRAGON:
            unitView.setScale(.65F);
            break;
        case PHANTOM:
            unitView.setScale(.50F);
            break;
        case FIRE_DEMON:
            unitView.setScale(.85F);
            break;
        case STONE_GOLEM:
            unitView.setScale(.85F);
            break;
        case DRUID:
            unitView.setScale(.65F);
            break;
        case YETI:
            unitView.setScale(.7F);
            break;
        case VAMPIRE:
            unitView.setScale(.85F);
            break;
        case BAT:
            unitView.setScale(.65F);
            break;
        case RAM:
            unitView.setScale(.70F);
            break;
        case MARTYR:
            unitView.setScale(.80F);
            break;
        }
	}
	
	/**
	 * Obtains its effects from pools, so loadEffectPools must already have run. Unit types without
	 * a case get no effect.
	 */
	private void attachUnitEffects(UnitView unitView, Unit unit)
	{
	    switch (unit.getType())
	    {
	    case FIRE_DEMON:
	        // allowCompletion is called on the demon trail and the golem idle effect, but not on
	        // the golem walk or martyr trail effects.
	        PooledEffect demonParticles = demonTrailPool.obtain();
	        demonParticles.allowCompletion();
	        unitView.attachEffect(demonParticles, 0, 0, 0, Long.MAX_VALUE, false);
	        break;
	    case STONE_GOLEM:
            // The stone golem carries two effects at its origin: a walk effect and an idle effect.
            unitView.attachEffect(stoneGolemWalkPool.obtain(), 0, 0, 0, Long.MAX_VALUE, false);
            PooledEffect stoneGolemParticles = stoneGolemIdlePool.obtain();
            stoneGolemParticles.allowCompletion();
	        unitView.attachEffect(stoneGolemParticles, 0, 0, 0, Long.MAX_VALUE, false);
            break;
	    case MARTYR:
	        unitView.attachEffect(martyrTrailPool.obtain(), 0, 0, 0, Long.MAX_VALUE, false);
	        break;
	    }
	}

	/**
	 * Picks the model and texture lists for the unit's type and level, with the biome taking part
	 * only in choosing the texture.
	 */
	private Array<ModelInstance> loadUnitModels(Unit unit, LoadMode loadMode)
	{
	    Biome biome = unit.getGameState() == null ? Biome.DEFAULT : unit.getGameState().getMap();
	    Array<ModelInstance> instances = loadModels(UnitStats.getModel(unit.getType(), unit.getLevel()).split(","), 
                                                     UnitStats.getTexture(biome, unit.getType(), unit.getLevel()).split(","), 
                                                     loadMode);
        return instances;
	}
	
	private Array<ModelInstance> loadModels(String[] modelPaths, String[] texturePaths, LoadMode loadMode)
	{
	    return loadModelSet(modelPaths, texturePaths, loadMode, false);
	}
	
	/**
	 * Builds one instance per model path, then queues the textures and assigns texture i to
	 * instance i. The model list and the texture list must therefore line up one to one. A path
	 * with an unsupported extension, or a model that comes back null, leaves fewer instances than
	 * textures. highQualityTextures only selects the texture parameters.
	 */
	private Array<ModelInstance> loadModelSet(String[] modelPaths, String[] texturePaths, LoadMode loadMode, boolean highQualityTextures)
    {
        Array<ModelInstance> instances = new Array<ModelInstance>();
        
        for (int i = 0; i < modelPaths.length; i++)
        {
            String fileName = modelPaths[i];
            // A path ending in .sm becomes a plain ModelInstance, and a path ending in .kan
            // becomes an AnimatedModel. With LOAD_ONLY both loaders return null, so no instance is
            // added.
            if (fileName.endsWith(".sm"))
            {
                Model staticModel = loadModel("models/" + fileName, loadMode);
                if (staticModel != null)
                {
                    instances.add(new ModelInstance(staticModel));
                }
            }
            else if (fileName.endsWith(".kan"))
            {
                KanModel model = loadAnimatedModel("models/" + fileName, loadMode);
                if (model != null)
                {
                    instances.add(new AnimatedModel(model));
                }
            }
            else
            {
                // Unrecognised extensions are logged and skipped rather than failing the whole
                // set.
                Log.warn(LOG_TAG, "Unsupported extension found for path: " + fileName);
            }
        }
        
        // Textures are queued in every mode except NO_LOAD. Only FULL waits for them, so the get
        // calls below can find them without a separate wait.
        if (loadMode != LoadMode.NO_LOAD)
        {
            TextureParameter textureParams = highQualityTextures ? ActionEvents.getHighQualityTextureParams() : ActionEvents.getDefaultTextureParams();
            
            // Add these textures to the texture queue
            for (String texture : texturePaths)
            {
                assets.load("models/" + texture, Texture.class, textureParams);
            }
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
        }
        
        // With LOAD_ONLY the instance list is replaced by null, and callers are expected to skip
        // view creation in that mode.
        if (loadMode == LoadMode.LOAD_ONLY)
        {
            instances = null;
        }
        else
        {
            // Set the models textures
            for (int i = 0; i < texturePaths.length; i++)
            {
                // The texture is fetched by the same "models/" prefixed path used when queuing it.
                // In NO_LOAD mode it must already have been loaded by an earlier call.
                Texture texture = assets.get("models/" + texturePaths[i]);
                instances.get(i).materials.get(0).set(TextureAttribute.createDiffuse(texture));
                
                // A texture that has alpha is alpha blended and face culling is turned off, so
                // both sides of the see-through geometry are drawn.
                if (assets.hasAlpha(texture))
                {
                    instances.get(i).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    instances.get(i).materials.get(0).set(IntAttribute.createCullFace(GL20.GL_NONE));
                }
            }
        }
        
        return instances;
    }
	
	/**
	 * Creates the view for a destroyed building
	 * 
	 * @param loadMode - with LOAD_ONLY no view is created and null is returned - only loading will be triggered
	 * @return
	 */
	public UnitView createDestroyedBuilding(Building2 building, Skin uiSkin, Skin enemySkin, Group effectLayer, LoadMode loadMode)
	{
	    // The footprint is clamped to the 2 to 5 range of the prepared ruins, overwriting the
	    // initial 5. For example, size 1 becomes 2, size 7 becomes 5, and size 3 stays 3, giving
	    // "buildings/Destroyed_Building_3x3.sm".
	    int size = 5;
	    size = building.getSize() < 2 ? 2 : building.getSize();
	    size = size > 5 ? 5 : size;
	    
	    String train_model = "buildings/Destroyed_Building_" + size + "x" + size + ".sm";
	    Model destroyedModel = loadModel("models/" + train_model, loadMode);
	    Model baseModel = loadModel("models/" + "Base.sm", loadMode);
	    
	    // The biome picks only the ground under the ruins; the ruins model and its texture are the
	    // same in every biome.
	    Biome biome = building.getGameState() == null ? Biome.DEFAULT : building.getGameState().getMap();
	    
	    String groundTexturePath = "";
	    // DEFAULT and any biome without its own case use the path under buildings/. The other
	    // biomes use size-prefixed names at the models/ root, such as "4x4_Snow.cim".
	    switch ( biome )
        {
        case DEFAULT:
        default:
            groundTexturePath = "buildings/Destroyed_Building_Ground_" + size + "x" + size + ".cim";
            break;
        case CHARRED:
            groundTexturePath = size + "x" + size + "_Charred_Ground.cim";
            break;
            
        case WINTER:
            groundTexturePath = size + "x" + size + "_Snow.cim";
            break;

        case DARK:
            groundTexturePath = size + "x" + size + "_Grass_Dark.cim";
            break;
        }
	    
        // Both textures use the high quality parameters. FULL also waits for the two models
        // already queued by loadModel.
        if (loadMode != LoadMode.NO_LOAD)
        {
            TextureParameter textureParams = ActionEvents.getHighQualityTextureParams();
            
            // Add these textures to the texture queue
            assets.load("models/" + "buildings/Destroyed_Building" + ".etcx", Texture.class, textureParams);
            assets.load("models/" + groundTexturePath, Texture.class, textureParams);
                        
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
        }
        
        UnitView view = null;
        // Outside LOAD_ONLY both models are non-null, because loadModel returns null only in that
        // mode.
        if (loadMode != LoadMode.LOAD_ONLY)
        {
            ModelInstance baseInstance = new ModelInstance(baseModel);
            Texture baseTexture = assets.get("models/" + groundTexturePath);
            baseInstance.materials.get(0).set(TextureAttribute.createDiffuse(baseTexture));
            baseInstance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
            // The ground is alpha blended with an alpha test at 0.5, so nearly transparent texels
            // are dropped instead of being blended.
            baseInstance.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
            
            // The ruins instance goes into the instance list, and the ground is handed to
            // BuildingView separately as its base.
            ModelInstance destroyedInstance = new ModelInstance(destroyedModel);
            Texture texture = assets.get("models/" + "buildings/Destroyed_Building" + ".etcx");
            destroyedInstance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
            
            Array<ModelInstance> instances = new Array<ModelInstance>();
            instances.add(destroyedInstance);
            view = new BuildingView(instances, baseInstance, uiSkin, enemySkin, effectLayer);
        }        
        
        return view;
    }
	
	/**
	 * Loads a static model; returns null when the load mode is LOAD_ONLY
	 */
	private Model loadModel(String modelPath, LoadMode loadMode)
	{
	    // Queues the model outside NO_LOAD, and waits only in FULL.
	    if (loadMode != LoadMode.NO_LOAD)
        {
            assets.load(modelPath, Model.class);	    
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
        }
	    
	    // In NO_LOAD the model must already be loaded, because get is called without any queuing
	    // first.
	    return loadMode == LoadMode.LOAD_ONLY ? null : assets.get(modelPath, Model.class);
	}
	
	/**
	 * Same mode handling as loadModel, but for .kan animated models.
	 */
	private KanModel loadAnimatedModel(String modelPath, LoadMode loadMode)
    {
	    if (loadMode != LoadMode.NO_LOAD)
	    {
	        assets.load(modelPath, KanModel.class);        
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
	    }
	    
	    return loadMode == LoadMode.LOAD_ONLY ? null : assets.get(modelPath, KanModel.class);
    }
	
	private String replaceExtension(String fileName, String newExtension)
	{
	    // Keeps everything up to and including the last dot, then appends the new extension.
	    // "textures/Grass_Tiles.etcx" with "pvr" becomes "textures/Grass_Tiles.pvr". A name
	    // without a dot gives just the extension.
	    return fileName.substring(0, fileName.lastIndexOf(".") + 1) + newExtension;
	}
	
	/**
	 * Loads the building's model set with high quality textures and its optional ground. In any
	 * mode other than LOAD_ONLY it then applies per-type material tweaks, picks a view class from
	 * the attack type, sets the view, and adds fill animations, tints, effects, the listener and
	 * the boost glow. The view has to be set before updateGoldFill, updateMineFill, addMineEffect,
	 * attachBuildingListener and addBuildingFire, since each of them reads building.getView().
	 */
	public void buildBuilding(
	        Building building,
	        Skin uiSkin, Skin enemySkin, Group effectLayer, AttackType attackType, 
	        String[] modelPaths, 
	        String[] texturePaths, String texturePath2,
	        BaseGameplayScreen controller,
	        LoadMode loadMode)
	{
	    ModelInstance baseInstance = null;
	    // Current time converted into game time, so it can be compared with the boost end time
	    // further down.
	    long curTime = GameClock.toGameTime(System.currentTimeMillis());
	    
	    Array<ModelInstance> instances = loadModelSet(modelPaths, texturePaths, loadMode, true);
	    
	    Biome biome = building.getGameState() == null ? Biome.DEFAULT : building.getGameState().getMap();
	    
	    // A null ground path means the building has no base instance; createBuildingView passes
	    // null for walls.
	    if (texturePath2 != null)
        {
	        Model baseModel = loadModel("models/" + "Base.sm", loadMode);
            if (baseModel != null)
            {
                baseInstance = new ModelInstance(baseModel);
            }
            
            if (loadMode != LoadMode.NO_LOAD)
            {
                // Set high res textures
                TextureParameter textureParams = ActionEvents.getHighQualityTextureParams();
                // A wall's ground texture is never queued here, so a wall reaching this block with
                // a non-null ground path needs that texture loaded elsewhere before get runs.
                if (building.getBuildingType() != BuildingType.WALL)
                {
                    assets.load("models/" + texturePath2, Texture.class, textureParams);
                }
                
                if (loadMode == LoadMode.FULL)
                {
                    assets.finishLoading();
                }
            }
            
            // This early return covers only buildings with a ground path. Without one, LOAD_ONLY
            // is caught by the check below.
            if (loadMode == LoadMode.LOAD_ONLY)
            {
                return;
            }
            
            Texture baseTexture = assets.get("models/" + texturePath2);
            baseInstance.materials.get(0).set(TextureAttribute.createDiffuse(baseTexture));
            baseInstance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
            baseInstance.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
        }
        
        if (loadMode != LoadMode.LOAD_ONLY)
        {
            // Special Cases
            switch ( building.getBuildingType() )
            {
            case KINGDOM_CASTLE:
                // Only the level 0 castle has its first instance alpha tested; the null check
                // guards against a missing instance list.
                if (instances != null && building.getLevel() == 0)
                {
                    instances.get(0).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    instances.get(0).materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
                }
                break;
            case ORC_STRONGHOLD:
                // On the charred biome the second stronghold instance is alpha tested, so this
                // expects at least two instances.
                if (biome == Biome.CHARRED)
                {
                    instances.get(1).materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    instances.get(1).materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
                }
                break;
            default:
                break;
            }
            UnitView model = null;
            // Battle modes get the simpler building view. Other modes get the full BuildingView,
            // which is made read-only when visiting.
            if (attackType.isBattle())
            {
                model = new SimpleBuildingView(instances, baseInstance, uiSkin, effectLayer);
            }
            else
            {
                model = new BuildingView(instances, baseInstance, uiSkin, enemySkin, effectLayer);
                if (attackType == AttackType.VISIT)
                {
                    ((BuildingView)model).setReadOnly(true);
                }
            }
            building.setView(model);
            
            // Sets the fill animation to match stored resources. Pits and hoards use the storage
            // rules, while quarries and mines use the collectable rules.
            switch (building.getBuildingType())
            {
            case IRON_PIT:
            case GOLD_HOARD:
                updateGoldFill(building);
                break;
            case IRON_QUARRY:
            case GOLD_MINE:
                updateMineFill(building);
                break;
            default:
                break;                  
            }
            
            GameState gameState = building.getGameState();
            // Holds the map biome, defaulting to DEFAULT when there is no game state, and is used
            // only to choose tints.
            Biome showRallyPoint = Biome.DEFAULT;
            if (gameState != null)
            {
                showRallyPoint = gameState.getMap() ;
            }
            
            switch (building.getBuildingType())
            {
            // The castle is tinted only on the DARK biome. The stronghold gets a grey tint in
            // WINTER, a neutral white tint on DARK and a green-grey tint elsewhere.
            case KINGDOM_CASTLE:
                if (showRallyPoint == Biome.DARK)
                {
                    model.setTint(.6f, .8f, .6f);
                }
                break;
            case ORC_STRONGHOLD:
                if (showRallyPoint == Biome.WINTER)
                {
                    model.setTint(.6f, .6f, .6f);
                }
                else if (showRallyPoint == Biome.DARK)
                {
                    model.setTint(1.0f, 1.0f, 1.0f);
                }
                else
                {
                    model.setTint(.6f, .8f, .6f);
                }
                break;
            case IRON_QUARRY:
                addMineEffect(building);
                break;
            // The tower is dimmed and gets a lightning ball 22 units up. Levels 1 and 2 have their
            // own pools, and any other level, including 0, uses the level 3 pool.
            case EYE_TOWER:
                model.setTint(.75f, .75f, .75f);
                // Attach the lightning ball effect for the tower level
                switch (building.getLevel())
                {
                case 1:
                    model.addEffect(lightningBallLevel1Pool.obtain(), 0F, 22F, 0F);
                    break;
                case 2:
                    model.addEffect(lightningBallLevel2Pool.obtain(), 0F, 22F, 0F);
                    break;
                default:
                    model.addEffect(lightningBallLevel3Pool.obtain(), 0F, 22F, 0F);
                    break;
                }
                
                break;
            default:
                break;
            }
            // Listeners depend on the game mode, so they are attached only after the view exists.
            attachBuildingListener(building, controller);
            
            // Check if boosted
            if (building.getBoostEndTime() > curTime)
            {
                // Add the boost glow
                addBuildingFire(building);
            }
        }
	}
	
	/**
	 * A boost glow timed to end at the building's boost end time, converted to real time. It is
	 * skipped when the building has no view yet.
	 */
	public void addBuildingFire(Building building)
	{
	    Animator animator = building.getView();
	    if (animator != null)
	    {
	        // Barracks carry the glow higher, at 8 units, while every other building uses 5.
	        if (building.getBuildingType() == BuildingType.BARRACKS)
	        {
	            animator.addTimedEffect(boostGlowPool.obtain(), 0F, 8F, 0F, GameClock.toRealTime(building.getBoostEndTime()));
	        }
	        else
	        {
	            animator.addTimedEffect(boostGlowPool.obtain(), 0F, 5F, 0F, GameClock.toRealTime(building.getBoostEndTime()));
	        }
	    }
	}
	
	/**
	 * Resolves the model, texture and ground paths for the building's type, level and biome,
	 * applies overrides for single-player attacks and construction, then hands everything to
	 * buildBuilding.
	 */
	public void createBuildingView(Building building, Skin uiSkin, Skin enemySkin, Group effectLayer, 
	        AttackType attackType,
	        BaseGameplayScreen controller,
	        LoadMode loadMode)
	{
	    Biome biome = Biome.DEFAULT;
	    if (building.getGameState() != null)
	    {
	        biome = building.getGameState().getMap();
	    }
	    
	    // Both lists come comma-separated from the stats tables, and the two are expected to have
	    // matching lengths.
	    String[] modelPaths = BuildingStats.getModelPath(biome, building.getBuildingType(), building.getLevel()).split(",");
	    String[] texturePaths = BuildingStats.getTexturePath(biome, building.getBuildingType(), building.getLevel()).split(",");
	    String texturePath2 = null;
	    // Walls never get a ground path, so buildBuilding gives them no base instance.
	    if (building.getBuildingType() != BuildingType.WALL)
        {
	        texturePath2 = BuildingStats.getGroundTexturePath(biome, building.getBuildingType(), building.getLevel());
        }
	    
	    // Special cases for single player attacks
	    switch ( building.getBuildingType() )
        {
        // In a single-player attack the builder shop is drawn as an orc barracks with a flag. Only
        // the default branch also replaces the ground path; in WINTER, DARK and CHARRED the ground
        // path from the stats table is kept.
        case BUILDER_SHOP:
            if ( attackType == AttackType.SINGLE_PLAYER_ATTACK )
            {
                modelPaths = new String[] { "buildings/Barracks_Orc.sm", "buildings/Orc_Hut_Flag.kan" };
                
                switch ( biome )
                {
                case WINTER:
                case DARK:
                    texturePaths = new String[] { "buildings/Barracks_Orc.etcx", "buildings/Warcamp_Level5.etcx" };
                    break;
                case CHARRED:
                    texturePaths = new String[] { "buildings/Barracks_Dragon.etcx", "buildings/Warcamp_Level10.etcx" };
                    break;
                default:
                    texturePaths = new String[] { "buildings/Barracks_Orc.etcx", "buildings/Warcamp_Level5.etcx" };
                    texturePath2 = "buildings/Barracks_Ground.cim";
                    break;
                }
                
            }
            break;
        }
	    
	    // During an attack, a building still being built or upgraded gets a fence appended as one
	    // more model and texture pair.
	    if (attackType == AttackType.ATTACK && (building.getBuildEndTime() > 0 || building.getUpgradeEndTime() > 0))
        {
            // Add the fence
            String[] modelPaths2 = new String[modelPaths.length + 1];
            String[] texturePaths2 = new String[texturePaths.length + 1];
            System.arraycopy(modelPaths, 0, modelPaths2, 0, modelPaths.length);
            System.arraycopy(texturePaths, 0, texturePaths2, 0, texturePaths.length);
            // Fence models exist only for sizes 3 to 5. For example, size 4 appends
            // "buildings/Construct_Fence_4x4.sm". For other sizes the enlarged arrays are
            // discarded and the original lists are used.
            if (building.getSize() >= 3 && building.getSize() <= 5)
            {
                String modelName = "buildings/Construct_Fence_" + building.getSize() + "x" + building.getSize() + ".sm";
                modelPaths2[modelPaths2.length - 1] = modelName;
                texturePaths2[texturePaths2.length - 1] = "buildings/Construct_Fence.etcx";
                
                modelPaths = modelPaths2;
                texturePaths = texturePaths2;
            }
        }
	    	
        // With LOAD_ONLY this call only queues assets, and the building keeps its current view.
        buildBuilding(building, uiSkin, enemySkin, effectLayer, attackType, modelPaths, texturePaths, texturePath2, controller, loadMode);
	}
	
	/**
	 * Loads the trap's models and wraps them in a UnitView. A hot oil trap also gets a magma
	 * effect near the top of its first model.
	 */
	public void createTrap(Trap trap, LoadMode loadMode)
	{
	    Array<ModelInstance> instances = loadModels(TrapStats.getModel(trap.getTrapType(), trap.getLevel()).split(","), 
                                 TrapStats.getTexture(trap.getTrapType(), trap.getLevel()).split(","), 
                                 loadMode);
	    if (loadMode != LoadMode.LOAD_ONLY)
	    {
	        UnitView trapModel = new UnitView(instances);
	        trap.setView(trapModel);
	        switch (trap.getTrapType())
	        {
	        case HOT_OIL:
	            if (trapModel instanceof UnitView)
	            {
	                PooledEffect magmaParticles = magmaPool.obtain();
	                ModelInstance instance = trapModel.getInstances().get(0);
	                // The bounding box comes from a shared pool and is freed right after use, so
	                // it must not be kept.
	                BoundingBox bounds = BoundingBoxPool.obtain();
	                instance.model.calculateBoundingBox(bounds);
	                // The magma sits 2 units below the top of the first model; a model 10 units
	                // tall puts it at y = 8.
	                trapModel.addEffect(magmaParticles, 0, bounds.getHeight() - 2, 0);
	                BoundingBoxPool.free(bounds);
	            }
	            break;
	        }
	    }
	}
	
	/**
	 * Builds the model drawn on a building affected by a trap, placed at the building's position
	 * and registered on the trap under the building's id.
	 */
	public void createTrapOverlay(Trap trap, Building2 building, LoadMode loadMode)
    {
	    String modelPath = TrapStats.getAffectedModel(trap.getTrapType(), trap.getLevel());
	    String texturePath = TrapStats.getAffectedTexture(trap.getTrapType(), trap.getLevel());
	    
	    // Nothing is loaded when either the affected model path or the affected texture path is
	    // null for this trap type and level.
	    if (modelPath != null && texturePath != null)
	    {
	        Array<ModelInstance> instances = loadModels(modelPath.split(","), 
	                                         texturePath.split(","), 
	                                         loadMode);
	        if (loadMode != LoadMode.LOAD_ONLY)
	        {
	            ProjectileModel trapModel = new ProjectileModel(instances);
	            
	            trapModel.setPosition(building.getPosition());
	            trap.addEffect(building.getId(), trapModel);
	        }
	    }
	}
    
    /**
     * Loads an obstacle's model, texture and ground for the given biome and wraps them in an
     * ObstacleView. On the charred biome it may also add fire, and it attaches any listener.
     * Either part can be missing: an empty model path gives no model instance, and an empty ground
     * path gives no base instance.
     */
    public void buildObstacleDefault(Obstacle obstacle, Skin uiSkin, Skin enemySkin, Group effectLayer, BaseGameplayScreen controller,
            LoadMode loadMode, Biome biome)
    {
        Model model = null;
        
        String modelPath = ObstacleStats.getModel(biome, obstacle.getType());
        
        if ( !modelPath.isEmpty() )
        {
            // A .kan path loads through the animated loader. The result is stored as a Model,
            // because KanModel is assignable to Model.
            if ( modelPath.endsWith(".kan") )
            {
                model = loadAnimatedModel( "models/" + modelPath, loadMode );
            }
            else
            {
                model = loadModel( "models/" + modelPath, loadMode );
            }
        }
        
        // The base model is loaded even when the obstacle has no ground texture, and is simply
        // unused in that case.
        Model baseModel = loadModel( "models/" + "Base.sm", loadMode );
        String groundTexturePath = ObstacleStats.getGroundTexture(biome, obstacle.getType());
        
        if (loadMode != LoadMode.NO_LOAD)
        {
            TextureParameter textureParams = ActionEvents.getHighQualityTextureParams();
            
            // The obstacle's texture is queued only when its path is non-empty. Once a model
            // exists, though, it is fetched without that check further down.
            if (!ObstacleStats.getTexture(biome, obstacle.getType()).isEmpty())
            {
                assets.load("models/" + ObstacleStats.getTexture(biome, obstacle.getType()), Texture.class, textureParams);
            }
            
            // Load the ground texture
            if (groundTexturePath.length() > 0)
            {
                assets.load("models/" + groundTexturePath, Texture.class, textureParams);
            }
            
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
        }
        
        // Building the view happens only outside LOAD_ONLY; with LOAD_ONLY the assets are just
        // queued.
        if (loadMode != LoadMode.LOAD_ONLY)
        {
            ModelInstance baseInstance = null;
            if (baseModel != null)
            {
                // A ground instance is created only when a ground texture exists; otherwise the
                // view gets a null base.
                if (groundTexturePath.length() > 0)
                {
                    // Attach the ground
                    baseInstance = new ModelInstance(baseModel);
                    baseInstance.materials.get(0).set(TextureAttribute.createDiffuse(assets.get("models/" + groundTexturePath, Texture.class)));
                    baseInstance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
    				baseInstance.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
                }
            }
            
            ModelInstance modelInstance = null;
            if (model != null)
            {
                // The extension is checked again so an animated model is wrapped in AnimatedModel,
                // which needs the KanModel cast.
                if ( modelPath.endsWith(".kan") )
                {
                    modelInstance = new AnimatedModel( (KanModel)model );
                }
                else
                {
                    modelInstance =  new ModelInstance(model);
                }
                
                modelInstance.materials.get(0).set(TextureAttribute.createDiffuse(assets.get("models/" + ObstacleStats.getTexture(biome, obstacle.getType()), Texture.class)));

                // Foliage and fire holes are alpha blended and alpha tested so their transparent
                // texels are cut out.
                switch (obstacle.getType())
                {
                case BUSH:
                case TREE_1:
                case TREE_2:
                case TREE_3:
                case FIRE_HOLE:
                    modelInstance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    modelInstance.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
                    break;
                }
            }
            ObstacleView view = new ObstacleView(modelInstance, baseInstance, uiSkin, enemySkin, effectLayer);
            obstacle.setView(view);
            
            // Attach the fire to charred map tiles
            if (biome == Biome.CHARRED)
            {
                // Fire holes and rubble always burn. Any other non-blocking obstacle except a bush
                // burns with a 25% chance, using the shared Random.
                boolean isOnFire = false;
                switch (obstacle.getType())
                {
                case FIRE_HOLE:
                case RUBBLE_2X2:
                case RUBBLE_3X3:
                    isOnFire = true;
                    // Burning rubble and fire holes also get a random whole-degree rotation from 0
                    // to 359.
                    obstacle.setRotation(random.nextInt(360));
                    break;
                default:
                    if (ObstacleStats.isNonBlocking(obstacle.getType()) && obstacle.getType() != ObstacleType.BUSH)
                    {
                        isOnFire = random.nextFloat() < .25f;
                    }
                    break;
                }
                if (isOnFire)
                {
                    // The fire is placed at half the view's height. 3x3 rubble uses the large fire
                    // pool and every other burning obstacle uses the normal one.
                    BoundingBox bounds = BoundingBoxPool.obtain();
                    view.getBounds(bounds);
                    
                    switch (obstacle.getType())
                    {
                    case RUBBLE_3X3:
                        view.addEffect(fireLargePool.obtain(), 0F, bounds.getHeight() / 2F, 0F);
                        break;
                    default:
                        view.addEffect(firePool.obtain(), 0F, bounds.getHeight() / 2F, 0F);
                        break;
                    }
                    
                    BoundingBoxPool.free(bounds);
                }
            }
            
            // The listener is attached last, after the view has been set on the obstacle.
            attachObstacleListener(obstacle, controller);           
        }
    }
    
    /**
     * Only treasure chests get a listener, and none is attached in visit mode.
     */
    public void attachObstacleListener(Obstacle obstacle, BaseGameplayScreen controller)
    {
        if (controller.getGameMode() != AttackType.VISIT)
        {
            switch (obstacle.getType())
            {
            case TREASURE_CHEST:
            {
                Animator animator = obstacle.getView();
                if (animator instanceof ObstacleView)
                {
                    ((ObstacleView)animator).setListener(new TreasureChestListener(this, obstacle));
                }
            }
            break;
            }
        }
    }
    
    /**
     * Resolves the biome from the obstacle's game state, defaulting to DEFAULT, then builds
     * through buildObstacleDefault.
     */
    public void buildObstacle(Obstacle obstacle, Skin uiSkin, Skin mysteryUI, Group effectLayer, BaseGameplayScreen controller,
            LoadMode loadMode)
	{
        Biome biome = Biome.DEFAULT;
        if (obstacle.getGameState() != null)
        {
            biome = obstacle.getGameState().getMap();
        }
        
        buildObstacleDefault(obstacle, uiSkin, mysteryUI, effectLayer, controller, loadMode, biome);
	}
    
    /**
     * Overload taking the attack type earlier in the argument list. After the view is built it
     * resets a wall's rotation to 0, which is skipped in LOAD_ONLY since no view exists then.
     */
    public void createBuildingView(Building building, AttackType attackType, Skin uiSkin, Skin enemySkin,
			Group effectLayer, BaseGameplayScreen controller, LoadMode loadMode)
	{
		createBuildingView(building, uiSkin, enemySkin, effectLayer, attackType, controller, loadMode);
		if (loadMode != LoadMode.LOAD_ONLY)
		{
			if (building.getBuildingType() == BuildingType.WALL)
			{
				building.setRotation(0F);
			}
		}
	}
	
	/**
	 * Attaches the unbuilt building model for the given level to the selectable
	 * 
	 * @param selectable
	 * @param level
	 */
	public void attachBuildingModel(
	        Selectable selectable,
	        int level,
	        LoadMode loadMode)
	{
	    
	    // The model and texture come from the wall entries for this level, whatever the selectable
	    // is.
	    Model model = loadModel("models/" + BuildingStats.getWallModel(level), loadMode);
	    if (loadMode != LoadMode.NO_LOAD)
        {
            TextureParameter textureParams = ActionEvents.getHighQualityTextureParams();
            assets.load("models/" + BuildingStats.getWallTexture(level), Texture.class, textureParams);
            if (loadMode == LoadMode.FULL)
            {
                assets.finishLoading();
            }
        }
        
        // Nothing is attached when the model is null; in the modes that reach this check, that
        // happens only if the asset holder returns null.
        if (loadMode != LoadMode.LOAD_ONLY)
        {
            if (model != null)
            {
                ModelInstance baseInstance = new ModelInstance(model);
                Texture texture = assets.get("models/" + BuildingStats.getWallTexture(level));
                baseInstance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
                selectable.setView(new ModelAttachment(baseInstance));
            }
        }
	}
	
	/**
	 * Attaches the view and particle effects of a projectile
	 * 
	 * @param projectile
	 * @param level
	 */
	public void applyProjectileEffects(Projectile projectile, int level)
	{
	    // Effect-only projectiles get a ProjectileEffects view with their pooled particles. Every
	    // other type uses a model from the projectile stats, loaded synchronously.
	    ProjectileType type = projectile.getProjectileType();
	    switch (type)
	    {
	    case WIZARD_SPELL:
	        ProjectileEffects wizardBalls = new ProjectileEffects();
	        projectile.setView(wizardBalls);
	        wizardBalls.addEffect(wizballTailPool.obtain());
	        break;
        case HEALER_SPELL:
            ProjectileEffects healBalls = new ProjectileEffects();
            projectile.setView(healBalls);
            healBalls.addEffect(healProjectilePool.obtain());
	    	break;
	    case DRAGON_FIRE:
	        ProjectileEffects dragonFireBalls = new ProjectileEffects();
	        projectile.setView(dragonFireBalls);
	        dragonFireBalls.addEffect(fireballPool.obtain());
	    	dragonFireBalls.addEffect(fireballTrailPool.obtain());
	    	break;
	    case SHOCKWAVE:
	        ProjectileEffects ballsOfStone = new ProjectileEffects();
            projectile.setView(ballsOfStone);
	    	ballsOfStone.addEffect(stoneGolemProjectilePool.obtain());
	    	break;
	    case DRUID_VINE:
	        ProjectileEffects vines = new ProjectileEffects();
	        projectile.setView(vines);
	        break;
	    case BAT_SPIT:
	        ProjectileEffects batShit = new ProjectileEffects();
            projectile.setView(batShit);
            batShit.addEffect(batProjectilePool.obtain()); 
            break;
        // Loading here is always FULL and waits on finishLoading, so it can stall the frame the
        // first time a projectile model is used.
        default:
            String modelPath = ProjectileStats.getModel(type);
            // Only paths ending in "sm" get a view; any other path leaves the projectile without
            // one.
            if (modelPath.endsWith("sm"))
            {
                // A "#" in the path is replaced by the level capped at 4. Level 2 gives "2", and
                // level 6 gives "4".
                if (modelPath.contains("#"))
                {
                    modelPath = modelPath.replace("#", Integer.toString(Math.min(level, 4)));
                }
                ModelInstance instance = new ModelInstance(loadModel("models/" + modelPath, LoadMode.FULL));
                TextureParameter textureParams = ActionEvents.getDefaultTextureParams();
                assets.load("models/" + ProjectileStats.getTexture(type), Texture.class, textureParams);
                assets.finishLoading();
                Texture texture = assets.get("models/" + ProjectileStats.getTexture(type));
                instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
                // Arrows are blended, alpha tested and drawn double-sided, so their thin cut-out
                // geometry shows from every angle.
                switch (type)
                {
                case ARCHER_ARROW:
                case BALLISTA_ARROW:
                case ARCHER_ARROW_HIGH:
                    instance.materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    instance.materials.get(0).set(IntAttribute.createCullFace(GL20.GL_NONE));
                    instance.materials.get(0).set(FloatAttribute.createAlphaTest(0.5f));
                    break;
                default:
                    break;
                }
                
                ProjectileSprite projectileSprite = new ProjectileSprite(instance);
                // The archer arrow is enlarged by half and the trebuchet stone is set to scale 1.
                // The wizard rocket keeps its scale but gets a firework trail.
                switch (type)
                {
                case ARCHER_ARROW:
                    projectileSprite.setScale(1.5F);
                    break;
                case TREBUCHET_STONE:
                    projectileSprite.setScale(1.0F);
                    break;
                case WIZARD_ROCKET:
                    projectileSprite.addEffect(fireworkTrailPool.obtain());
                    break;
                }
                projectile.setView(projectileSprite);
            }
	    }
	}
	
	/**
	 * Adds the magma particle effect on top of iron buildings
	 */
	public void addMineEffect(Building building)
	{
	    // Iron pits get magma at the top of their first model. Quarries get it at the same height,
	    // shifted by -2 on x and z. Views that are not UnitViews get nothing.
	    switch (building.getBuildingType())
	    {
	    case IRON_PIT:
        {
            Animator animator = building.getView();
            if (animator instanceof UnitView)
            {
                UnitView node = (UnitView)animator;
                PooledEffect magmaParticle = magmaPool.obtain();
                Array<ModelInstance> instances = node.getInstances();
                // For the pit, the magma effect is obtained before this check. It is placed only
                // when the view has at least one instance.
                if (instances != null && instances.size > 0)
                {
                    ModelInstance instance = instances.get(0);
                    BoundingBox bounds = BoundingBoxPool.obtain();
                    instance.model.calculateBoundingBox(bounds);
                    animator.addEffect(magmaParticle, 0F, bounds.getHeight(), 0F);
                    BoundingBoxPool.free(bounds);
                }
            }
        }
        break;
	    case IRON_QUARRY:
	    {
	        Animator animator = building.getView();
            if (animator instanceof UnitView)
            {
                UnitView node = (UnitView)animator;
                PooledEffect magmaParticle = magmaPool.obtain();
                ModelInstance instance = node.getInstances().get(0);
                BoundingBox bounds = BoundingBoxPool.obtain();
                instance.model.calculateBoundingBox(bounds);
                animator.addEffect(magmaParticle, -2F, bounds.getHeight(), -2F);
                BoundingBoxPool.free(bounds);
            }
	    }
	    break;
	    }
	}
	
	/**
	 * Only iron pits and quarries are affected; any other type returns without touching its view.
	 */
	public void clearMineEffect(Building building)
	{
	    switch (building.getBuildingType())
        {
        case IRON_PIT:
        case IRON_QUARRY:
        {
            Animator animator = building.getView();
            if (animator != null)
            {
                animator.clearEffects();
            }
        }
        break;
        }
	}
	
	/**
	 * Updates the animation to match the mine's stock
	 * 
	 * @param building
	 */
	public void updateMineFill(Building building)
	{
	    // Uses the collectable amount at the current game time against the level's capacity.
	    long curTime = GameClock.toGameTime(System.currentTimeMillis());
	    float goldCapacity = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel());
	    float goldStock = BuildingIncome.getCollectable(building, session.getPlayerData(), curTime);
	    // For example, a stock of 600 out of 1000 gives 0.6, which plays fill_mid_full. A capacity
	    // of 0 gives Infinity or NaN; both fail every "<" test and play fill_full.
	    float fillPercent = goldStock / goldCapacity;
	    
	    
        Animator animator = building.getView();
        if (animator != null)
        {
            // The bands are 0 to 0.25 empty, up to 0.5 mid, and up to 0.75 mid-full. Everything
            // from 0.75 up is full.
            if (fillPercent < .25f)
            {
                animator.playAnimation(AnimState.fill_empty);
            }
            else if (fillPercent < .50f)
            {
                animator.playAnimation(AnimState.fill_mid);
            }
            else if (fillPercent < .75f)
            {
                animator.playAnimation(AnimState.fill_mid_full);
            }
            else
            {
                animator.playAnimation(AnimState.fill_full);
            }
        }
	}
	
	/**
	 * Updates the animation to match the storage's stock
	 * 
	 * @param building
	 */
	public void updateGoldFill(Building building)
	{
	    // By default the stored share of the player's hoard is measured against the level's
	    // capacity.
	    float goldCapacity = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel());
	    float goldStock = BuildingIncome.getHoardShare(building, session.getPlayerData());
	    
	    GameState state = building.getGameState();
        // On a Grid state with extra combat data, capacity and stock both come from that data.
        // Each value is the base amount plus the extra amount, replacing the player data.
        if (state instanceof Grid)
	    {
	        CombatBuildingExtraMessage grid2Building = ((Grid)state).getBuildingExtra(building);
	        if (grid2Building != null)
	        {
	            goldCapacity = grid2Building.capacity + grid2Building.extraCapacity;
	            goldStock = grid2Building.amount + grid2Building.extraAmount;
	        }
	    }
	    
	    // For example, 300 stored out of 1000 gives 0.3, which plays fill_empty_mid and then
	    // re-adds the magma effect.
	    float fillPercent = goldStock / goldCapacity;
	    
	    // Effects are cleared first so that repeated calls re-add the magma effect only once
	    // instead of stacking it.
	    clearMineEffect(building);
        Animator animator = building.getView();
        if (animator != null)
        {
            // Below 0.15 the storage shows empty with no effect. The remaining bands are 0.4, 0.6
            // and 0.8, ending with fill_full.
            if (fillPercent < .15f)
            {
                animator.playAnimation(AnimState.fill_empty);
            }
            else
            {              
                if (fillPercent < .4f )
                {
                    animator.playAnimation(AnimState.fill_empty_mid);
                }
                else if (fillPercent < .60f)
                {
                    animator.playAnimation(AnimState.fill_mid);
                }
                else if (fillPercent < .80f)
                {
                    animator.playAnimation(AnimState.fill_mid_full);
                }
                else
                {
                    animator.playAnimation(AnimState.fill_full);
                }
                // The effect is re-added only for non-empty storage. addMineEffect acts only on
                // iron pits and quarries, so gold hoards get no effect.
                addMineEffect(building);
            }
        }
	}
	
	/**
	 * In visit mode every BuildingView gets a VisitListener, whatever its type. Otherwise only the
	 * five listed building types get their own listener.
	 */
	public void attachBuildingListener(Building building, BaseGameplayScreen controller)
	{
	    if (controller.getGameMode() == AttackType.VISIT)
        {
            Animator animator = building.getView();
            if (animator instanceof BuildingView)
            {
                ((BuildingView)animator).setListener(new VisitListener(this, controller, building));
            }
        }
        else
        {        
    	    // Each case checks that the view is a BuildingView; SimpleBuildingView used in battles
    	    // gets a listener only if it is one.
    	    switch (building.getBuildingType())
    	    {
    	    case IRON_QUARRY:
    	    {
                Animator animator = building.getView();
                if (animator instanceof BuildingView)
                {
                    ((BuildingView)animator).setListener(new IronQuarryListener(this, building));
                }
    	    }
    	    break;
    	    case GOLD_MINE:
    	    {
    	        Animator animator = building.getView();
                if (animator instanceof BuildingView)
                {
                    ((BuildingView)animator).setListener(new GoldMineListener(this, building));
                }
    	    }
    	    break;
    	    case BARRACKS:
    	    {
    	        Animator animator = building.getView();
                if (animator instanceof BuildingView)
                {
                    ((BuildingView)animator).setListener(new BarracksListener(this, controller, building));
                }
    	    }
    	    break;
    	    case TRAINING_GROUNDS:
            {
                Animator animator = building.getView();
                if (animator instanceof BuildingView)
                {
                    ((BuildingView)animator).setListener(new TrainingGroundsListener(this, controller, building));
                }
            }
            break;
    	    case TOWN_CENTER:
            {
                Animator animator = building.getView();
                if (animator instanceof BuildingView)
                {
                    ((BuildingView)animator).setListener(new TownCenterListener(this, controller, building));
                }
            }
            break;
    	    default:
    	        break;
    	    }
        }
	}
    
    /**
     * Splits both comma-separated lists, loads them synchronously in FULL mode, and wraps the
     * instances in a ProjectileModel.
     */
    public ProjectileModel createProjectile(String modelPath, String texturePath)
    {
        Array<ModelInstance> instances = loadModels(modelPath.split(","), texturePath.split(","), LoadMode.FULL);
        ProjectileModel projectileModel = new ProjectileModel(instances);
        
        return projectileModel;
    }
    
    public ProjectileModel createDisableBuff()
    {
        return createProjectile("buffs/DruidDisable.kan", "buffs/DruidDisable.etcx");
    }
    
    public ProjectileModel createDruidVine()
    {
        String modelPath = ProjectileStats.getModel(ProjectileType.DRUID_VINE);
        String texturePath = ProjectileStats.getTexture(ProjectileType.DRUID_VINE);
        ProjectileModel projectileModel = createProjectile(modelPath, texturePath);
        // The vine is stretched 1.2 times along y only.
        projectileModel.setScale(1F, 1.2F, 1F);
        
        return projectileModel;
    }
    
    /**
     * Builds the shockwave model from the projectile stats and places it at the given start point.
     */
    public ProjectileModel createShockwave(Vector3 startPosition)
    {
        String modelPath = ProjectileStats.getModel(ProjectileType.SHOCKWAVE);
        String texturePath = ProjectileStats.getTexture(ProjectileType.SHOCKWAVE);
        ProjectileModel projectileModel = createProjectile(modelPath, texturePath);  
        projectileModel.setPosition(startPosition);
        
        return projectileModel;
    }
    
    /**
     * Builds a beam model aimed from the start point toward the end point and stretched along its
     * z axis to reach it.
     */
    public ProjectileModel createLightning(Vector3 startPosition, Vector3 endPosition)
    {
        String modelPath = ProjectileStats.getModel(ProjectileType.LIGHTNING_FIRE);
        String texturePath = ProjectileStats.getTexture(ProjectileType.LIGHTNING_FIRE);      
        Array<ModelInstance> instances = loadModels(modelPath.split(","), 
                                        texturePath.split(","), 
                                        LoadMode.FULL);
        ProjectileModel instance = new ProjectileModel(instances);
        instance.setRotation(VectorMath.anglesBetween(startPosition, endPosition));
        instance.setPosition(startPosition.x, startPosition.y, startPosition.z);
        // The z scale is the distance plus 1. From (0,0,0) to (3,4,0) the distance is 5, so z is
        // scaled by 6.
        instance.setScale(1.0F, 1.0F, startPosition.dst(endPosition) + 1.0F);
        
        return instance;
    }
    
    public ParticleEffectPool getStoneGolemProjectilePool()
    {
        return stoneGolemProjectilePool;
    }
    
    public ParticleEffectPool getDemonTrailPool()
    {
        return demonTrailPool;
    }

    public ParticleEffectPool getSnowPool()
    {
        return snowPool;
    }

    /**
     * DEFAULT and any biome without a case get the grass tiles; WINTER, CHARRED and DARK each have
     * their own tiles.
     */
    public static String getGroundTexturePath(Biome biome)
    {
        String texturePath = "textures/Grass_Tiles.etcx"; // Default
        switch (biome)
        {
        case WINTER:
            texturePath = "textures/Snow_Tiles.etcx";
            break;
        case CHARRED:
            texturePath = "textures/Grass_Tiles_Charred.etcx";
            break;
        case DARK:
            texturePath = "textures/Grass_Tiles_Ash.etcx";
            break;
        }
        return texturePath;
    }
    
    /**
     * Loads the biome's ground tiles synchronously with repeat wrapping, so one texture can tile
     * across the whole ground.
     */
    public Texture loadGroundTexture(Biome biome)
    {
        String groundTexturePath = getGroundTexturePath(biome);
        // On iOS the extension is replaced with pvr, keeping the same base name.
        if (Gdx.app.getType() == ApplicationType.iOS && Gdx.app.getType() == ApplicationType.iOS)
        {
            groundTexturePath = replaceExtension(groundTexturePath, "pvr");
        }
        
        TextureLoader.TextureParameter param = ActionEvents.getHighQualityTextureParams();
        // The wrap modes are set on the parameters object returned by getHighQualityTextureParams
        // before the load is queued.
        param.wrapU = Texture.TextureWrap.Repeat;
        param.wrapV = Texture.TextureWrap.Repeat;
        assets.load(groundTexturePath, Texture.class, param);
        assets.finishLoading();
        return assets.get(groundTexturePath, Texture.class);
    }
    
    /**
     * Only WINTER has its own outline; every other biome uses the default outline.
     */
    public static String getOutlineTexturePath(Biome biome)
    {
        String texturePath = "textures/outline.cim"; // Default
        switch (biome)
        {
        case WINTER:
            texturePath = "textures/outline_snow.cim";
            break;
        }
        return texturePath;
    }
    
    /**
     * Loads the outline synchronously with clamp-to-edge wrapping, so edge texels stretch out
     * instead of the texture repeating.
     */
    public Texture loadOutlineTexture(Biome biome)
    {
        String groundTexturePath = getOutlineTexturePath(biome);
        
        TextureLoader.TextureParameter param = ActionEvents.getDefaultTextureParams();
        param.wrapU = Texture.TextureWrap.ClampToEdge;
        param.wrapV = Texture.TextureWrap.ClampToEdge;
        assets.load(groundTexturePath, Texture.class, param);
        assets.finishLoading();
        return assets.get(groundTexturePath, Texture.class);
    }
}
