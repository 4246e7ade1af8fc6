package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.ErrorCodes.Language;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.assets.SoundManager;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * The settings: a button each for sound, music and notifications, which turns it on or off, and
 * one for the language, which moves to the next one. Each change applies at once.
 */
public class SettingsPanel extends PopupWindow {
    private final SoundManager audio;
    private final TextButton sound;
    private final TextButton music;
    private final TextButton notifications;
    private final TextButton language;

    public SettingsPanel(Skin skin, SoundManager audio, float width, float height) {
        super(skin, width, height, "settings");
        this.audio = audio;
        titleTable.add(new Label(Localizer.getGenericText("SETTINGS"), skin, "popup-title"));
        sound = new TextButton("", skin);
        music = new TextButton("", skin);
        notifications = new TextButton("", skin);
        language = new TextButton("", skin);
        ChangeListener apply = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggle(actor);
            }
        };
        for (TextButton setting : new TextButton[]{sound, music, notifications, language}) {
            setting.addListener(apply);
            contentTable.add(setting).fillX().pad(UiScale.scale(8f)).row();
        }
        refresh();
        contentTable.add(new AccountToggleHost(skin, game)).fillX().pad(UiScale.scale(8f)).row();
    }

    void toggle(Actor setting) {
        if (setting == sound) {
            audio.setSoundEnabled(!audio.isSoundEnabled());
        } else if (setting == music) {
            audio.setMusicEnabled(!audio.isMusicEnabled());
        } else if (setting == notifications) {
            NotificationScheduler.setNotificationsEnabled(!NotificationScheduler.isNotificationsEnabled());
        } else {
            Language[] languages = Language.values();
            audio.setLanguage(languages[(audio.getLanguage().ordinal() + 1) % languages.length], true);
        }
        refresh();
    }

    private void refresh() {
        sound.setText(Localizer.getGenericText("SOUND") + ": " + onOff(audio.isSoundEnabled()));
        music.setText(Localizer.getGenericText("MUSIC") + ": " + onOff(audio.isMusicEnabled()));
        notifications.setText(Localizer.getGenericText("NOTIFICATIONS") + ": " + onOff(NotificationScheduler.isNotificationsEnabled()));
        language.setText(Localizer.getGenericText("LANGUAGE") + ": " + audio.getLanguage().name());
    }

    private static String onOff(boolean on) {
        return Localizer.getGenericText(on ? "ON" : "OFF");
    }
}
