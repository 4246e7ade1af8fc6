/*
 * Drives the tutorial popup on the home screen. The current step is changed only through setStep,
 * which skips an unchanged step, stores the new one, sends it to the server and updates the popup.
 * TutorialSteps decides which step follows which. The popup calls back into this listener, and
 * followVillage moves the build, place and training steps on from the village's state.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.TutorialSteps;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.TutorialListener;
import com.prirevik.greedforglory.attack.TutorialPopup;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EnterReferralCodeMessage;
import com.prirevik.greedforglory.battle.RecordTutorialStepCompleteMessage;
import com.prirevik.greedforglory.battle.SetPlayerNameMessage;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UpdateTutorialStateMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Building;

/**
 * The home screen's tutorial: shows the tutorial popup over the village at the player's step and
 * moves the step on as the player goes through it (taps, the name and referral forms, the battles
 * against the orcs, the buildings built and the troops trained). The step lives in
 * CityBuilder.getTutorial(); each new step is recorded with the server (UpdateTutorialState1),
 * and each step passed because its work was already done too (RecordTutorialStepComplete1).
 */
public class TutorialHelper implements TutorialListener {
    /**
     * screen supplies the world and pendingBuilding; game holds the tutorial state, the network,
     * the stage and the player data.
     */
    final EditorHelper screen;
    final CityBuilder game;
    final TutorialPopup popup;

    public TutorialHelper(EditorHelper screen, CityBuilder game) {
        this.screen = screen;
        this.game = game;
        // The popup gets this helper as its listener, so its taps and forms call back into the
        // methods below.
        this.popup = new TutorialPopup(game.getSkin(), game);
        this.popup.setListener(this);
        this.popup.setGameState(screen.getWorld());
    }

    /** The step the player is on. */
    TutorialStep getStep() {
        return this.game.getTutorial().currentStep;
    }

    /** A tap on the village: an intro step's tap moves on (or starts the orc attack); returns whether it did. */
    boolean handleTap() {
        // A popup without a parent is not on the stage, so false is returned without asking the
        // popup and the tap is left to the village.
        return this.popup.getParent() != null && this.popup.handleTap();
    }

    /**
     * At the login the step is set by what the village already has (a village past the first town
     * centre level has done the tutorial), then the popup shows it.
     */
    void start() {
        // advanceTutorial is given this helper as its listener; the step it returns then goes
        // through setStep, which does nothing if it equals the current step.
        setStep(TutorialSteps.advanceTutorial(getStep(), this.game, this.screen.getWorld(), this.game.getPlayerData(), this));
        onEnabledChanged(true);
    }

    /**
     * The tutorial follows the village each frame: a build step's building being placed moves on
     * to placing it; once placed, to finishing it (a placement given up goes back to building
     * it); troops queued in the barracks move on to finishing their training.
     */
    void followVillage() {
        TutorialStep step = getStep();
        Building pending = this.screen.pendingBuilding;
        if (TutorialSteps.isBuildStep(step)) {
            // Only a pending building of the step's own type moves the step on; any other pending
            // building leaves it as it is.
            if (pending != null && pending.getBuildingType() == TutorialSteps.buildingForStep(step)) {
                setStep(TutorialSteps.nextStep(step));
            }
        } else if (TutorialSteps.isPlaceStep(step) && pending == null) {
            // The place step's building is its build step's.
            BuildingType type = TutorialSteps.buildingForStep(TutorialSteps.previousStep(step));
            // The builder shop step needs two shops and every other step needs one; for example,
            // with a single BUILDER_SHOP the step returns to its build step, and with two it
            // advances.
            if (countBuildings(type) >= (type == BuildingType.BUILDER_SHOP ? 2 : 1)) {
                advance();
            } else {
                setStep(TutorialSteps.previousStep(step));
            }
        } else if (step == TutorialStep.TRAIN_TROOPS_INTRO && isTraining()) {
            advance();
        }
    }

    private int countBuildings(BuildingType type) {
        int count = 0;
        for (Building building : this.screen.getWorld().getBuildings()) {
            count += building.getBuildingType() == type ? 1 : 0;
        }
        return count;
    }

