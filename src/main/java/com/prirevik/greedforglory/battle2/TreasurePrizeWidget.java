/*
 * Builds one animated prize card for a treasure chest result as a Stack of layered children. The
 * layers are a background, an optional rotating glow, the prize picture, the name, the description
 * with a currency icon, a smashed stamp and a flip-book burst. Each card gets the background, name
 * and description, while the other layers depend on whether the prize was smashed and on its type.
 * When screen.animated is set, tweens run on the city builder's tween manager and a scene2d action
 * sequence runs on the card. The card's index staggers every start time so that cards appear one
 * after another.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;
import com.prirevik.greedforglory.battle.ChestReward;
import com.prirevik.greedforglory.battle.PrizeType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

import java.util.ArrayList;
import java.util.List;

/**
 * A Stack gives every child its own bounds and draws children in the order they were added, so
 * each later add paints over the earlier layers.
 */
class TreasurePrizeWidget extends Stack {

    /**
     * PrizeSoundCallback reads this field to reach the audio player.
     */
    final OpenTreasureScreen screen;

    public TreasurePrizeWidget(OpenTreasureScreen screen, GameState gameState, ChestReward prize, int index) {
        this.screen = screen;
        // Each index adds half a second to initialDelay, and most animations start at initialDelay
        // / 2. Card 0 pops in at 0.25s, card 1 at 0.5s and card 2 at 0.75s, so each card lags the
        // one before it by 0.25s.
        float slowFactor = index * 0.5f;
        float initialDelay = .5f + slowFactor;

        // Background
        String bgPath = prize.smashed.booleanValue() ? "treasure/Treasure_Prize_BG_Smashed" : "treasure/Treasure_Prize_BG_Gold";
        // The background's size serves as the rotation and scale origin for the ring, the stamp
        // and the whole card, so each of those turns or scales about the card's centre.
        Image bg = new Image(screen.skin.getDrawable(bgPath));
        add(bg);

        // Glowing ring if it's a successful prize
        if (prize.smashed == false) {
            Image ring = new Image(screen.skin.getDrawable("treasure/Treasure_Prize_BG_Rotating_Glow"));
            Table ringContainer = new Table();
            // Rotation only takes effect on a Table with transform enabled, and the origin keeps
            // the glow spinning about the card centre rather than its corner.
            ringContainer.setTransform(true);
            ringContainer.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);
            ringContainer.add(ring);
            add(ringContainer);

            if (screen.animated) {
                // One full turn takes 15 seconds and repeats with no pause, and the linear easing
                // keeps the speed constant.
                Tween.to(ringContainer, TweenAccessors.ROTATION, 15.0F).repeat(Tween.INFINITY, 0.0F).ease(Linear.INOUT).target(360.0F)
                    .start(screen.cityBuilder.getTweenManager());
            }
        }

        // Prize image
        String prizeImgPath = prizeImagePath(gameState, prize);
        // A null path means the prize has no picture, as for NONE, unmatched types or a mercenary
        // without a unit type, and then no picture layer is added.
        if (prizeImgPath != null) {
            Image prizeImg = new Image(screen.skin.getDrawable(prizeImgPath));
            Table imgContainer = new Table();
            imgContainer.add(prizeImg);
            add(imgContainer);
        }

        // Prize name (top)
        LabelStyle labelWhiteStyle = new LabelStyle(screen.skin.getFont("pb-shadow-24"), screen.skin.getColor("white"));
        Label name = new Label(localizedPrizeName(prize), labelWhiteStyle);

        Table nameContainer = new Table();
        // expand().top() pins the name to the top edge of the full-size layer, with the padding
        // scaled for the display.
        nameContainer.add(name).expand().top().padTop(UiScale.scale(10.0F));
        add(nameContainer);

        // Description (bottom), followed by a currency icon where one applies
        LabelStyle labelDarkStyle = new LabelStyle(screen.skin.getFont("myriad-24"), screen.skin.getColor("black"));
        // Smashed cards get white description text and other cards get black text.
        LabelStyle labelStyle = prize.smashed.booleanValue() ? new LabelStyle(screen.skin.getFont("myriad-24"), screen.skin.getColor("white")) : labelDarkStyle;
        Label description = new Label(TreasureChestRewards.describeReward(gameState, prize), labelStyle);

