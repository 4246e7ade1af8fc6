/*
 * Plays sound effects and two kinds of looping music, and also holds the pause and language state
 * for the running CityBuilder. Effects go through isSoundPlayable and music through
 * isMusicPlayable; both need their own enabled flag and a non-zero provider count. Starting
 * background music stops event music, and starting event music stops background music.
 * lastPlayTimes holds one timestamp per sound name, used by the throttled and random players.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.prirevik.common.gdx.ui.ButtonSound;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.ErrorCodes.Language;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.battle.LanguageChangeRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class SoundManager {
	
	/**
	 * Shared by all instances and used only to pick one of the three variants in playRandomSound.
	 */
	private static final Random random = new Random();
	
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	private boolean paused = false;
	
	/**
	 * Its getCost result gates all playback; while it is null the count is taken as 1.
	 */
	private ItemInfo soundProvider;
	ActionEvents assets;
	private CityBuilder game;

	/** The background music, if any */
	final AtomicReference<Music> backgroundMusic = new AtomicReference<Music>();
	
	/** The musical event triggered by an event, e.g. battle */
	final AtomicReference<Music> eventMusic = new AtomicReference<Music>();
	
	/** Tracks play times for throttling effects */
	private final Map<String, Long> lastPlayTimes = new HashMap<String, Long>();
	
	private Language language = Language.ENGLISH;
	
	public SoundManager(CityBuilder game) {
		this.assets = game.getAssets();
		this.game = game;
	}
	
	public void setSoundProvider(ItemInfo itemInfo) {
		this.soundProvider = itemInfo;
	}
	
	public void playSound(String filename) {
		playSound(filename, 1.0f);
	}
	
	public void playSound(String filename, float volume) {
		if(isSoundPlayable()) {
			// Loads with no callback, so the sound plays only if loadSound returns it at once; a
			// null return skips this play without error.
			Sound sound = assets.loadSound(filename, (LoadedCallback) null);
			if(sound != null) {
				sound.play(volume);
			}
		}
	}
	
	
	public void playSoundThrottled(String filename) {
		playSoundThrottled(filename, 1.0f);
	}
	
	/**
	 * Plays a sound, throttled so that it wont play a another dupe within 100ms
	 */
	public void playSoundThrottled(String filename, float volume) {
		// A sound played at t=1000 ms can play again only from t=1100. A name never played reads
		// as 0, so its first call passes. The time is recorded only when the sound was actually
		// returned and played.
		if(isSoundPlayable() && System.currentTimeMillis() >= getLastPlayTime(filename) + 100L) {
			Sound sound = assets.loadSound(filename, (LoadedCallback) null);
			if(sound != null) {
				sound.play(volume);
				lastPlayTimes.put(filename, System.currentTimeMillis());
			}
		}
	}
	
	public void playRandomSound(String baseFilename) {
		playRandomSound(baseFilename, 1.0f);
	}
	
	/**
	 * Plays a random variant of the given baseFilename.
	 * Assumes that the variants are named like the base file with
	 * _1, _2 or _3 inserted before the extension.
	 * 
	 * Plays at most once per 100ms for the same baseFilename.
	 * 
	 */
	public void playRandomSound(String baseFilename, float volume) {
		if(isSoundPlayable() && System.currentTimeMillis() >= getLastPlayTime(baseFilename) + 100L) {
			// n is 1, 2 or 3, so "sfx/hit.ogg" becomes "sfx/hit_2.ogg" when n is 2. On iOS ".mp3"
			// is replaced instead. A base name without that extension is left unchanged by
			// replace.
			int n = random.nextInt(3) + 1;
			String extension = ".ogg";
			if (Gdx.app.getType() == ApplicationType.iOS) {
			    extension = ".mp3";
			}
			String filename = baseFilename.replace(extension, "_" + n + extension);
			Sound sound = assets.loadSound(filename, (LoadedCallback) null);
			if(sound != null) {
				sound.play(volume);
				// Keyed by the base name, so all three variants share one 100 ms throttle.
				lastPlayTimes.put(baseFilename, System.currentTimeMillis());
			}
		}
	}
	
	private long getLastPlayTime(String filename) {
		Long last = lastPlayTimes.get(filename);
		if(last == null) {
			last = Long.valueOf(0L);
		}
		return last.longValue();
	}

	public void setSoundEnabled(boolean isEnabled) {
		this.soundEnabled = isEnabled;
        // Turning sound off clears the shared button click sound and stops all sounds. Turning it
        // on reloads the click sound and restarts music, but only when the current screen is a
        // GameScreen.
        if (isEnabled == false) {
            ButtonSound.clickSound = null;
            assets.stopAllSounds();
        } else {
            // Loaded on first use: nothing loads the click sound before.
            ButtonSound.clickSound = assets.loadSound(ActionEvents.BUTTON_CLICK, (manager, fileName, type) -> ButtonSound.clickSound = manager.get(fileName, Sound.class));
            Screen currentScreen = game.getScreen();
            if (currentScreen instanceof GameScreen) {
                ((GameScreen)currentScreen).playMusic();
            }
        }
	}
	
	public void setMusicEnabled(boolean isEnabled) {
		this.musicEnabled = isEnabled;
		
		if (isEnabled == true) {
		    Screen current = ((CityBuilder)Gdx.app.getApplicationListener()).getScreen();
		    // Each screen starts its own music: the village music, or the battle music in battles.
		    if (current instanceof GameScreen) {
		    	((GameScreen)current).playMusic();
		    }
		} else {
			// Stops both tracks, so neither keeps playing once music is off.
			stopMusic();
			stopEventMusic();
		}
	}
	
	public static String getDefaultMusic() {
	    if (Season.WINTER_2013.isActive()) {
	        return ActionEvents.WINTER_MUSIC;
	    } else {
	        return ActionEvents.DEFAULT_MUSIC;
	    }
	}
	
	public boolean isSoundPlayable() {
	    return soundEnabled && getSoundProviderCount() != 0;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public boolean isMusicPlayable() {
        return musicEnabled && getSoundProviderCount() != 0;
	}
	
	public boolean isMusicEnabled() {
		return musicEnabled;
	}
	
	/**
	 * A provider whose getCost is 0 silences both effects and music while soundEnabled and
	 * musicEnabled stay true.
	 */
	public int getSoundProviderCount() {
		return soundProvider == null ? 1 : soundProvider.getCost();
	}
	
	public void playMusic(String file, float volume) {
		if(isMusicPlayable()) {
			stopEventMusic();
			
			// The reference is replaced even when loadMusic returns null; MusicCallback receives
			// the file and volume for that case.
			backgroundMusic.set(assets.loadMusic(file, new MusicCallback(this, file, volume)));
			Music music = backgroundMusic.get();
			if(music != null) {
				// A track that is already playing is left alone and its volume is not changed.
				if(!music.isPlaying()) {
					music.setLooping(true);
					music.play();
					music.setVolume(volume);
				}
			}
		}
	}

	/**
	 * Keeps the reference after stopping, unlike stopEventMusic, which clears it.
	 */
	public void stopMusic() {
		Music music = backgroundMusic.get();
		if(music != null) {
			music.stop();
		}
	}
	
	public void playEventMusic(String file, float volume) {
		if(isMusicPlayable()) {
			stopMusic();
			
			eventMusic.set(assets.loadMusic(file, new EventMusicCallback(this, file, volume)));
			Music music = eventMusic.get();
			if(music != null) {
				if(!music.isPlaying()) {
					music.setLooping(true);
					music.play();
					music.setVolume(volume);
				}
			}
		}
	}
	
	public void stopEventMusic() {
		Music music = eventMusic.getAndSet(null);
		if(music != null) {
			music.stop();
		}
	}

	public void setPaused(boolean newPaused) {
		// Acts only when the state changes, so repeated calls with the same value do nothing.
		if(newPaused != paused) {
			this.paused = newPaused;
			
			Screen current = ((CityBuilder)Gdx.app.getApplicationListener()).getScreen();
			if (current instanceof BaseGameplayScreen) {
			    ((BaseGameplayScreen)current).resetUnits(newPaused);
			}
			
			// Graphics mode is 1 while paused and 0 otherwise, and is skipped while
			// CityBuilder.assets is null.
			if (CityBuilder.assets != null) {
    			if(paused) {
    				CityBuilder.assets.setGraphicsMode(1);
    			} else {
    				CityBuilder.assets.setGraphicsMode(0);
    			}
			}
		}
	}
	
	public boolean isPaused() {
		return paused;
	}

	public void setLanguage(Language language, boolean tellServer) {
		this.language = language;
		// English maps to a Locale with an empty language; every other language uses its code.
		if (language == Language.ENGLISH) {
		    Localizer.setDefaultLocale(new Locale(""));
		} else {
		    Localizer.setDefaultLocale(new Locale(language.getCode()));
		}
		
		game.getPlayerData().setLanguage(language);
		
		// The local locale and player data change either way; only the server request depends on
		// tellServer.
		if (tellServer) {
		    LanguageChangeRequest languageChangeRequest = new LanguageChangeRequest();
		    languageChangeRequest.language = language.getCode();
		    game.getNetwork().send(languageChangeRequest);
		}
	}
	
	public Language getLanguage() {
		return language;
	}
}
