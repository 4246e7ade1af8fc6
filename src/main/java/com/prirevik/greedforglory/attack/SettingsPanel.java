/*
 * Builds the settings popup from four toggle buttons that share one ChangeListener, an account
 * toggle host, a help button and referral sharing buttons. A press goes through toggle, which
 * finds the setting by comparing the pressed actor with the four button fields. It flips that
 * setting in SoundManager or NotificationScheduler. It then calls refresh, which rebuilds every
 * label from the stored values rather than from the button's own state. refresh must run after the
 * four buttons exist, since it writes their text.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.ErrorCodes.Language;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.assets.SoundManager;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.HelpSupportPanel;
import com.prirevik.greedforglory.game.barracks.ReferralChannel;
import com.prirevik.greedforglory.game.barracks.ReferralLinks;

/**
 * The settings: a button each for sound, music and notifications, which turns it on or off, and
 * one for the language, which moves to the next one. Each change applies at once.
 */
public class SettingsPanel extends PopupWindow {
    /**
     * Holds the sound, music and language settings that toggle and refresh read and write.
     */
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
        // One listener serves all four buttons; toggle tells them apart by identity.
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
        // Gives the buttons their first text; until now they are empty.
        refresh();
        contentTable.add(new AccountToggleHost(skin, game)).fillX().pad(UiScale.scale(8f)).row();
        addHelpAndReferrals();
    }

    /**
     * Help, which opens the help and support panel; and the player's referral link: the reward
     * for each friend it brings, and a button per channel that hands the link to the platform.
     */
    private void addHelpAndReferrals() {
        TextButton help = new TextButton(Localizer.getGenericText("HELP"), skin);
        help.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
                game.pushScreen(new HelpSupportPanel(game), true);
            }
        });
        contentTable.add(help).fillX().pad(UiScale.scale(8f)).row();
        // The localized REFERRAL_REWARD text is a format string; the reward taken from the
        // player's data fills its placeholder.
        contentTable.add(new Label(String.format(Localizer.getGenericText("REFERRAL_REWARD"), ReferralLinks.getReferralReward(game.getPlayerData())), skin)).row();
        Table channels = new Table();
        // One share button per ReferralChannel constant, in declaration order, laid out in one
        // horizontal row.
        for (final ReferralChannel channel : ReferralChannel.values()) {
            TextButton share = new TextButton(Localizer.getGenericText("REFERRAL_" + channel.name()), skin);
            share.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The link is built at press time from the account's referral code, so it
                    // reflects the account as it is then.
                    game.getPlatformServices().shareReferralLink(channel, ReferralLinks.buildReferralLink(channel, game.getAccount().referralCode));
                }
            });
            channels.add(share).expandX().fillX().pad(UiScale.scale(4f));
        }
        contentTable.add(channels).fillX().row();
    }

    /**
     * Flips the setting whose button was pressed. Any actor other than the sound, music or
     * notifications button falls to the last branch and advances the language. The values live in
     * SoundManager and NotificationScheduler; the buttons only show them.
     */
    void toggle(Actor setting) {
        if (setting == sound) {
            audio.setSoundEnabled(!audio.isSoundEnabled());
        } else if (setting == music) {
            audio.setMusicEnabled(!audio.isMusicEnabled());
        } else if (setting == notifications) {
            NotificationScheduler.setNotificationsEnabled(!NotificationScheduler.isNotificationsEnabled());
        } else {
            Language[] languages = Language.values();
            // Cycles through the Language values in declaration order and wraps at the end: with
            // three languages, ordinal 2 gives (2 + 1) % 3 = 0, the first.
            audio.setLanguage(languages[(audio.getLanguage().ordinal() + 1) % languages.length], true);
        }
        refresh();
    }

    /**
     * Rewrites all four labels from the current stored values; the language line shows the enum
     * constant's name, not localized text.
     */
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
