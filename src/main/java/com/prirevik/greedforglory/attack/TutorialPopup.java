/*
 * A full-screen, borderless window that drives the in-city tutorial. It holds the current step and
 * shows either a name-and-referral form or one of two bottom-corner guide buttons, forwarding
 * player actions to a TutorialListener. The package's listener, filter and action classes keep a
 * reference to this window and read or write its package-visible fields directly. setGameState
 * must be called before updateStep handles any non-END step, because every such branch walks the
 * world's buildings to dim or undim them. The END step removes the window and reports the finish
 * through the game.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.PreferenceKeys;
import com.prirevik.greedforglory.assets.TutorialSteps;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.render.model.BuildingView;
import com.prirevik.greedforglory.battle2.GameScreen;

public class TutorialPopup extends Window {

    CityBuilder             game;
    private Skin            skin;
    private TextButton      nameDoneButton;
    private TextButton      referralDoneButton;
    private TextButton      referralSkipButton;
    private TextButton      randomNameButton;
    /**
     * Starts at START; the constructor replaces it with the tutorial's current step when the game
     * has one.
     */
    TutorialStep            step       = TutorialStep.START;
    private Label           titleLabel;
    /**
     * Used only by handleTap, which calls clicked on it directly instead of attaching it to an
     * actor.
     */
    private ClickListener   orcAttackListener;
    private TutorialButton  attackOrcsButton;
    private TutorialButton  orcAttackButton;
    /**
     * updateStep runs this by hand with act(0); it is never added to the window's action queue.
     */
    private Action          updateAction;
    /**
     * Holds both the name form and the referral form. It fills the window during the enter-name
     * step.
     */
    Stack                   nameStack;
    TextField               nameField;
    TextField               referralField;
    /**
     * Set by NameConfirmListener once a name passes the length check; null until then.
     */
    String                  chosenName;
    TutorialListener        listener;
    World            gameState;
    /**
     * Stacks two full-size tables: one puts its button at the bottom right, the other at the
     * bottom left.
     */
    Stack                   rootStack;

    public TutorialPopup(final Skin skin, final CityBuilder game) {
        super("", skin);
        orcAttackListener = new OrcAttackClickListener( this );
        updateAction = new TutorialStateAction( this );
        this.skin = skin;
        this.game = game;
        // game must not be null, because the button text lines below call game.getPlayerData().
        if (game != null && game.getTutorial() != null) { step = game.getTutorial().currentStep; }
        // One callback instance serves both buttons. It acts on step at press time, not on which
        // button was pressed.
        final AttackCallback orcAttackButtonCallback = new OrcAttackCallback( this );
        orcAttackButton = new TutorialButton(skin, true, orcAttackButtonCallback);
        attackOrcsButton = new TutorialButton(skin, false, orcAttackButtonCallback);
        attackOrcsButton.setButtonText(Localizer.getTutorialText("BUTTON_ATTACK_ORCS", game.getPlayerData()));
        orcAttackButton.setButtonText(Localizer.getTutorialText("BUTTON_ORC_ATTACK", game.getPlayerData()));
        Table t = new Table();
        t.add(orcAttackButton).expand().right().bottom();
        // With childrenOnly, touches on the empty area of each full-size table pass through, while
        // the button still receives its own.
        t.setTouchable(Touchable.childrenOnly);
        Table t2 = new Table();
        t2.add(attackOrcsButton).expand().left().bottom();
        t2.setTouchable(Touchable.childrenOnly);
        rootStack = new Stack();
        rootStack.add(t);
        rootStack.add(t2);
        // Must follow the creation of rootStack, which buildLayout configures.
        buildLayout(skin);
    }

    @Override
    public float getPrefWidth() {
        return Gdx.graphics.getWidth();
    }

    @Override
    public float getPrefHeight() {
        return Gdx.graphics.getHeight();
    }

    public void setListener(final TutorialListener listener) {
        this.listener = listener;
    }

    private void buildLayout(final Skin skin) {
        // Removes the window chrome: no title, no background, fills its parent, and stays
        // non-modal until the name step turns modality on.
        setModal(false);
        getTitleLabel().setText("");
        setBackground((Drawable) null);
        setFillParent(true);

        rootStack.setTouchable(Touchable.enabled);
        // This style is used only for the referral header.
        final Label.LabelStyle labelStyle = new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("white"));
        nameStack = new Stack();
        final Table nameContainer = new Table();
        final Stack nameContent = new Stack();
        nameContainer.add(nameContent).expand().top();
        nameStack.add(nameContainer);
        final Table bgTable = new Table();
        bgTable.add(new Image(skin.getDrawable("popup/prompt")));
        nameContent.add(bgTable);
        // Skin.get returns the stored style, so widening its background margins also affects every
        // other field that uses kingdom_descrip.
        final TextFieldStyle fieldStyle = skin.get("kingdom_descrip", TextFieldStyle.class);
        fieldStyle.background.setLeftWidth(UiScale.scale(5.0f));
        fieldStyle.background.setRightWidth(UiScale.scale(5.0f));
        // The field starts with a random name, so the player can confirm without typing.
        nameField = new TextField(Localizer.getRandomName(), fieldStyle);
        final Table formTable = new Table();
        final Label nameHeader = new Label(Localizer.getGenericText("NAME_HEADER"), skin, "popup-title");
        // The header's bottom padding is a quarter of the prompt image's height.
        formTable.add(nameHeader).colspan(2).padTop(UiScale.scale(20.0f)).top().padBottom(bgTable.getPrefHeight() * 0.25f);
        formTable.row();
        final Table nameEntryTable = new Table();
        // nameContent holds only bgTable at this point, so the field is three quarters as wide as
        // the prompt image.
        nameEntryTable.add(nameField).expandX().width(nameStack.getPrefWidth() * 0.75f);
        formTable.add(nameEntryTable).top().colspan(2);
        formTable.row();
        randomNameButton = new TextButton(Localizer.getGenericText("RANDOM"), skin, "orange_button");
        formTable.add(randomNameButton).colspan(1).padTop(10.0f).top();
        nameDoneButton = new TextButton(Localizer.getGenericText("DONE"), skin, "orange_button");
        formTable.add(nameDoneButton).colspan(1).padTop(10.0f).top();
        formTable.row();
        final Label nameWarning = new Label(Localizer.getGenericText("NAME_WARNING"), skin);
        formTable.add(nameWarning).colspan(2).top().expandY();
        // Added after bgTable so the form draws on top of the prompt image.
        nameContent.add(formTable);

        final Preferences preferences = Gdx.app.getPreferences("cbPrefs");
        // Prefills the referral field with a code stored in the cbPrefs preferences, or leaves it
        // empty when none is stored.
        referralField = new TextField(preferences.getString(PreferenceKeys.REFERRAL_CODE.name(), ""), fieldStyle);
        final Table refTable = new Table();
        final Label refHeader = new Label(Localizer.getGenericText("REF_HEADER"), labelStyle);
        refTable.add(refHeader).colspan(2).top().padTop(UiScale.scale(20.0f)).padBottom(bgTable.getPrefHeight() * 0.25f);
        refTable.row();
        final Table refEntryTable = new Table();
        refEntryTable.add(referralField).expandX().width(nameStack.getPrefWidth() * 0.75f);
        refTable.add(refEntryTable).top().colspan(2);
        refTable.row();
        referralSkipButton = new TextButton(Localizer.getGenericText("SKIP"), skin, "orange_button");
        refTable.add(referralSkipButton).colspan(1).padTop(10.0f).top();
        referralDoneButton = new TextButton(Localizer.getGenericText("DONE"), skin, "orange_button");
        refTable.add(referralDoneButton).colspan(1).padTop(10.0f).top();
        refTable.row();
        final Label refWarning = new Label(Localizer.getGenericText("REF_WARNING"), skin);
        refTable.add(refWarning).colspan(2).top().expandY();
        // Hidden until NameConfirmListener accepts a name and swaps the two forms.
        refTable.setVisible(false);
        nameContent.add(refTable);

        nameField.setTextFieldFilter(createNameFilter());
        // A 20-character cap applied on top of the per-character filter.
        nameField.setMaxLength(20);
        // Both forms are passed in so that the confirm listener can hide one and reveal the other.
        nameDoneButton.addListener(new NameConfirmListener( this, formTable, refTable ));
        randomNameButton.addListener(new RandomNameListener( this ));
        referralField.setTextFieldFilter(new ReferralCodeFilter( this ));
        referralDoneButton.addListener(new ReferralDoneListener( this ));
        referralSkipButton.addListener(new ReferralSkipListener( this ));
    }

    /**
     * Each call returns a new NameCharFilter. The filter has no fields, so any text field can use
     * one.
     */
    public static TextFieldFilter createNameFilter() {
        return new NameCharFilter();
    }

    public TutorialStep getStep() { return step; }

    /**
     * Re-applies the stored step, for example after the window was hidden.
     */
    public void showCurrentStep(final Stage stage) { updateStep(step, stage); }

    public void updateStep(TutorialStep newStep, Stage stage) {
        // Asking for END again while already at END does nothing, so the finish event below is
        // posted once for that repeat.
        if (step == newStep && newStep == TutorialStep.END) return;
        step = newStep;
        if (!isVisible()) { setVisible(true); }
        // END clears the ErrorPopup message and queues this window's removal as an action, which
        // runs on its next act. It then posts TutorialFinished through the game.
        if (step == TutorialStep.END || newStep == TutorialStep.END) {
            ErrorPopup.show("", false);
            this.addAction(Actions.removeActor());
            game.onPlatformEventLater("TutorialFinished");
            return;
        }
        //if the step has just changed, stop all previous tutorial actions.
        if (this.step != newStep) { titleLabel.clearActions(); }
        // A village counts as selected only when the current screen is a GameScreen that reports
        // one; any other screen counts as not selected.
        final boolean villageSelected = ((game.getScreen() != null) && (game.getScreen() instanceof GameScreen) && ((GameScreen)game.getScreen()).isVillageSelected());
        // Only intro steps that are neither the name step nor an attack-orc step get the
        // tap-to-continue hint, and only while no village is selected. Every other case clears the
        // message.
        if (TutorialSteps.isIntroStep(newStep) && !TutorialSteps.isEnterName(newStep) && !TutorialSteps.isAttackOrcStep(newStep) && !villageSelected) {
            ErrorPopup.show(Localizer.getTutorialText("TAP_TO_CONTINUE", game.getPlayerData()), true);
        } else {
            ErrorPopup.show("", false);
        }

        final boolean orcAttackScreenNeeded = TutorialSteps.isOrcGoldStep(newStep);
        final boolean needsGesturePrompt = TutorialSteps.isNotEndingStep(newStep);
        // Exactly one of three layouts follows: the name form, a hidden state for steps without a
        // gesture prompt, or the guide buttons.
        if (TutorialSteps.isEnterName(newStep)) {
            clearChildren();
            this.add(nameStack).expand().fill().top();
            // Focus goes to nameField so typing lands there, and the on-screen keyboard is opened
            // explicitly.
            stage.setKeyboardFocus(nameField);

            nameField.getOnscreenKeyboard().show( true );
            this.setTouchable(Touchable.enabled);
            // Modality and the black background cover the city behind the form, and every building
            // view is dimmed to match.
            setModal(true);
            this.setBackground(skin.getDrawable("popup/blackbg"));
            for (Building building : gameState.getBuildings()) {
                if (building.getView() instanceof BuildingView) {
                    BuildingView renderer = (BuildingView) building.getView();
                    if (renderer != null) { renderer.setDimmed(true); }
                }
            }
        } else if (!needsGesturePrompt) {
            // Steps without a gesture prompt leave rootStack in place but hidden and untouchable,
            // clear the background, detach the window and undim the buildings.
            clearChildren();
            this.add(rootStack).expand().fill().bottom();
            this.setTouchable(Touchable.disabled);
            rootStack.setVisible(false);
            setBackground((Drawable) null);
            hide();
            for (Building building : gameState.getBuildings()) {
                if (building.getView() instanceof BuildingView) {
                    BuildingView renderer = (BuildingView) building.getView();
                    if (renderer != null) { renderer.setDimmed(false);}
                }
            }
            return;
        } else {
            // The guide-button layout: rootStack is shown, the window stops being modal and
            // buildings are undimmed.
            clearChildren();
            this.add(rootStack).expand().fill().bottom();
            rootStack.setVisible(true);
            this.setTouchable(Touchable.childrenOnly);
            this.setModal(false);
            this.setTouchable(Touchable.enabled);
            // The final touch settings here enable both the window and rootStack. updateAction.act
            // below can then narrow them for the step.
            rootStack.setTouchable(Touchable.enabled);
            for (Building building : gameState.getBuildings()) {
                if (building.getView() instanceof BuildingView) {
                    BuildingView renderer = (BuildingView) building.getView();
                    if (renderer != null) { renderer.setDimmed(false); }
                }
            }
            setBackground((Drawable) null);
            // needsAttackPrompt goes to setButtonShown on whichever guide button is in use.
            // Orc-gold steps use the bottom-right orcAttackButton; all others use the bottom-left
            // attackOrcsButton.
            final boolean needsAttackPrompt = TutorialSteps.isAttackOrcStep(newStep);
            if (orcAttackScreenNeeded) {
                orcAttackButton.setButtonShown(needsAttackPrompt);
                orcAttackButton.setMessage(Localizer.getTutorialText(this.step, game.getPlayerData()));
            } else {
                attackOrcsButton.setButtonShown(needsAttackPrompt);
                attackOrcsButton.setMessage(Localizer.getTutorialText(this.step, game.getPlayerData()));
                // BUILD_BALLISTA is tested first, so it gets the scared portrait even if it also
                // counts as a build step.
                if (step == TutorialStep.BUILD_BALLISTA) {
                    attackOrcsButton.setPortrait(skin.getDrawable("tutorial/tutorial_ranger_scared"));
                } else if (TutorialSteps.isBuildStep(step) || TutorialSteps.isPlaceStep(newStep)) {
                    attackOrcsButton.setPortrait(skin.getDrawable("tutorial/tutorial_ranger_turned"));
                } else {
                    attackOrcsButton.setPortrait(skin.getDrawable("tutorial/tutorial_ranger_point"));
                }
            }
            // Only one guide button is visible at a time, chosen by orcAttackScreenNeeded.
            orcAttackButton.setVisible(orcAttackScreenNeeded);
            attackOrcsButton.setVisible(!orcAttackScreenNeeded);
            // Runs after the touch settings above so its per-step choice wins.
            updateAction.act(0);
            // Clears only rootStack's own listeners; listeners on the buttons inside it are kept.
            rootStack.clearListeners();

            // Already on a stage: the layout changes above are enough, and the window is not added
            // again.
            if (getParent() != null) return;
            pack();
            // Added on top of the stage and given keyboard and scroll focus, so input reaches the
            // popup.
            stage.addActor(this);
            stage.setKeyboardFocus(this);
            stage.setScrollFocus(this);
        }
    }


    public void showIfPending(final Stage stage) {
        // Returns early while the window is on a stage or the tutorial has ended, so repeated
        // calls do not insert the window twice.
        if ((getParent() != null) || (step == TutorialStep.END)) { return; }
        showCurrentStep(stage);
        pack();
        // Inserted right after the screen stack among the root's children, so it draws above the
        // screens and below any actors added after it.
        stage.getRoot().addActorAfter(game.getScreenStack(), this);
        // Make sure this is the focused actor.
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);
    }

    /**
     * Detaches the window from its parent without changing step, so showIfPending can bring it
     * back.
     */
    public void hide() { this.remove(); }

    public void setGameState(final World gameState) {
        this.gameState = gameState;
    }

    public boolean handleTap() {
        // Returns true when an intro step consumes the tap. Attack-orc intro steps run the same
        // dispatch as an orc button press; other intro steps call onAttackOrcs when a listener is
        // set.
        if (TutorialSteps.isIntroStep(step)) {
            if (TutorialSteps.isAttackOrcStep(step)) {
                orcAttackListener.clicked(null, 0, 0);
            } else if (listener != null) { listener.onAttackOrcs(); }
            return true;
        } else {
            return false;
        }
    }
}
