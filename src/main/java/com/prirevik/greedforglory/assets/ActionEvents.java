/*
 * Loads and hands out the game's sounds, music and particle effects through the libGDX asset
 * manager, supplies texture loading settings, and names every sound and music path the game plays.
 * The constructor wraps the file resolver so that a missing .ogg, .mp3 or .wav file resolves to
 * one silent file, then registers the game's own loaders against that wrapped resolver. loadSound
 * and loadMusic queue a file once and hand it back only after the manager has finished it, at
 * which point the first caller's callback runs. Particle effects instead load at once, blocking,
 * and come back inside a new pool on every call.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader.MusicParameter;
import com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.render.loader.GameAssetLoaders;

/**
 * The game's asset manager, and the names of its sounds, music and analytics events.
 * <p>
 * Files resolve through {@link AssetFileResolver}; the game's model and texture formats load
 * through {@link GameAssetLoaders}. A sound, music or particle effect the game names but does not
 * ship is one blank placeholder: a silent sound, an effect with no emitters.
 */
public class ActionEvents extends AssetManager {

    /** The silent sound that stands in for every missing sound and music file. */
    static final String PLACEHOLDER_SOUND = "sounds/placeholder.wav";

    /** Free effects a limited pool keeps for reuse. */
    private static final int LIMITED_POOL_SIZE = 8;

    /** Analytics event sent when a campaign battle starts. */
    public static final String CAMPAIGN_BATTLE = "campaign_battle";

    /**
     * Music paths for loadMusic; they end in .ogg, so one the game does not ship resolves to the
     * silent placeholder and loads as music that plays nothing.
     */
    public static final String DEFAULT_MUSIC = "music/default.ogg";
    public static final String WINTER_MUSIC = "music/winter.ogg";
    public static final String BATTLE_MUSIC = "music/battle.ogg";