        Table descrContainer = new Table();
        Table descrRow = new Table();
        descrRow.add(description);
        // A prize has a single type, so at most one of these three icons is added, and any other
        // type gets none.
        if (prize.type == PrizeType.DIAMONDS) {
            descrRow.add(new Image(screen.skin.getDrawable("common/icon_diamond_small")))
                .padLeft(UiScale.scale(2.0F));
        }
        if (prize.type == PrizeType.GOLD) {
            descrRow.add(new Image(screen.skin.getDrawable("common/icon_coin_small")))
                .padLeft(UiScale.scale(2.0F));
        }
        if (prize.type == PrizeType.IRON) {
            descrRow.add(new Image(screen.skin.getDrawable("common/icon_iron_small")))
                .padLeft(UiScale.scale(2.0F));
        }
        // bottom() with expand() anchors the description row 25 scaled units above the card's
        // lower edge.
        descrContainer.add(descrRow).expand().bottom().padBottom(UiScale.scale(25.0F));
        add(descrContainer);

        // Smashed label if this is a failure
        if (prize.smashed) {
            LabelStyle smashedLabelStyle = new LabelStyle(screen.skin.getFont("pb-shadow-44"), screen.skin.getColor("soft-red"));
            Label smashed = new Label(Localizer.getGenericText("SMASHED"), smashedLabelStyle);

            Table smashedContainer = new Table();
            smashedContainer.add(smashed).expand();
            // Transform is enabled so the -25 degree tilt applies, turning the stamp about the
            // card centre.
            smashedContainer.setTransform(true);
            smashedContainer.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);
            smashedContainer.setRotation(-25.0F);

