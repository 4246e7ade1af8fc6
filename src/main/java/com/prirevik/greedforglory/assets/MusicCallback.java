/*
 * Runs when queued background music finishes loading. It starts the track looping at the stored
 * volume only if music may play, no event music is current, and the backgroundMusic slot is still
 * empty, which it claims by compare-and-set.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * Starts the background music the sound manager asked for once it has loaded, unless other
 * background music took its place or music may not play meanwhile.
 */
class MusicCallback implements LoadedCallback {
    private final SoundManager soundManager;
    private final String file;
    private final float volume;

    MusicCallback(SoundManager soundManager, String file, float volume) {
        this.soundManager = soundManager;
        this.file = file;
        this.volume = volume;
    }

    @Override
    public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        Music music = assetManager.get(file, Music.class);
        // While event music is set, the loaded track is not started and the background slot stays
        // empty.
        if (soundManager.isMusicPlayable() && soundManager.eventMusic.get() == null
                && soundManager.backgroundMusic.compareAndSet(null, music)) {
            music.setLooping(true);
            music.play();
            music.setVolume(volume);
        }
    }
}