    /**
     * Sound paths for loadSound; each ends in .ogg, so a missing one falls back to the placeholder
     * instead of failing the load.
     */
    public static final String ARCHER_ATTACK = "sounds/archer_attack.ogg";
    public static final String ARCHER_DEATH = "sounds/archer_death.ogg";
    public static final String ARCHER_SPAWN = "sounds/archer_spawn.ogg";
    public static final String ARCHER_TOWER_ATTACK = "sounds/archer_tower_attack.ogg";
    public static final String BALLISTA_ATTACK = "sounds/ballista_attack.ogg";
    public static final String BATTLE_ACCENT = "sounds/battle_accent.ogg";
    public static final String BATTLE_ALT = "sounds/battle_alt.ogg";
    public static final String BATTLE_CUE = "sounds/battle_cue.ogg";
    public static final String BATTLE_EXTRA = "sounds/battle_extra.ogg";
    public static final String BATTLE_STARTED = "sounds/battle_started.ogg";
    public static final String BATTLE_STING = "sounds/battle_sting.ogg";
    public static final String BAT_ATTACK = "sounds/bat_attack.ogg";
    public static final String BAT_DEATH = "sounds/bat_death.ogg";
    public static final String BAT_SPAWN = "sounds/bat_spawn.ogg";
    public static final String BRUTE_ATTACK = "sounds/brute_attack.ogg";
    public static final String BRUTE_DEATH = "sounds/brute_death.ogg";
    public static final String BRUTE_SPAWN = "sounds/brute_spawn.ogg";
    public static final String BUILDING_COMPLETE = "sounds/building_complete.ogg";
    public static final String BUILDING_DESTROYED = "sounds/building_destroyed.ogg";
    public static final String BUILDING_DESTROYED_ALT = "sounds/building_destroyed_alt.ogg";
    public static final String BUTTON_CLICK = "sounds/button_click.ogg";
    public static final String CASTLE_COMPLETE = "sounds/castle_complete.ogg";
    public static final String CHEST_OPENED = "sounds/chest_opened.ogg";
    public static final String DEATH_EFFECT = "sounds/death_effect.ogg";
    public static final String DEFENSE_ALT = "sounds/defense_alt.ogg";
    public static final String DEFENSE_CUE = "sounds/defense_cue.ogg";
    public static final String DEFENSE_EXTRA = "sounds/defense_extra.ogg";
    public static final String DRAGON_ATTACK = "sounds/dragon_attack.ogg";
    public static final String DRAGON_DEATH = "sounds/dragon_death.ogg";
    public static final String DRAGON_SPAWN = "sounds/dragon_spawn.ogg";
    public static final String DRUID_ALT = "sounds/druid_alt.ogg";
    public static final String DRUID_ATTACK = "sounds/druid_attack.ogg";
    public static final String DRUID_CUE = "sounds/druid_cue.ogg";
    public static final String DRUID_DEATH = "sounds/druid_death.ogg";
    public static final String DRUID_EXTRA = "sounds/druid_extra.ogg";
    public static final String DRUID_SPAWN = "sounds/druid_spawn.ogg";
    public static final String EYE_TOWER_ATTACK = "sounds/eye_tower_attack.ogg";
    public static final String FIRE_DEMON_ALT = "sounds/fire_demon_alt.ogg";
    public static final String FIRE_DEMON_ATTACK = "sounds/fire_demon_attack.ogg";
    public static final String FIRE_DEMON_CUE = "sounds/fire_demon_cue.ogg";
    public static final String FIRE_DEMON_DEATH = "sounds/fire_demon_death.ogg";
    public static final String FIRE_DEMON_EXTRA = "sounds/fire_demon_extra.ogg";
    public static final String FIRE_DEMON_SPAWN = "sounds/fire_demon_spawn.ogg";
    public static final String FLAG_ALT = "sounds/flag_alt.ogg";
    public static final String FLAG_EXTRA = "sounds/flag_extra.ogg";
    public static final String FLAG_PLACED = "sounds/flag_placed.ogg";
    public static final String GOBLIN_ATTACK = "sounds/goblin_attack.ogg";
    public static final String GOBLIN_DEATH = "sounds/goblin_death.ogg";
    public static final String GOBLIN_MANIAC_EXPLODE = "sounds/goblin_maniac_explode.ogg";
    public static final String GOBLIN_SPAWN = "sounds/goblin_spawn.ogg";
    public static final String GOLD_COLLECT = "sounds/gold_collect.ogg";
    public static final String GOLEM_ALT = "sounds/golem_alt.ogg";
    public static final String GOLEM_ATTACK = "sounds/golem_attack.ogg";
    public static final String GOLEM_CUE = "sounds/golem_cue.ogg";
    public static final String GOLEM_DEATH = "sounds/golem_death.ogg";
    public static final String GOLEM_SPAWN = "sounds/golem_spawn.ogg";
    public static final String GRIFFIN_ATTACK = "sounds/griffin_attack.ogg";
    public static final String GRIFFIN_DEATH = "sounds/griffin_death.ogg";
    public static final String GRIFFIN_SPAWN = "sounds/griffin_spawn.ogg";
    public static final String HALFLING_ATTACK = "sounds/halfling_attack.ogg";
    public static final String HALFLING_DEATH = "sounds/halfling_death.ogg";
    public static final String HALFLING_SPAWN = "sounds/halfling_spawn.ogg";
    public static final String HEALER_ATTACK = "sounds/healer_attack.ogg";
    public static final String HEALER_DEATH = "sounds/healer_death.ogg";
    public static final String HEALER_SPAWN = "sounds/healer_spawn.ogg";
    public static final String HIT_EFFECT = "sounds/hit_effect.ogg";
    public static final String IRON_COLLECT = "sounds/iron_collect.ogg";
    public static final String KNIGHT_ATTACK = "sounds/knight_attack.ogg";
    public static final String KNIGHT_DEATH = "sounds/knight_death.ogg";
    public static final String KNIGHT_SPAWN = "sounds/knight_spawn.ogg";
    public static final String MARTYR_ATTACK = "sounds/martyr_attack.ogg";
    public static final String MARTYR_CUE = "sounds/martyr_cue.ogg";
    public static final String MARTYR_DEATH = "sounds/martyr_death.ogg";
    public static final String MARTYR_EXTRA = "sounds/martyr_extra.ogg";
    public static final String MARTYR_HIT = "sounds/martyr_hit.ogg";
    public static final String MARTYR_SPAWN = "sounds/martyr_spawn.ogg";
    public static final String OBSTACLE_REMOVE = "sounds/obstacle_remove.ogg";
    public static final String PHANTOM_ATTACK = "sounds/phantom_attack.ogg";
    public static final String PHANTOM_DEATH = "sounds/phantom_death.ogg";
    public static final String PHANTOM_SPAWN = "sounds/phantom_spawn.ogg";
    public static final String POISON_DART_TOWER_ATTACK = "sounds/poison_dart_tower_attack.ogg";
    public static final String PRIZE_REVEAL = "sounds/prize_reveal.ogg";
    public static final String RAM_ALT = "sounds/ram_alt.ogg";
    public static final String RAM_ATTACK = "sounds/ram_attack.ogg";
    public static final String RAM_DEATH = "sounds/ram_death.ogg";
    public static final String RAM_EXTRA = "sounds/ram_extra.ogg";
    public static final String RAM_RAMMING = "sounds/ram_ramming.ogg";
    public static final String RAM_SPAWN = "sounds/ram_spawn.ogg";
    public static final String REFILL = "sounds/refill.ogg";
    public static final String SHOCKWAVE = "sounds/shockwave.ogg";
    public static final String TASK_COMPLETE = "sounds/task_complete.ogg";
    public static final String UNIT_SPAWN = "sounds/unit_spawn.ogg";
    public static final String UPGRADE = "sounds/upgrade.ogg";
    public static final String VAMPIRE_ATTACK = "sounds/vampire_attack.ogg";
    public static final String VAMPIRE_SPAWN = "sounds/vampire_spawn.ogg";
    public static final String VIP_DIAMONDS = "sounds/vip_diamonds.ogg";
    public static final String WALL_DESTROYED = "sounds/wall_destroyed.ogg";
    public static final String WALL_DESTROYED_ALT = "sounds/wall_destroyed_alt.ogg";
    public static final String WIZARD_ATTACK = "sounds/wizard_attack.ogg";
    public static final String WIZARD_DEATH = "sounds/wizard_death.ogg";
    public static final String WIZARD_EXTRA = "sounds/wizard_extra.ogg";
    public static final String WIZARD_ROCKETS_ATTACK = "sounds/wizard_rockets_attack.ogg";
    public static final String WIZARD_SPAWN = "sounds/wizard_spawn.ogg";
    public static final String WIZARD_SPIRE_ATTACK = "sounds/wizard_spire_attack.ogg";