            if (screen.animated) {
                // The stamp starts at 1.5 times its size and shrinks to 1.0 over 0.4s, starting at
                // initialDelay / 2, the same moment the card begins to pop in.
                smashedContainer.setScale(1.5f);
                Tween.to(smashedContainer, TweenAccessors.SCALE_OR_Y, 0.4F).delay(initialDelay / 2.0F).target(1.0F)
                    .start(screen.cityBuilder.getTweenManager());
            }
            add(smashedContainer);
        }

        // Flip-book burst played over a successful prize
        if (screen.animated && !prize.smashed) {
            // All eight frames share one Stack, so they overlap exactly and start hidden.
            // FrameVisibilityRunnable then reveals frames 0 to 7 in turn, hiding each one's
            // predecessor.
            Stack frameStack = new Stack();
            final int FRAME_COUNT = 8;
            for (int i = 0; i < FRAME_COUNT; ++i) {
                Image frame = new Image(screen.skin.getDrawable("treasure/Treasure_Prize_Animation" + i));
                frame.setScaling(Scaling.fill);
                frame.setVisible(false);
                frameStack.add(frame);
            }
            Table frameTable = new Table();
            // The negative padding lets the burst spill 25 scaled units past each edge of the
            // card.
            frameTable.add(frameStack).expand().fill().pad(UiScale.scale(-25.0F));
            add(frameTable);

            // Each frame gets a run action followed by a 0.01s delay, which gives 16 actions, and
            // slot 0 of the 17-element array holds the leading delay.
            List<Action> actions = new ArrayList<Action>();
            for (int i = 0; i < FRAME_COUNT; ++i) {
                actions.add(Actions.run(new FrameVisibilityRunnable(this, screen, frameStack, i)));
                actions.add(Actions.delay(.01f));
            }
            Action[] frameSequence = new Action[actions.size() + 1];
            // The pop-in ends at initialDelay / 2 + 0.4, which is the 0.3s pop plus the 0.1s
            // settle. For card 0 that is 0.25 + 0.4 = 0.65s, so the burst starts just as the card
            // settles.
            frameSequence[0] = Actions.delay(initialDelay / 2f + .4f);
            for (int i = 0; i < actions.size(); ++i) {
                frameSequence[i + 1] = actions.get(i);
            }
            addAction(Actions.sequence(frameSequence));
        }

        // Animate in
        setTransform(true);
        setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);
        if (screen.animated) {
            // The card starts fully transparent and at zero scale, so it stays invisible until its
            // delayed pop-in.
            setColor(getColor().r, getColor().g, getColor().b, 0f);
            setScale(0f);
            // The card scales up to 1.3 while it fades in over 0.3s, and the sequence below then
            // settles it back to 1.0 in 0.1s, which gives a short overshoot.
            Timeline popIn = Timeline.createParallel()
                .push(Tween.to(this, TweenAccessors.SCALE_OR_Y, 0.3F).target(1.3F))
                .push(Tween.to(this, TweenAccessors.ALPHA, 0.3F).target(1.0F));

            // The sound callback fires once the delay has elapsed, right before the pop-in starts.
            Timeline.createSequence().delay(initialDelay / 2.0F).push(Tween.call(new PrizeSoundCallback(this, screen))).push(popIn)
                .push(Tween.to(this, TweenAccessors.SCALE_OR_Y, 0.1F).target(1.0F)).start(screen.cityBuilder.getTweenManager());
        }
    }

    /**
     * Maps a prize type to a skin drawable name. For keys, amounts 1 to 3 pick matching images and
     * any other amount, such as 5, falls back to the single key. NONE and unlisted types return
     * null.
     */
    private String prizeImagePath(GameState gameState, ChestReward prize) {
        String s = null;
        switch (prize.type) {
            case KEYS:
                if (prize.amount.intValue() == 1) {
                    s = "treasure/Treasure_Prize_Key1";
                } else if (prize.amount.intValue() == 2) {
                    s = "treasure/Treasure_Prize_Key2";
                } else if (prize.amount.intValue() == 3) {
                    s = "treasure/Treasure_Prize_Key3";
                } else {
                    s = "treasure/Treasure_Prize_Key1";
                }
                break;
            case GOLD:
                s = "treasure/Treasure_Prize_Gold";
                break;
            case IRON:
                s = "treasure/Treasure_Prize_Iron";
                break;
            case DIAMONDS:
                s = "treasure/Treasure_Prize_Diamonds";
                break;
            case NONE:
                s = null;
                break;
            case MERCENARIES:
                // Without a unit type in prize.args the prize has no picture, as applyReward adds none.
                UnitType unitType = TreasureChestRewards.getMercenaryType(prize);
                s = unitType != null ? AssetPaths.getTroopLogIconPath(unitType) : null;
                break;
            case TREASURE_MAP:
                s = "treasure/Treasure_Treasure_Map";
                break;
            case BOOST_MINE:
                s = "treasure/Treasure_Prize_Boost_Gold";
                break;
            case BOOST_QUARRY:
                s = "treasure/Treasure_Prize_Boost_Iron";
                break;
            case BOOST_BARRACKS:
                s = "treasure/Treasure_Prize_Boost_Barracks";
                break;
            case EXTEND_SHIELD:
                s = "treasure/Treasure_Prize_Boost_Shield";
                break;
            case EXTRA_ARMY_CAPACITY:
                s = "treasure/Treasure_Prize_Capacity_Army";
                break;
            case UPGRADE_WALL:
                s = "buildings/Wall_Level1";
                break;
            case EXTRA_TRAP_CAPACITY:
                s = "treasure/Treasure_Prize_Capacity_Trap";
                break;
            case EXTRA_WALL_CAPACITY:
                s = "treasure/Treasure_Prize_Capacity_Wall";
                break;
            case SPEED_UP_RESEARCH:
                s = gameState.getResearchTrap() != null ? "treasure/Treasure_Prize_Boost_Trap" : "treasure/Treasure_Prize_Boost_Troop";
                break;
            case OVERGROW:
                s = "treasure/Treasure_Prize_Overgrow";
                break;
            case SPEED_UP_BUILDING:
                s = "treasure/Treasure_Prize_Boost_Construction";
                break;
            default:
                s = null;
                break;
        }
        return s;
    }

    /**
     * Builds the text key from the enum name, so a GOLD prize looks up TREASURE_GOLD.
     */
    private String localizedPrizeName(ChestReward prize) {
        return Localizer.getGenericText("TREASURE_" + prize.type.name());
    }

}
