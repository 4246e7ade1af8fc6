/*
 * Builds and refreshes a battle-log row for an attack made against the player, with the attacker's
 * name, clan, flag, honor and troops. It also shows the defense honor change, gold and iron, stars
 * and destruction, a replay column and an optional revenge button. buildLayout assembles the
 * widgets once from the constructor's record, and setEntry rewrites them for another record and
 * lays them out again at once. Both paths choose the same shield overlay from defenseHonorDelta
 * and shielded. Both also enable revenge by comparing revengeAvailableDate with GameClock's game
 * time for the current system millis.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.UiScale;

public class BattleLogRevengeRow extends BattleLogRevengeRowBase {

    /**
     * Second text line under the title, holding the clan name and the date.
     */
    private Table detailsTable;
    /**
     * Covers the whole score-and-resources block when the record is shielded and defenseHonorDelta
     * is 0 or less.
     */
    private Image leftShieldIcon;
    /**
     * Covers only the gold-and-iron block when the record is shielded and defenseHonorDelta is
     * positive.
     */
    private Image rightShieldIcon;
    private Label leftShieldLabel;
    private Label rightShieldLabel;
    protected Label scoreLabel;
    protected Label goldLabel;
    protected Label ironLabel;

    public BattleLogRevengeRow(AssetManager2 assets, AttackRecord entry, boolean isOwnEntry, long playerId) {
        super(assets, entry, isOwnEntry, playerId);
    }

    /**
     * Runs after super.loadStyles, so whiteBackground is already set; buildLayout adds this
     * portrait as the row background.
     */
    @Override
    protected void loadStyles() {
        super.loadStyles();
        this.portrait = new Image(whiteBackground);
    }

    @Override
    protected void createWidgets() {
        super.createWidgets();
        this.revengeButton = new TextButton(Localizer.getGenericText("BATTLELOG_REVENGE"), revengeButtonStyle);
        // The click listener is attached only when the record allows revenge at creation.
        if (this.entry.canRevenge) {
            this.revengeButton.addListener(new RevengeClickListener(this));
            // The button is disabled if revenge was already taken, or if revengeAvailableDate lies
            // after the current game time. For example, a date one minute ahead disables it.
            if ((this.entry.revenged) || (this.entry.revengeAvailableDate.getTime() > (GameClock.toGameTime(System.currentTimeMillis())))) {
                this.revengeButton.setDisabled(true);
            }
        }
        this.scoreLabel = new Label("", yellowStyle);
        this.goldLabel = new Label("", whiteStyle);
        this.ironLabel = new Label("", whiteStyle);
        // The badge starts with win = defenseHonorDelta > 0, so a change of 0 passes false.
        this.resultBadge = new ResultBadge(assets, false, entry.defenseHonorDelta > 0, isOwnEntry);
    }

    /**
     * Uses the widgets made in buildLayout, including outcomeIcon, the shield actors and
     * revengeButton, so it must not run before buildLayout.
     */
    @Override
    public void setEntry(AttackRecord entry, boolean isOwnEntry) {
        this.entry = entry;
        this.isOwnEntry = isOwnEntry;
        // The outcome icon is hidden when the attacker is the player this row was created for.
        this.outcomeIcon.setVisible(entry.attackerId != this.playerId);
        this.titleLabel.setText(entry.attackerName);
        this.nameLabel.setText(entry.attackerClanName);
        this.resourceBar.setFlag(entry.attackerFlag, true);
        this.smallResourceBar.setFlag(entry.attackerFlag, true);
        this.valueLabel.setText(numberFormat.format(entry.attackerHonor));
        this.scoreLabel.setText(Integer.toString(entry.defenseHonorDelta));
        // Negative deltas use redStyle; 0 and positive deltas use yellowStyle.
        this.scoreLabel.setStyle(entry.defenseHonorDelta < 0 ? redStyle : yellowStyle);
        this.goldLabel.setText(numberFormat.format(entry.gold));
        this.ironLabel.setText(numberFormat.format(entry.iron));
        this.nameLabel.setVisible(entry.attackerClanId != 0);
        this.resourceBar.setVisible(entry.attackerClanId != 0);
        this.shareButton.setAvatar(entry.attackerAppearance);
        this.statsRow.update(entry.stars, entry.destruction);
        // Here the badge's win flag is true when stars is 0.
        this.resultBadge.update(false, entry.stars == 0, isOwnEntry);
        // Only replayStatus 10 shows the replay button; any other value shows the unavailable
        // label in the same Stack slot.
        if (entry.replayStatus == 10) {
            this.replayButton.setVisible(true);
            this.replayUnavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            replayUnavailableLabel.setVisible(true);
        }
        this.dateLabel.setText(Localizer.getTimeAgo(entry.battleDate.getTime()));
        this.revengeButton.setVisible(entry.canRevenge);
        // The else branch re-enables the button, which may have been disabled for the previous
        // record.
        if ((entry.revenged) || (entry.revengeAvailableDate.getTime() > (GameClock.toGameTime(System.currentTimeMillis())))) {
            this.revengeButton.setDisabled(true);
        }else {
            this.revengeButton.setDisabled(false);
        }
        // This later assignment sets the final visibility: the button shows only when revenge is
        // allowed and the attacker is not this player.
        this.revengeButton.setVisible(entry.canRevenge && entry.attackerId != this.playerId);
        // With shielded set, a delta of 20 shows only the right shield and a delta of -5 only the
        // left shield. Without shielded, neither shield shows.
        boolean defIsShielded = false;
        boolean atkIsShielded = false;
        if (entry.defenseHonorDelta > 0) {
            if (entry.shielded) {
                atkIsShielded = false;
                defIsShielded = true;
            }else {
                atkIsShielded = false;
                defIsShielded = false;
            }
        } else if (entry.shielded) {
            atkIsShielded = true;
            defIsShielded = false;
        }
        leftShieldIcon.setVisible(atkIsShielded);
        leftShieldLabel.setVisible(atkIsShielded);
        rightShieldIcon.setVisible(defIsShielded);
        rightShieldLabel.setVisible(defIsShielded);

        updateUnits(entry.slots, entry.attackerFlag);
        // invalidate marks the row dirty so that validate lays it out now, with the new texts and
        // visibilities, instead of waiting for the next layout pass.
        invalidate();
        validate();
    }


    /**
     * The constructor's record sets the texts, flags, honor change and rewards first; the tables
     * are built after that.
     */
    @Override
    void buildLayout() {
        this.titleLabel.setText(entry.attackerName);
        this.nameLabel.setText(entry.attackerClanName);
        // Both flag icons show the attacker's flag; the small one is scaled to 0.86 and passed to
        // updateUnits.
        this.resourceBar = new FlagIcon(assets, entry.attackerFlag, true);
        this.smallResourceBar = new FlagIcon(assets, entry.attackerFlag, true);
        this.smallResourceBar.setIconScale(0.86f);
        this.valueLabel.setText(numberFormat.format(entry.attackerHonor));
        this.detailsTable = new Table();
        this.nameLabel.setVisible(entry.attackerClanId != 0);
        this.resourceBar.setVisible(entry.attackerClanId != 0);
        this.shareButton.setAvatar(entry.attackerAppearance);
        this.shareButton.setFlagIcon(resourceBar);
        this.scoreLabel.setText(Integer.toString(entry.defenseHonorDelta));
        this.scoreLabel.setStyle(entry.defenseHonorDelta < 0 ? redStyle : yellowStyle);
        this.goldLabel.setText(numberFormat.format(entry.gold));
        this.ironLabel.setText(numberFormat.format(entry.iron));
        // updateUnits can run before unitsTable is placed, because createWidgets already filled
        // that table with troop widgets.
        updateUnits(entry.slots, entry.attackerFlag);

        // Added to this Stack before rowTable, so it is drawn beneath the row.
        add(portrait);

        rowTable = new Table().pad(UiScale.scale(10));
        add(rowTable);
        Table contentTable = new Table();
        Table leftText1 = new Table();
        Table leftText = new Table();
        leftText.add(leftText1).expandX().fillX();
        leftText.row();
        leftText.add(detailsTable).fillX().expandX();

        leftText1.add(titleLabel);
        outcomeIcon = new Image(menuIcon);
        leftText1.add(outcomeIcon).padLeft(UiScale.scale(5));
        leftText1.add(valueLabel).expandX().right().padRight(UiScale.scale(4));
        leftText1.add(new Image(honorIcon));
        detailsTable.add(nameLabel);
        detailsTable.add(dateLabel).expandX().right();

        // The avatar is a square whose side equals the preferred height of the two text lines.
        contentTable.add(shareButton).width(leftText.getPrefHeight()).height(leftText.getPrefHeight());
        contentTable.add(leftText).expandX().fillX();
        contentTable.row();
        contentTable.add(unitsTable).expandX().left().colspan(2);

        Table rightGroup = new Table();
        Table scoreTable = new Table();
        Table ironTable = new Table();
        Table goldTable = new Table();
        scoreTable.add(new Image(honorIcon)).expandX().right().padRight(UiScale.scale(4));
        scoreTable.add(scoreLabel).expandX().left();
        goldTable.add(new Image(coinIcon));
        goldTable.add(goldLabel).padTop(UiScale.scale(-10));
        ironTable.add(new Image(ironIcon));
        ironTable.add(ironLabel).padTop(UiScale.scale(-10));

        // Same shield rule as in setEntry; a positive delta can only give the right shield.
        boolean defIsShielded = false;
        boolean atkIsShielded = false;
        if (entry.defenseHonorDelta > 0) {
            if (entry.shielded) {
                atkIsShielded = false;
                defIsShielded = true;
            }else {
                atkIsShielded = false;
                defIsShielded = false;
            }
        } else if (entry.shielded) {
            atkIsShielded = true;
            defIsShielded = false;
        }

        // The shield drawables and labels are created per row, not cached statically like the
        // other assets.
        leftShieldIcon = new Image(assets.getDrawable("popup/battlelog_shielded"));
        leftShieldIcon.setScaling(Scaling.fill);
        leftShieldLabel = new Label(Localizer.getGenericText("SHIELDED"), shieldedStyle);
        leftShieldLabel.setAlignment(Align.center, Align.center);
        rightShieldIcon = new Image(assets.getDrawable("popup/battlelog_shielded"));
        rightShieldIcon.setScaling(Scaling.fill);
        rightShieldLabel = new Label(Localizer.getGenericText("SHIELDED"), shieldedStyle);
        rightShieldLabel.setAlignment(Align.center, Align.center);

        leftShieldIcon.setVisible(atkIsShielded);
        leftShieldLabel.setVisible(atkIsShielded);
        rightShieldIcon.setVisible(defIsShielded);
        rightShieldLabel.setVisible(defIsShielded);
        // A Stack draws its children in order. So each shield icon, and then its label, is drawn
        // over the content added before it.
        Stack scoreInfo = new Stack();
        Stack imageStack = new Stack();
        Table imageInfo = new Table();
        imageInfo.add(goldTable);
        imageInfo.row();
        imageInfo.add(ironTable).expandY().top();
        imageStack.add(imageInfo);
        // The right shield is stacked only over the gold-and-iron block, while the left shield is
        // stacked over scoreInfo1 as a whole.
        imageStack.add(rightShieldIcon);
        imageStack.add(rightShieldLabel);
        Table scoreInfo1 = new Table();
        scoreInfo1.add(scoreTable);
        scoreInfo1.row();
        scoreInfo1.add(imageStack).padTop(UiScale.scale(3));
        scoreInfo.add(scoreInfo1);
        scoreInfo.add(leftShieldIcon);
        scoreInfo.add(leftShieldLabel);

        rightGroup.add(statsRow);
        rightGroup.row();
        rightGroup.add(scoreInfo).padTop(UiScale.scale(5));

        // Replay stack
        Table replayAvailable = new Table();
        replayAvailable.add(resultBadge);
        replayAvailable.row();
        Stack replayStack = new Stack();
        replayStack.add(replayButton);
        replayStack.add(replayUnavailableLabel);
        replayAvailable.add(replayStack);

        // Depending on the replay status, the replay could be unavailable
        if (entry.replayStatus == 10) {
            replayButton.setVisible(true);
            replayUnavailableLabel.setVisible(false);
        } else {
            replayButton.setVisible(false);
            replayUnavailableLabel.setVisible(true);
        }
        replayAvailable.row();
        // The revenge button gets its own line under the replay slot, but only if the record
        // allows revenge when the row is built.
        if (entry.canRevenge) {
            replayAvailable.add(revengeButton);
        }

        // All three columns are filled by now, so both dividers take the height of the tallest
        // column.
        float maxHeight = Math.max(contentTable.getPrefHeight(), Math.max(rightGroup.getPrefHeight(), replayAvailable.getPrefHeight()));

        rowTable.add(contentTable).expandX().fillX();
        rowTable.add(new Image(dividerIcon)).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).height(maxHeight);
        rowTable.add(rightGroup);
        rowTable.add(new Image(dividerIcon)).padLeft(UiScale.scale(10)).padRight(UiScale.scale(10)).height(maxHeight);
        rowTable.add(replayAvailable);
        // Lays out rowTable at once so its sizes are known before the row is shown.
        rowTable.validate();
    }

}