    /**
     * The resolver has to be wrapped before the superclass takes it. The game's loaders are
     * registered afterwards with getFileHandleResolver(), so they resolve through the same
     * placeholder-aware resolver as the built-in sound and music loaders.
     */
    public ActionEvents() {
        super(withPlaceholders(new AssetFileResolver()));
        GameAssetLoaders.register(this, getFileHandleResolver());
    }

    /** Resolves a missing sound or music file to the silent placeholder. */
    private static FileHandleResolver withPlaceholders(final FileHandleResolver resolver) {
        return new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                // The wrapped resolver answers first, and a file that exists is returned unchanged
                // whatever its type.
                FileHandle file = resolver.resolve(fileName);
                if (file.exists()) {
                    return file;
                }
                // Only audio extensions fall back. If sounds/ram_ramming.ogg is absent it becomes
                // sounds/placeholder.wav, read straight from internal files rather than through
                // the wrapped resolver.
                if (fileName.endsWith(".ogg") || fileName.endsWith(".mp3") || fileName.endsWith(".wav")) {
                    return Gdx.files.internal(PLACEHOLDER_SOUND);
                }
                // Any other missing file, such as particles/name.p, comes back as the non-existing
                // handle, which loadLimitedEffectPool tests with exists().
                return file;
            }
        };
    }

    /**
     * Returns the sound if it is loaded; otherwise queues it (the callback runs once it is) and
     * returns null.
     */
    public Sound loadSound(String fileName, LoadedCallback callback) {
        // A sound that is already loaded returns at once, and the callback is not called.
        if (isLoaded(fileName, Sound.class)) {
            return get(fileName, Sound.class);
        }
        // contains is true for a file already queued or loaded under any type. A second call while
        // the first is still loading therefore queues nothing and its callback is not used; only
        // the first caller's callback runs.
        if (!contains(fileName)) {
            SoundParameter parameter = new SoundParameter();
            parameter.loadedCallback = callback;
            load(fileName, Sound.class, parameter);
        }
        // Null means not ready yet: the manager works through queued assets as update() or
        // finishLoading() is called, and the callback fires then.
        return null;
    }

    /**
     * Returns the music if it is loaded; otherwise queues it (the callback runs once it is) and
     * returns null.
     */
    public Music loadMusic(String fileName, LoadedCallback callback) {
        // Same rules as loadSound: a loaded track returns without calling the callback, and only
        // the first queuing call registers its callback.
        if (isLoaded(fileName, Music.class)) {
            return get(fileName, Music.class);
        }
        if (!contains(fileName)) {
            MusicParameter parameter = new MusicParameter();
            parameter.loadedCallback = callback;
            load(fileName, Music.class, parameter);
        }
        return null;
    }

    /** Stops every playing instance of every loaded sound. */
    public void stopAllSounds() {
        // getAll fills the new array with loaded Sound assets only, so Music keeps playing and
        // sounds still queued are not touched.
        for (Sound sound : getAll(Sound.class, new Array<Sound>())) {
            sound.stop();
        }
    }

    /** Mode 0 renders every frame; mode 1 (paused) renders only when asked to. */
    public void setGraphicsMode(int mode) {
        // Any value other than 0 turns continuous rendering off, so 2 acts like 1.
        Gdx.graphics.setContinuousRendering(mode == 0);
    }

    /**
     * Returns a pool of the named particle effect ("particles/name.p"), loading it first if
     * needed; a limited pool keeps at most {@value #LIMITED_POOL_SIZE} free effects.
     */
    public ParticleEffectPool loadEffectPool(String name, boolean limited) {
        // false maps to -1, which loadLimitedEffectPool turns into no limit.
        return loadLimitedEffectPool(name, limited ? LIMITED_POOL_SIZE : -1);
    }

    /**
     * Returns a pool of the named particle effect that keeps at most max free effects (no limit
     * when max is negative), loading the effect first if needed. An effect the game does not ship
     * is an effect with no emitters.
     */
    public ParticleEffectPool loadLimitedEffectPool(String name, int max) {
        // For the name "smoke" the file is particles/smoke.p.
        String fileName = "particles/" + name + ".p";
        ParticleEffect effect;
        if (isLoaded(fileName, ParticleEffect.class)) {
            effect = get(fileName, ParticleEffect.class);
        } else if (!getFileHandleResolver().resolve(fileName).exists()) {
            effect = new ParticleEffect();
        } else {
            // finishLoadingAsset blocks until this effect has loaded, so the caller gets a usable
            // effect straight away.
            load(fileName, ParticleEffect.class);
            effect = finishLoadingAsset(fileName);
        }
        // A new pool is built on every call, even for an effect that is already loaded, and starts
        // with room for 1 effect. A max of 8 keeps up to 8 freed effects, while -1 becomes
        // Integer.MAX_VALUE. Every effect the pool hands out is made from this one template
        // effect.
        return new ParticleEffectPool(effect, 1, max < 0 ? Integer.MAX_VALUE : max);
    }

    /** Returns whether the texture's pixels carry an alpha channel. */
    public boolean hasAlpha(Texture texture) {
        Pixmap.Format format = texture.getTextureData().getFormat();
        // RGB888 and RGB565 give false; RGBA8888, RGBA4444, Alpha and LuminanceAlpha give true.
        return format == Pixmap.Format.RGBA8888 || format == Pixmap.Format.RGBA4444
                || format == Pixmap.Format.Alpha || format == Pixmap.Format.LuminanceAlpha;
    }

    /** Texture settings for most textures: linear filtering, no mipmaps. */
    public static TextureParameter getDefaultTextureParams() {
        // Each call builds a new parameter object, so a caller may change its fields without
        // affecting other loads; mipmaps stay off, as TextureParameter leaves them by default.
        TextureParameter parameter = new TextureParameter();
        parameter.minFilter = TextureFilter.Linear;
        parameter.magFilter = TextureFilter.Linear;
        return parameter;
    }

    /** Texture settings for textures seen at a distance: mipmapped, trilinear filtering. */
    public static TextureParameter getHighQualityTextureParams() {
        TextureParameter parameter = new TextureParameter();
        // The MipMapLinearLinear filter samples the mipmap chain, which exists only because
        // genMipMaps is set here.
        parameter.genMipMaps = true;
        parameter.minFilter = TextureFilter.MipMapLinearLinear;
        parameter.magFilter = TextureFilter.Linear;
        return parameter;
    }
}
