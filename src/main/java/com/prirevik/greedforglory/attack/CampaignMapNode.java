/*
 * Builds a tappable campaign-map tile from five stacked parts: a fading highlight, a map image
 * chosen by theme, a centred name label, a completion badge and a chat icon. The owner changes its
 * state through the setters, which swap drawables, text or label colour. MapNodeClickListener
 * reads the selected, locked and comingSoon fields these setters keep, and uses them to decide
 * which callback a tap reaches. The preferred size follows the highlight image, and layout
 * rescales every child through UiScale before positioning it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.UnitKind;

public class CampaignMapNode extends WidgetGroup {

    /**
     * Read by the click listener, and used both to pick the map drawables and as the suffix of the
     * CAMPAIGN_NAME_ localisation key.
     */
    UnitKind theme;
    MapSelectionListener listener;
    private AssetManager2 assets;
    private Image mapImage;
    private Image completeBadge;
    private Image highlightImage;
    private Label nameLabel;
    private Image chatIcon;
    /**
     * Package-visible so MapNodeClickListener can read them; selected also lets setSelected skip
     * the fade when the state does not change.
     */
    boolean selected = false;
    boolean locked = false;
    boolean comingSoon = false;

    public CampaignMapNode(AssetManager2 assets, UnitKind theme, MapSelectionListener listener) {
        mapImage = new Image();
        this.highlightImage = new Image(assets.getDrawable("battle_menu/singleplayer_map_selected"));
        nameLabel = new Label("", new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white")));
        completeBadge = new Image(assets.getDrawable("battle_menu/singleplayer_badge_complete"));
        chatIcon = new Image(assets.getDrawable("play/notification_chat"));

        // The highlight starts fully transparent, so it only shows after setSelected(true) fades
        // it in.
        highlightImage.getColor().a = 0f;
        this.assets = assets;
        this.listener = listener;
        this.theme = theme;
        mapImage.setDrawable(getUnlockedDrawable());
        nameLabel.setText(Localizer.getGenericText("CAMPAIGN_NAME_" + theme.name()));
        nameLabel.setAlignment(Align.center, Align.center);
        chatIcon.setVisible(false);

        // Actors are added back to front, so the highlight is drawn beneath the map image and the
        // badge and chat icon are drawn on top.
        addActor(highlightImage);
        addActor(mapImage);
        addActor(nameLabel);
        addActor(completeBadge);
        addActor(chatIcon);
        completeBadge.setVisible(false);

        addListener(new MapNodeClickListener(this));
    }

    /**
     * Locked nodes show the theme's locked drawable and a yellow two-line label, with the disabled
     * text above the campaign name. Unlocking restores the unlocked drawable, white text and the
     * plain name. The colour is set on the label's LabelStyle object created in the constructor,
     * not on the label itself.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            mapImage.setDrawable(getLockedDrawable());
            nameLabel.setText(Localizer.getGenericText("CAMPAIGN_NAME_DISABLED") + "\n" +
                    Localizer.getGenericText("CAMPAIGN_NAME_" + theme.name()));
            nameLabel.getStyle().fontColor = assets.getColor("campaign-yellow");
        } else {
            mapImage.setDrawable(getUnlockedDrawable());
            nameLabel.getStyle().fontColor = assets.getColor("white");
            nameLabel.setText(Localizer.getGenericText("CAMPAIGN_NAME_" + theme.name()));
        }
    }

    /**
     * Does not read or change locked, so setComingSoon(false) always shows the unlocked drawable
     * and white name. On a node that should look locked, call setLocked after it.
     */
    public void setComingSoon(boolean comingSoon) {
        this.comingSoon = comingSoon;
        if (comingSoon) {
            mapImage.setDrawable(assets.getDrawable("battle_menu/singleplayer_map_comingsoon"));
            nameLabel.setText(Localizer.getGenericText("CAMPAIGN_NAME_HIDDEN"));
            nameLabel.getStyle().fontColor = assets.getColor("campaign-yellow");
        } else {
            mapImage.setDrawable(getUnlockedDrawable());
            nameLabel.getStyle().fontColor = assets.getColor("white");
            nameLabel.setText(Localizer.getGenericText("CAMPAIGN_NAME_" + theme.name()));
        }
    }

    public void setCompleteVisible(boolean complete) {
        completeBadge.setVisible(complete);
    }

    /**
     * Whether this node is the one selected.
     */
    public void setSelected(boolean selected) {
        // The fade runs only on a real change, so setting the same state again does not stack 0.25
        // s fade actions on the highlight.
        if (this.selected != selected) {
            if (selected) {
                highlightImage.addAction(Actions.fadeIn(0.25f));
            } else {
                highlightImage.addAction(Actions.fadeOut(0.25f));
            }
        }
        this.selected = selected;
    }

    @Override
    public void layout() {
        UiScale.scaleActor(highlightImage);
        highlightImage.setPosition(0, 0);

        UiScale.scaleActor(mapImage);
        mapImage.setPosition(0, 0);

        UiScale.scaleActor(nameLabel);
        // The label is centred from its preferred size: a 200x100 group with an 80x20 label puts
        // it at (60, 40).
        nameLabel.setPosition((getWidth() - nameLabel.getPrefWidth()) / 2, (getHeight() - nameLabel.getPrefHeight()) / 2);

        UiScale.scaleActor(completeBadge);
        // The badge sits on the left edge, centred vertically, and the chat icon sits at the
        // top-left corner.
        completeBadge.setPosition(0, (getHeight() - completeBadge.getHeight()) / 2);

        UiScale.scaleActor(chatIcon);
        chatIcon.setPosition(0, getHeight() - chatIcon.getHeight());
    }

    /**
     * Both preferred dimensions come from the highlight image alone.
     */
    @Override
    public float getPrefWidth() {
        return highlightImage.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return highlightImage.getPrefHeight();
    }

    /**
     * DARK, WINTER and DRAGON each get their own locked art, and every other theme falls back to
     * the default locked map.
     */
    private Drawable getLockedDrawable() {
        switch (theme) {
            case DARK:
                return assets.getDrawable("battle_menu/singleplayer_map_locked_dark");
            case WINTER:
                return assets.getDrawable("battle_menu/singleplayer_map_locked_yeti");
            case DRAGON:
                return assets.getDrawable("battle_menu/singleplayer_map_locked_dragon");
            default:
                return assets.getDrawable("battle_menu/singleplayer_map_locked");
        }
    }

    private Drawable getUnlockedDrawable() {
        switch (theme) {
            case DARK:
                return assets.getDrawable("battle_menu/singleplayer_map_dark");
            case WINTER:
                return assets.getDrawable("battle_menu/singleplayer_map_yeti");
            case DRAGON:
                return assets.getDrawable("battle_menu/singleplayer_map_dragon");
            default:
                return assets.getDrawable("battle_menu/singleplayer_map");
        }
    }

    public void setChatVisible(boolean visible) {
        chatIcon.setVisible(visible);
    }
}