    private boolean isTraining() {
        for (Building building : this.screen.getWorld().getBuildings()) {
            // Any barracks with at least one queued unit counts; what the queue holds is not
            // examined.
            if (building.getBuildingType() == BuildingType.BARRACKS && building.getUnitQueue().iterator().hasNext()) {
                return true;
            }
        }
        return false;
    }

    /** The step's prompt was followed: the attack on the orcs opens, other steps move on. */
    @Override
    public void onAttackOrcs() {
        if (getStep() == TutorialStep.ATTACK_ORCS) {
            // advance runs before the push, so the getStep used for the error popup's text reads
            // whatever step advanceFrom left.
            advance();
            this.game.pushScreen(new OrcAttackScreen(this.game, this.screen.getWorld()), true);
            ErrorPopup.show(Localizer.getTutorialText(getStep(), this.game.getPlayerData()), false);
        } else {
            advance();
        }
    }

    /**
     * A step reached: END ends the tutorial; another (the first building of its type finished
     * while the tutorial is at another step) is recorded as completed.
     */
    @Override
    public void onStepChanged(TutorialStep step) {
        if (step == TutorialStep.END) {
            // END goes through setStep, which stores it, sends it and updates the popup even when
            // this screen is not the shown one.
            setStep(step);
        } else {
            onStepSelected(step);
        }
    }

    @Override
    public void onStepTransition(TutorialStep prevStep, TutorialStep newStep) {
        setStep(newStep);
    }

    /** The name is the player's from now on; a referral code, if any, is entered; the tutorial moves on. */
    @Override
    public void onNameSubmitted(String name, String referralCode) {
        SetPlayerNameMessage setName = new SetPlayerNameMessage();
        setName.name = name;
        this.game.getNetwork().send(setName);
        this.game.getPlayerData().setName(name);
        // An empty referral code sends no referral message.
        if (!referralCode.isEmpty()) {
            EnterReferralCodeMessage code = new EnterReferralCodeMessage();
            code.referralCode = referralCode;
            this.game.getNetwork().send(code);
        }
        // After the form's listener is done with the form, which the next step takes away.
        Gdx.app.postRunnable(this::advance);
    }

    /** The popup shows while the village is the shown screen and the tutorial is not over. */
    @Override
    public void onEnabledChanged(boolean enabled) {
        // After END, enabling does nothing, while disabling hides the popup at any step.
        if (enabled && getStep() != TutorialStep.END) {
            // The step is set on the popup before showIfPending, so a pending popup opens at the
            // current step.
            this.popup.updateStep(getStep(), this.game.getStage());
            this.popup.showIfPending(this.game.getStage());
        } else if (!enabled) {
            this.popup.hide();
        }
    }

    @Override
    public void onStepSelected(TutorialStep step) {
        // Only sends the completion record; the current step is not changed here.
        RecordTutorialStepCompleteMessage record = new RecordTutorialStepCompleteMessage();
        record.step = step;
        this.game.getNetwork().send(record);
    }

    @Override
    public void advance() {
        TutorialStep step = getStep();
        // At END nothing is asked of TutorialSteps, so further advance calls after the end have no
        // effect.
        if (step != TutorialStep.END) {
            TutorialSteps.advanceFrom(this.screen.getWorld(), this.game.getPlayerData(), step, this);
        }
    }

    /** Makes the step the player's, records it with the server and shows it. */
    private void setStep(TutorialStep step) {
        // An unchanged step returns early, so repeated calls send no duplicate update to the
        // server.
        if (step == getStep()) {
            return;
        }
        // The step is stored before the message is sent, so getStep already returns the new step.
        this.game.getTutorial().currentStep = step;
        UpdateTutorialStateMessage update = new UpdateTutorialStateMessage();
        update.step = step;
        this.game.getNetwork().send(update);
        // The popup follows new steps only while this screen is the shown one, except for END,
        // which always reaches the popup.
        if (this.game.getScreen() == this.screen || step == TutorialStep.END) {
            this.popup.updateStep(step, this.game.getStage());
        }
    }
}
