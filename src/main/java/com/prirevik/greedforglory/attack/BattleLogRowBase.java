/*
 * Shared base for battle-log rows, built as a Stack. It keeps static styles and drawables loaded
 * from the asset manager, the record being shown, and the common widgets: title, clan name, value,
 * date, replay button, stats row, avatar and a table of troop widgets. The constructor calls
 * loadStyles, createWidgets and buildLayout in that order, so each hook can use what the one
 * before it made. Subclasses supply buildLayout, setEntry and the id and time getters. updateUnits
 * maps a record's sent units onto the fixed set of troop widgets, and getOutcomeStagePosition
 * places the outcome icon in stage coordinates.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.common.gdx.ui.Cells;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BattleLogRowBase extends Stack {

    /**
     * Static fields are shared by every row and filled on the first construction; the asset
     * manager of that first row supplies them for all later rows.
     */
    protected static Drawable greenBackground;
    protected static Drawable whiteBackground;
    protected static Drawable redBackground;
    protected static Drawable blueBackground;
    protected static LabelStyle titleStyle;
    protected static LabelStyle infoStyle;
    protected static LabelStyle yellowStyle;
    protected static LabelStyle redStyle;
    protected static LabelStyle brownStyle;
    protected static LabelStyle whiteStyle;
    protected static LabelStyle unavailableStyle;
    protected static TextButton.TextButtonStyle replayButtonStyle;
    protected static Drawable honorIcon;

    protected static Drawable coinIcon;
    protected static Drawable ironIcon;
    protected static Drawable diamondIcon;

    protected static Drawable menuIcon;
    protected static Drawable dividerIcon;
    protected static LabelStyle shieldedStyle;

    /**
     * Uses the default pattern for the default locale, which groups digits, e.g. 12345 gives
     * "12,345" in an English locale. One instance is shared by all rows.
     */
    protected static final DecimalFormat numberFormat = new DecimalFormat();
    protected AssetManager2 assets;
    protected AttackRecord entry;
    protected boolean isOwnEntry;
    protected long playerId;

    // Widgets
    protected Table unitsTable = new Table();
    protected StatsRow statsRow;
    protected Label titleLabel;
    protected Label nameLabel;
    protected Label valueLabel;
    protected Label dateLabel;
    protected Image portrait;
    protected ResultBadge resultBadge;
    protected Label replayUnavailableLabel;
    protected TextButton replayButton;
    protected FlagIcon resourceBar;
    protected FlagIcon smallResourceBar;
    protected AvatarView shareButton;
    /**
     * Public so callers can reach the outcome icon; subclasses assign it in buildLayout, and
     * getOutcomeStagePosition reads it.
     */
    public Image outcomeIcon;
    protected RowActionListener listener;
    protected Table rowTable;

    /**
     * unitsTable's initializer runs before this body, so it exists when createWidgets fills it.
     * The hooks are called from the constructor, so subclass overrides run before subclass field
     * initializers, and any initializer on a field set in a hook would overwrite that value.
     */
    public BattleLogRowBase(AssetManager2 assets, AttackRecord entry, boolean isOwnEntry, long playerId) {

        this.assets = assets;
        this.entry = entry;
        this.isOwnEntry = isOwnEntry;
        this.playerId = playerId;
        loadStyles();
        createWidgets();
        buildLayout();
        // Lets the row itself receive touch input as well as its children.
        setTouchable(Touchable.enabled);
    }

    public abstract long getBattleId();

    public void setListener(RowActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each null check means assets are looked up only when the first row is created.
     */
    protected void loadStyles() {
        if (blueBackground == null) {
            blueBackground = this.assets.getDrawable("battle_menu/log_bg_blue");
        }
        if (redBackground == null) {
            redBackground = this.assets.getDrawable("battle_menu/log_bg_red");
        }
        if (whiteBackground == null) {
            whiteBackground = this.assets.getDrawable("battle_menu/log_bg_white");
        }
        if (greenBackground == null) {
            greenBackground = this.assets.getDrawable("battle_menu/log_bg_green");
        }
        if (titleStyle == null) {
            titleStyle = new LabelStyle(this.assets.getFont("pb-shadow-24"), assets.getColor("light-orange"));
        }
        if (infoStyle == null) {
            infoStyle = new LabelStyle(this.assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        }
        if (yellowStyle == null) {
            yellowStyle = new LabelStyle(this.assets.getFont("pb-shadow-24"), assets.getColor("campaign-yellow"));
        }
        if (redStyle == null) {
            redStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("soft-red"));
        }
        if (brownStyle == null) {
            brownStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        }
        if (whiteStyle == null) {
            whiteStyle = new LabelStyle(assets.getFont("pb-shadow-16"), assets.getColor("white"));
        }
        if (shieldedStyle == null) {
            shieldedStyle = new LabelStyle(assets.getFont("pb-shadow-40"), assets.getColor("silver"));
        }
        if (replayButtonStyle == null) {
            // The replay button style has up and down drawables, no checked drawable, and a
            // 24-size shadow font.
            replayButtonStyle = new TextButton.TextButtonStyle(assets.getDrawable
                    ("popup/battlelog_button_replay"), assets.getDrawable
                    ("popup/battlelog_button_replay_down"), null, assets.getFont
                    ("pb-shadow-24"));
            replayButtonStyle.fontColor = assets.getColor("white");
        }
        if (honorIcon == null) {
            honorIcon = this.assets.getDrawable("popup/icon_honor_small");
        }
        if (coinIcon == null) {
            coinIcon = this.assets.getDrawable("common/icon_coin_small");
        }
        if (ironIcon == null) {
            ironIcon = this.assets.getDrawable("common/icon_iron_small");
        }
        if (diamondIcon == null) {
            diamondIcon = this.assets.getDrawable("common/icon_diamond_small");
        }
        if (menuIcon == null) {
            menuIcon = this.assets.getDrawable("popup/battlelog_icon_menu");
        }
        if (dividerIcon == null) {
            dividerIcon = this.assets.getDrawable("popup/battlelog_vert_divider");
        }
        if (unavailableStyle == null) {
            unavailableStyle = new LabelStyle(this.assets.getFont
                    ("myriad-20"), assets.getColor("info-dark-brown"));
        }
    }

    protected void createWidgets() {

        this.titleLabel = new Label("", titleStyle);
        this.nameLabel = new Label("", infoStyle);
        this.shareButton = new AvatarView(assets);
        this.valueLabel = new Label("", yellowStyle);
        this.dateLabel = new Label("", brownStyle);
        // The date is set from the record at creation; setEntry in the subclasses recomputes it.
        this.dateLabel.setText(Localizer.getTimeAgo(entry.battleDate.getTime()));
        this.replayButton = new TextButton(Localizer.getGenericText("BATTLELOG_REPLAY"),
                replayButtonStyle);
        this.replayButton.addListener(new ReplayClickListener(this));
        this.replayUnavailableLabel = new Label(Localizer.getGenericText("REPLAY_NOT_AVAILABLE"), unavailableStyle);
        this.statsRow = new StatsRow(assets, entry.stars, entry.destruction);

        // build the troops table
        BarracksSlot barracksSlot = new BarracksSlot();
        // Builds one troop widget for each UnitType except the five listed, in declaration order,
        // starting a new table row after every sixth. For example, 8 eligible types give rows of 6
        // and 2. Each widget starts at level 1 with count 0 until updateUnits fills it.
        UnitType[] unitTypeArray = UnitType.values();
        int i = 0;
        for (UnitType curType : unitTypeArray) {
            switch (curType) {
                case DEFAULT:
                case BUILDER:
                case KINGDOM_BUILDER:
                case ORC:
                case VILLAGER:
                    break;
                default:
                    barracksSlot.level = 1;
                    barracksSlot.count = 0;
                    barracksSlot.unitType = curType;
                    BattleLogTroopWidget bltw = new BattleLogTroopWidget(assets, barracksSlot, smallResourceBar);
                    unitsTable.add(bltw)
                            .padLeft(UiScale.scale(3))
                            .padRight(UiScale.scale(3));

                    i++;
                    if (i % 6 == 0) {
                        unitsTable.row();
                    }
            }
        }
    }

    /**
     * The i-th sent slot fills the i-th troop widget, and every widget past the list is hidden
     * with its cell flagged as ignored. For example, 3 slots against 10 widgets update widgets 0
     * to 2 and hide 7. Slots beyond the widget count are not shown.
     */
    protected void updateUnits(List<BarracksSlot> sentUnits, BattleCounter resourceType) {
        int i = 0;

        for (Actor actor : unitsTable.getChildren()) {
            // Every child of unitsTable is cast to BattleLogTroopWidget, so nothing else may be
            // added to that table.
            BattleLogTroopWidget bltw = (BattleLogTroopWidget) actor;
            Cells.setIgnored(unitsTable.getCell(actor), i >= sentUnits.size());
            actor.setVisible(i < sentUnits.size());
            if (i < sentUnits.size()) {
                bltw.update(sentUnits.get(i), resourceType);
            }
            i++;
        }
    }

    abstract void buildLayout();

    public abstract void setEntry(AttackRecord entry, boolean isOwnEntry);

    public abstract long getEntryTime();

    /**
     * Returns the stage point at the outcome icon's right edge (x plus preferred width) and its
     * bottom y, converted through its parent. The icon must have a parent, which it gets in
     * buildLayout.
     */
    public Vector2 getOutcomeStagePosition() {
        return this.outcomeIcon.getParent().localToStageCoordinates(new Vector2(this.outcomeIcon.getX() + this.outcomeIcon.getPrefWidth(),
                this.outcomeIcon.getY()));
    }

    public AttackRecord getEntry() {
        return this.entry;
    }
}
