/*
 * Lets the player choose a hat and two accessory items for their avatar and see the result and its
 * price. buildLayout sorts each slot's catalogue into owned, purchase and earn lists. It then
 * builds a left column with the avatar, the three slot panels and the preview, and a right column
 * of three horizontally scrolling item rows. It also adds a sliding panel of slot toggles and item
 * tabs, parked at the right edge. openSlotType slides that panel in and fills the tabs for one
 * slot, and closeSlotType slides it back. equipItem writes a choice into BaseFeatureScreen's
 * equipped state and the local appearance, then refreshPreview redraws the price, avatar and slot
 * panels from that shared state; buildLayout must run before any of these, since they use the
 * widgets it creates.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.AvatarItemButton;
import com.prirevik.greedforglory.attack.AvatarModelView;
import com.prirevik.greedforglory.attack.AvatarPreview;
import com.prirevik.greedforglory.attack.AvatarRowScroll;
import com.prirevik.greedforglory.attack.AvatarUnlockDialog;
import com.prirevik.greedforglory.battle.AchievementLevel;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.Gender;
import com.prirevik.greedforglory.game.barracks.CustomizationUtil;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.items.ItemStats;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarFeaturesPanel extends BaseFeatureScreen {

    static Label.LabelStyle labelStyle;

    private Table tabsTable;
    /**
     * The three tabs of the sliding panel, one per ItemSource; openSlotType retargets all three at
     * the active slot and hands each its list.
     */
    private ItemTab ownedTab;
    private ItemTab purchaseTab;
    private ItemTab earnTab;
    private Label descriptionLabel;
    /**
     * Shares a Stack cell with avatarView; showEarnInfo and hideEarnInfo swap which of the two is
     * visible.
     */
    private Stack earnOverlay;
    /**
     * Left-column panels showing the item equipped in each slot; refreshPreview sets their items,
     * and openSlotType and closeSlotType switch their active state.
     */
    private SlotPanel hatsSlot;
    private SlotPanel extraSlot;
    private SlotPanel vipExtraSlot;
    private Table hatsRow;
    private Table accessory1Row;
    private Table accessory2Row;
    /**
     * Horizontal scroll panes wrapping hatsRow, accessory1Row and accessory2Row; buildLayout
     * centres each on its row once.
     */
    AvatarRowScroll hatsScroll;
    AvatarRowScroll accessory1Scroll;
    AvatarRowScroll accessory2Scroll;

    /**
     * The sliding panel. Its x position is either parked, with only the toggles showing at the
     * right edge, or open, just right of the left column.
     */
    Stack slotsStack;
    private Table leftColumn;
    private Table rightColumn;

    /**
     * Toggles share one ButtonGroup whose minimum check count is 0, so every toggle may be
     * unchecked at once.
     */
    SlotToggle hatsToggle;
    SlotToggle extraToggle;
    SlotToggle vipExtraToggle;

    private AvatarPreview avatarView;

    private Table rootTable;

    /**
     * Null while the sliding panel is closed. openSlotType compares the old value with the new
     * one, so choosing the open slot again closes the panel.
     */
    private AvatarSlot activeSlot;
    /**
     * Each map gets exactly the keys OWN, PURCHASE and EARN from loadItems; openSlotType reads all
     * three.
     */
    private Map<ItemSource, List<ShopItem>> accessory2Items = new HashMap<>();
    private Map<ItemSource, List<ShopItem>> accessory1Items = new HashMap<>();
    private Map<ItemSource, List<ShopItem>> hatItems = new HashMap<>();
    /**
     * True only between openSlotType and closeSlotType; handleBack uses it to close the panel
     * instead of leaving the screen.
     */
    boolean selectingSlot = false;

    boolean initialized = false;

    /**
     * One button group per row; fillRow passes the matching group to every AvatarItemButton it
     * creates for that slot.
     */
    ButtonGroup hatsGroup = new ButtonGroup();
    ButtonGroup accessory1Group = new ButtonGroup();
    ButtonGroup accessory2Group = new ButtonGroup();

    /**
     * Local copy of the slot customizations. equipItem updates it together with the equipped state
     * kept by BaseFeatureScreen.
     */
    public AvatarAppearance appearance = new AvatarAppearance();

    CityBuilder host;

    /**
     * Besides copying the customizations, opening the panel records the current new-items key
     * under "lastNewItemsViewedKey" in the "notification_prefs" preferences. flush writes it to
     * storage at once.
     */
    public AvatarFeaturesPanel(CityBuilder host,boolean fullscreen) {
        super(host, "avatarFeatures",fullscreen);
        this.variant=1;
        this.host = host;
        // The current slot items are copied entry by entry into this panel's own appearance. Later
        // puts to appearance.customizations here do not add keys to the source map.
        for(AvatarSlot avatarSlot:getAppearance().customizations.keySet()) {
            appearance.customizations.put(avatarSlot,getAppearance().customizations.get(avatarSlot));
        }
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        prefs.putString("lastNewItemsViewedKey", ItemStats.getNewItemsViewedKey());
        prefs.flush();
    }

    @Override
    public void buildLayout() {
        // The base layout runs before anything is added to content or stage below.
        super.buildLayout();

        // The item maps are filled before any widget is built, because openSlotType later reads
        // them without checking for missing keys.
        loadItems(hatItems, AvatarSlot.HAT);
        loadItems(accessory1Items, AvatarSlot.ACCESSORY_1);
        loadItems(accessory2Items, AvatarSlot.ACCESSORY_2);

        // columns
        rootTable = new Table().pad(UiScale.scale(8),UiScale.scale(10),UiScale.scale(5),UiScale.scale(0));

        stage.addListener(new CloseListener(this));

        content.add(rootTable);

        // Each row starts with an empty expandX cell; fillRow appends the item buttons after it.
        hatsRow = new Table().padTop(UiScale.scale(5)).padBottom(UiScale.scale(5));
        hatsRow.add().expandX();
        accessory1Row = new Table().padTop(UiScale.scale(5)).padBottom(UiScale.scale(5));
        accessory1Row.add().expandX();
        accessory2Row = new Table().padTop(UiScale.scale(5)).padBottom(UiScale.scale(5));
        accessory2Row.add().expandX();

        // left column (AVATAR, SLOT BUTTONS, PRICE LABEL)
        leftColumn = new Table();
        Stack frameWithModel = new Stack();
        Image frame = new Image(skin.getDrawable("avatar/avatar_slot_on"));
        frameWithModel.add(frame);
        avatarModel = new AvatarModelView(skin);
        // The avatar is drawn from the shared appearance returned by getAppearance, not from the
        // local appearance field.
        avatarModel.setAppearance(getAppearance(), true);
        frameWithModel.add(avatarModel);

        avatarView = new AvatarPreview(host, skin);

        // An empty slot falls back to "<SLOT>_BLANK", for example "HAT_BLANK", so every SlotPanel
        // is built with a catalogue item rather than a null id.
        String hatUuid = BaseFeatureScreen.getEquippedItem(AvatarSlot.HAT);
        if(hatUuid == null) hatUuid = AvatarSlot.HAT.name()+"_BLANK";
        String accessory1Uuid = BaseFeatureScreen.getEquippedItem(AvatarSlot.ACCESSORY_1);
        if(accessory1Uuid == null) accessory1Uuid = AvatarSlot.ACCESSORY_1.name()+"_BLANK";
        String accessory2Uuid = BaseFeatureScreen.getEquippedItem(AvatarSlot.ACCESSORY_2);
        if(accessory2Uuid == null) accessory2Uuid = AvatarSlot.ACCESSORY_2.name()+"_BLANK";
        SlotChangeListener l = new SlotChangeListener(this);
        hatsSlot = new SlotPanel(skin, SlotType.HATS, ItemStats.getItem(hatUuid),l);
        extraSlot = new SlotPanel(skin, SlotType.EXTRA, ItemStats.getItem(accessory1Uuid),l);
        // The VIP slot panel gets an extra flag that is true when the player has no VIP access.
        vipExtraSlot = new SlotPanel(skin, SlotType.VIP_EXTRA, ItemStats.getItem(accessory2Uuid), !host.getPlayerData().hasVipAccess(),l);

        earnOverlay = new Stack();
        Image earnFrame = new Image(skin.getDrawable("avatar/avatar_slot_earn"));
        earnOverlay.add(earnFrame);
        Table earnOverlayContent = new Table();
        earnOverlay.add(earnOverlayContent);
        // The negative top pad lifts the alert icon 15 scaled units above its cell, over the
        // frame's top edge.
        earnOverlayContent.add(new Image(skin.getDrawable("avatar/avatar_alert"))).padTop(-UiScale.scale(15f)).top();
        earnOverlayContent.row();
        Label.LabelStyle earnOverlayHeaderStyle = new Label.LabelStyle(skin.getFont("myriad-16"), skin.getColor("white"));
        Label earnInfo = new Label(Localizer.getGenericText("EARN_ACC_INFO"), earnOverlayHeaderStyle);
        earnInfo.setWrap(true);
        // centered
        earnInfo.setAlignment(Align.center, Align.center);
        Label.LabelStyle earnOverlayLabelStyle = new Label.LabelStyle(skin.getFont("myriad-16"), skin.getColor("light-orange"));
        // Placeholder text; showEarnInfo replaces it before the overlay is shown.
        descriptionLabel = new Label("Til' kingdom come", earnOverlayLabelStyle);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center, Align.center);
        earnOverlayContent.add(earnInfo).width(earnFrame.getPrefWidth()).expandY();
        earnOverlayContent.row();
        earnOverlayContent.add(descriptionLabel).width(earnFrame.getPrefWidth());

        // Preview and earn overlay share one cell, and only one is visible at a time; the overlay
        // starts hidden.
        Stack stackWithModelAndSlots = new Stack();
        stackWithModelAndSlots.add(avatarView);
        stackWithModelAndSlots.add(earnOverlay);
        earnOverlay.setVisible(false);

        leftColumn.add(frameWithModel).minHeight(UiScale.scale(40f)).padBottom(UiScale.scale(5f)).left();
        leftColumn.row();
        leftColumn.add(hatsSlot).padBottom(UiScale.scale(0f)).left();
        leftColumn.row();
        leftColumn.add(extraSlot).padBottom(UiScale.scale(0f)).left();
        leftColumn.row();
        leftColumn.add(vipExtraSlot).padBottom(UiScale.scale(3f)).left();
        leftColumn.row();
        // The empty expandY row pushes the preview stack to the bottom of the left column.
        leftColumn.add().expandY();
        leftColumn.row();
        leftColumn.add(stackWithModelAndSlots).width(frameWithModel.getPrefWidth()).padTop(UiScale.scale(5f)).padBottom(UiScale.scale(5f)).left();

        // column with the slots buttons
        TabChangeListener2 tl = new TabChangeListener2(this);
        ButtonGroup cg = new ButtonGroup();
        cg.setMinCheckCount(0);
        hatsToggle = new SlotToggle(skin, SlotType.HATS, false, tl, cg);
        extraToggle = new SlotToggle(skin, SlotType.EXTRA, false, tl, cg);
        // Unlike the other toggles, the VIP toggle is also told whether the player has VIP access.
        vipExtraToggle = new SlotToggle(skin, SlotType.VIP_EXTRA, host.getPlayerData().hasVipAccess(), false, tl, cg);

        // right column (ROW BUTTONS)
        rightColumn = new Table().padLeft(UiScale.scale(10f)).padRight(hatsToggle.getPrefWidth());
        Drawable rowBg = skin.getDrawable("avatar/avatar_row_bg");
        // rowBg is a single drawable shared by all three scroll panes, so zeroing its top and
        // bottom heights here affects every row.
        rowBg.setTopHeight(0f);
        rowBg.setBottomHeight(0f);

        hatsScroll = new AvatarRowScroll(hatsRow);
        hatsScroll.setOverlay(skin.getDrawable("avatar/avatar_row_overlay"));
        hatsScroll.getStyle().background = rowBg;
        // Disables only vertical scrolling; the rows scroll horizontally without overscroll
        // bounce.
        hatsScroll.setScrollingDisabled(false, true);
        hatsScroll.setOverscroll(false,false);

        accessory1Scroll = new AvatarRowScroll(accessory1Row);
        accessory1Scroll.setOverlay(skin.getDrawable("avatar/avatar_row_overlay"));
        accessory1Scroll.getStyle().background = rowBg;
        accessory1Scroll.setScrollingDisabled(false, true);
        accessory1Scroll.setOverscroll(false,false);

        accessory2Scroll = new AvatarRowScroll(accessory2Row);
        accessory2Scroll.setOverlay(skin.getDrawable("avatar/avatar_row_overlay"));
        accessory2Scroll.getStyle().background = rowBg;
        accessory2Scroll.setScrollingDisabled(false, true);
        accessory2Scroll.setOverscroll(false,false);

        rightColumn.add(hatsScroll).fillX().expand().padRight(UiScale.scale(5f));
        rightColumn.row();

        rightColumn.add(accessory1Scroll).fillX().expand().padRight(UiScale.scale(5f));
        rightColumn.row();

        rightColumn.add(accessory2Scroll).fillX().expand().padRight(UiScale.scale(5f));

        rootTable.add(leftColumn).expandY().fillY();
        rootTable.add(rightColumn).expand().fill();

        // sliding panel with the slot toggles and the item tabs, laid over the root table
        slotsStack = new Stack();
        slotsStack.setTouchable(Touchable.enabled);
        tabsTable = new Table();

        // slotsStack is added as a free actor, not a table cell, so its size and position are set
        // by hand and animated with moveTo.
        rootTable.addActor(slotsStack);

        // covers the area right of the left column, below the header
        slotsStack.setSize(getScreenWidth() - leftColumn.getPrefWidth() - UiScale.scale(10f), getScreenHeight() - header.getPrefHeight());

        // parks the panel at the right edge so that only the slot toggles show
        slotsStack.setPosition(getScreenWidth() - hatsToggle.getPrefWidth(), 0);

        // create column with the slots toggles
        Table slotsColumn = new Table().pad(UiScale.scale(8), 0, UiScale.scale(5), 0);

        // create row to hold the tabs table
        Table tabsRow = new Table();
        tabsRow.add(tabsTable).expand().fill().padLeft(UiScale.scale(10f)).padTop(UiScale.scale(5)).padRight(UiScale.scale(5));

        // create tabs
        ownedTab = new ItemTab(this, skin, ItemSource.OWN, AvatarSlot.HAT, this);
        purchaseTab = new ItemTab(this,skin, ItemSource.PURCHASE, AvatarSlot.HAT, this);
        // The earn tab gets an extra true flag that the other two tabs do not.
        earnTab = new ItemTab(this,skin, ItemSource.EARN, AvatarSlot.HAT, this, true);

        // add tabs to table
        float pad = UiScale.scale(5);
        tabsTable.add(ownedTab).expand().fillY().padLeft(pad).padRight(pad);
        tabsTable.add(purchaseTab).expand().fillY().padLeft(pad).padRight(pad);
        tabsTable.add(earnTab).expand().fillY().padLeft(pad).padRight(pad);

        tabsRow.setBackground(skin.getDrawable("avatar/avatar_tab_bg"));

        // create slots panel
        slotsColumn.add(hatsToggle).expandY();
        slotsColumn.row();
        slotsColumn.add(extraToggle).expandY();
        slotsColumn.row();
        slotsColumn.add(vipExtraToggle).expandY();

        Table slotsPanel = new Table();
        slotsPanel.add(slotsColumn).expand().left();

        Table tabsPanel = new Table();
        // tabsPanel and slotsPanel overlap in the same Stack; the left pad of 0.82 times the
        // toggles column width starts the tabs just before the toggles end.
        tabsPanel.add(tabsRow).expand().padLeft(slotsPanel.getPrefWidth()*.82f);

        // add tabs and slots to the sliding panel
        slotsStack.add(tabsPanel);
        slotsStack.add(slotsPanel);

        // Rows are filled only after their scroll panes exist, because the centring below reads
        // the filled row widths.
        fillRow(hatsRow, AvatarSlot.HAT);
        fillRow(accessory1Row, AvatarSlot.ACCESSORY_1);
        fillRow(accessory2Row, AvatarSlot.ACCESSORY_2);

        // The row and the pane are validated first so getPrefWidth reflects the buttons just
        // added. The scroll target puts the row's midpoint at the middle of the visible width w.
        // For example, with a row 1000 wide and w = 600, scrollX = 500 - 300 = 200, which shows
        // 200 to 800.
        hatsRow.validate();
        hatsScroll.validate();
        // With smooth scrolling off, the pane jumps straight to the centred position instead of
        // animating there when the screen opens.
        hatsScroll.setSmoothScrolling(false);
        float w = getScreenWidth() - leftColumn.getPrefWidth() - UiScale.scale(40f);
        float x = hatsRow.getPrefWidth() / 2f;
        hatsScroll.setScrollX(x - w / 2f);

        accessory1Row.validate();
        accessory1Scroll.validate();
        accessory1Scroll.setSmoothScrolling(false);
        w = getScreenWidth() - leftColumn.getPrefWidth() - UiScale.scale(40f);
        x = accessory1Row.getPrefWidth() / 2f;
        accessory1Scroll.setScrollX(x - w / 2f);

        accessory2Row.validate();
        accessory2Scroll.validate();
        accessory2Scroll.setSmoothScrolling(false);
        w = getScreenWidth() - leftColumn.getPrefWidth() - UiScale.scale(40f);
        x = accessory2Row.getPrefWidth() / 2f;
        accessory2Scroll.setScrollX(x - w / 2f);

        // Fills the slot panels and the price from the equipped state before the screen is marked
        // ready.
        refreshPreview();

        initialized = true;
    }

    @Override
    public boolean handleBack() {
        // While the slot panel is open, back only closes it and reports the event as handled.
        if (selectingSlot) {
            closeSlotType();
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        Gdx.gl.glClearColor(0.0235f, 0.0157f, 0.0118f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Re-marks the buttons of one slot's row so that only the one matching the equipped id (or
     * "<SLOT>_BLANK" when none is set) is selected. Slots other than the three handled here are
     * ignored.
     */
    private void clearSelection(AvatarSlot slot) {
        Table row = null;
        switch (slot) {
            case HAT: {
                row = hatsRow;
                break;
            }
            case ACCESSORY_1: {
                row = accessory1Row;
                break;
            }
            case ACCESSORY_2: {
                row = accessory2Row;
                break;
            }
            default: {
                return;
            }
        }
        String selectedUuid = BaseFeatureScreen.getEquippedItem(slot);
        if(selectedUuid == null) selectedUuid = slot.name()+"_BLANK";

        for (Actor child : row.getChildren()) {
            if (child instanceof AvatarItemButton) {
                AvatarItemButton button = (AvatarItemButton)child;
                // refreshState runs only for buttons whose applySelection returns true, so other
                // buttons keep their current look.
                if(button.applySelection(selectedUuid.equals(button.getItemId()))) {
                    button.refreshState();
                }
            }
        }
    }

    /**
     * Clears the label first, so an item without an achievement, or an unknown id, shows only the
     * generic EARN_ACC_INFO text. A BRONZE achievement shows the quoted name alone; any other
     * level is prefixed, giving for example GOLD "Name".
     */
    public void showEarnInfo(String itemId) {
        descriptionLabel.setText("");
        ShopItem item = ItemStats.getItem(itemId);
        if (item != null) {
            AchievementType aType = item.getAttribute("achievementType", AchievementType.DEFAULT, AchievementType.class);
            if (aType != AchievementType.DEFAULT) {
                AchievementLevel aLevel = item.getAttribute("achievementLevel", AchievementLevel.BRONZE, AchievementLevel.class);
                if (aLevel == AchievementLevel.BRONZE) {
                    descriptionLabel.setText("\"" + Localizer.getAchievementName(aType) + "\"");
                } else {
                    descriptionLabel.setText(aLevel.name() + " \"" + Localizer.getAchievementName(aType) + "\"");
                }
            }
        }
        // The earn overlay replaces the avatar preview until hideEarnInfo swaps them back.
        earnOverlay.setVisible(true);
        avatarView.setVisible(false);
    }

    public void hideEarnInfo() {
        earnOverlay.setVisible(false);
        avatarView.setVisible(true);
    }

    /**
     * Builds one row's buttons from the slot's catalogue, in this order: free items with the
     * equipped or blank item in the middle, sale items around it, a blank item moved to the front,
     * and lower achievement levels dropped. An AddSlotButton always ends the row.
     */
    private void fillRow(Table row, final AvatarSlot slot) {
        // HATS and hatsGroup are the defaults, used for HAT and for any slot other than the two
        // accessories.
        ButtonGroup group = hatsGroup;
        SlotType slotType = SlotType.HATS;
        if (slot == AvatarSlot.ACCESSORY_1) {
            slotType = SlotType.EXTRA;
            group = accessory1Group;
        } else if (slot == AvatarSlot.ACCESSORY_2) {
            slotType = SlotType.VIP_EXTRA;
            group = accessory2Group;
        }

        ItemSelectListener itemSelectListener = new ItemSelectListener(this);

        boolean hasVip = host.getPlayerData().hasVipAccess();

        List<ShopItem> items = new ArrayList<>();
        List<ShopItem> saleItems = new ArrayList<>();
        ShopItem emptyButtonItem = null;

        for (ShopItem item : ItemStats.getItemsForSlot(slot)) {
            boolean needUnlock = item.getAttribute("needUnlock", false);
            boolean unlocked = item.getAttribute("unlocked", false);
            // Items that need unlocking and are still locked never appear in the row.
            if (needUnlock && !unlocked) continue;
            

            String itemUuid = item.getAttribute("type", "");
            // The equipped item, or the slot's blank item when nothing is equipped, becomes
            // emptyButtonItem. It is kept out of both lists so it can be placed on its own, and if
            // several items match, the last one wins.
            boolean isHatsWildcard = slot == AvatarSlot.HAT && itemUuid.equals("HAT_BLANK") && BaseFeatureScreen.getEquippedItem(slot) == null;
            boolean isExtraWildcard = slot == AvatarSlot.ACCESSORY_1 && itemUuid.equals("ACCESSORY_1_BLANK") && BaseFeatureScreen.getEquippedItem(slot) == null;
            boolean isVipExtraWildcard = slot == AvatarSlot.ACCESSORY_2 && itemUuid.equals("ACCESSORY_2_BLANK") && BaseFeatureScreen.getEquippedItem(slot) == null;
            String equippedUuid = BaseFeatureScreen.getEquippedItem(slot);
            boolean itemActuallyEquipped = equippedUuid != null && equippedUuid.equals(itemUuid);
            if ( 
                isHatsWildcard ||
                isExtraWildcard ||
                isVipExtraWildcard || 
                itemActuallyEquipped
                
                )
                {
                emptyButtonItem = item;
                continue;
            }
            // An item counts as free when ItemStats says it is not purchasable and its salePercent
            // is 0 or less; every other item goes to saleItems.
            boolean isFreeItem = !ItemStats.isPurchasable(item) && item.getAttribute("salePercent",0) <= 0;
            if (isFreeItem) {
                items.add(item);
            } else {
                saleItems.add(item);
            }
        }

        // put the wildcard in the center
        int totalOwnedItems = items.size();
        // The wildcard goes in at half the free count, for example at index 2 when there are 5
        // free items.
        int wildcardIndex = totalOwnedItems / 2;
        if (emptyButtonItem != null) {
            items.add(wildcardIndex, emptyButtonItem);
        }
        // Even-numbered sale items are inserted at saleLeftIndex, pushing earlier ones right.
        // Odd-numbered ones go at saleRightIndex, which then grows by one. With free items
        // [A,B,C,D] and wildcard W: [A,B,W,C,D], then S0 gives [A,B,S0,W,C,D], S1 gives
        // [A,B,S0,W,S1,C,D], S2 gives [A,B,S2,S0,W,S1,C,D], and S3 gives [A,B,S2,S0,W,S3,S1,C,D].
        int saleLeftIndex = wildcardIndex;
        int saleRightIndex = saleLeftIndex+2;

        // put the sale items on the edges of the wildcard
        for (int i=0; i<saleItems.size(); i++) {
            ShopItem item = saleItems.get(i);
            if (i % 2 == 0) {
                // An index outside 0..size falls back to inserting at the front, or, on the right
                // side, to appending.
                if (saleLeftIndex >= 0 && saleLeftIndex <= items.size())
                    items.add(saleLeftIndex, item);
                else
                    items.add(0, item);
            } else {
                if (saleRightIndex >= 0 && saleRightIndex <= items.size())
                    items.add(saleRightIndex, item);
                else
                    items.add(item);
                saleRightIndex += 1;
            }
        }

        // move the first blank item to the front
        ShopItem badItem = null;
        for (ShopItem item : items) {
            String type = item.getAttribute("type", "");
            if (type.contains("_BLANK")) {
                badItem = item;
                break;
            }
        }
        if (badItem != null) {
            items.remove(badItem);
            items.add(0, badItem);
        }

        // remove lower achievement levels when a higher level of the same achievement is shown
        List<ShopItem> goldAchs = new ArrayList<>();
        for (ShopItem item : items) {
            AchievementType iAchType = item.getAttribute("achievementType", null, AchievementType.class);
            AchievementLevel iAchIndex = item.getAttribute("achievementLevel", null, AchievementLevel.class);
            if (iAchType != null && iAchIndex != null) {
                for (ShopItem item2 : items) {
                    AchievementType i2AchType = item2.getAttribute("achievementType", null, AchievementType.class);
                    AchievementLevel i2AchIndex = item2.getAttribute("achievementLevel", null, AchievementLevel.class);
                    if (i2AchType == null || i2AchIndex == null)
                        continue;
                    if (iAchType == i2AchType && i2AchIndex.ordinal() < iAchIndex.ordinal()) {
                        goldAchs.add(item2);
                    }
                }
            }
        }
        for (ShopItem goldAch : goldAchs) {
            items.remove(goldAch);
        }

        for (ShopItem item : items) {
            boolean male = true;
            // A FEMALE appearance makes the buttons use female item art; every other gender uses
            // the male art.
            if (BaseFeatureScreen.getAppearance().gender == Gender.FEMALE)
                male = false;
            AvatarItemButton button = new AvatarItemButton(skin, item, itemSelectListener, group, slot, male);
            // Only the wildcard button starts selected; the comparison is by reference to the
            // object picked above.
            boolean equipped = item == emptyButtonItem;
            button.applySelection(equipped);
            // Without VIP access, every ACCESSORY_2 button is shown locked.
            button.setLocked(slot == AvatarSlot.ACCESSORY_2 && !hasVip);
            row.add(button).padRight(5f).padLeft(5f);
        }
        row.add(new AddSlotButton(skin, slotType, this));
    }

    /**
     * Writes the choice into both the shared equipped state and the local appearance, then redraws
     * the preview.
     */
    void equipItem(String itemId, AvatarSlot s) {
        BaseFeatureScreen.setEquippedItem(s, itemId);
        appearance.customizations.put(s,itemId);
        AvatarSlot pairedSlot = getPairedSlot(s);
        if (pairedSlot != null) {
            String pairedUuid = getEquippedItem(pairedSlot);
            // ACCESSORY_1 and ACCESSORY_2 may not hold the same item. When the other accessory
            // slot already has this id, that slot is reset to its own blank id and its row
            // is reselected.
            if (pairedUuid != null && pairedUuid.equals(itemId)) {
                // The paired slot is reset in both places and its row reselected, so the blank
                // button lights up there.
                BaseFeatureScreen.setEquippedItem(pairedSlot, pairedSlot.name()+"_BLANK");
                appearance.customizations.put(pairedSlot,pairedSlot.name()+"_BLANK");
                clearSelection(pairedSlot);
            }
        }
        refreshPreview();
    }

    /**
     * Returns the other accessory slot, or null for HAT and any other slot, in which case
     * equipItem skips the pairing check.
     */
    private AvatarSlot getPairedSlot(AvatarSlot s) {
        AvatarSlot pairedSlot = null;
        if (s == AvatarSlot.ACCESSORY_1) {
            pairedSlot = AvatarSlot.ACCESSORY_2;
        } else if (s == AvatarSlot.ACCESSORY_2) {
            pairedSlot = AvatarSlot.ACCESSORY_1;
        }
        return pairedSlot;
    }

    private void applyAppearance(AvatarAppearance appearance) {
        avatarView.setPrice(CustomizationUtil.getCustomizationPrice(host.getPlayerData(), getAppearance()));
        avatarModel.setAppearance(appearance,true);
        hatsSlot.setItem(getEquippedItem(AvatarSlot.HAT));
        extraSlot.setItem(getEquippedItem(AvatarSlot.ACCESSORY_1));
        vipExtraSlot.setItem(getEquippedItem(AvatarSlot.ACCESSORY_2));
    }

    /**
     * Price comes from CustomizationUtil for the player data and the shared appearance. The model
     * and all three slot panels are reloaded from the equipped state, so the view matches the
     * latest equipItem or reset.
     */
    final void refreshPreview() {
        avatarView.setPrice(CustomizationUtil.getCustomizationPrice(host.getPlayerData(), getAppearance()));
        avatarModel.setAppearance(getAppearance(),true);
        hatsSlot.setItem(getEquippedItem(AvatarSlot.HAT));
        extraSlot.setItem(getEquippedItem(AvatarSlot.ACCESSORY_1));
        vipExtraSlot.setItem(getEquippedItem(AvatarSlot.ACCESSORY_2));
    }

    /**
     * Maps the toggle type to an AvatarSlot, loads that slot's three lists into the tabs and
     * slides the panel open. Without VIP access, a VIP_EXTRA request shows the unlock dialog and
     * returns before any state changes.
     */
    void openSlotType(SlotType addSlotType) {
        AvatarSlot oldAS = activeSlot;
        switch (addSlotType) {
            case EXTRA: {
                activeSlot = AvatarSlot.ACCESSORY_1;
                break;
            }
            case HATS: {
                activeSlot = AvatarSlot.HAT;
                break;
            }
            case VIP_EXTRA: {
                if (!host.getPlayerData().hasVipAccess()) {
                    // players without VIP access get the unlock dialog instead
                    AvatarUnlockDialog vipDialog = new AvatarUnlockDialog(host,skin,"avatar");
                    vipDialog.show(host.getStage());
                    return;
                }
                activeSlot = AvatarSlot.ACCESSORY_2;
                break;
            }
        }

        // Requesting the slot that is already open acts as a toggle and closes the panel.
        if (oldAS == activeSlot) {
            closeSlotType();
            return;
        }

        ownedTab.setSlot(activeSlot);
        purchaseTab.setSlot(activeSlot);
        earnTab.setSlot(activeSlot);
        Map<ItemSource, List<ShopItem>> items;
        switch (activeSlot) {
            case HAT: {
                items = hatItems;
                break;
            }
            case ACCESSORY_1: {
                items = accessory1Items;
                break;
            }
            case ACCESSORY_2: {
                items = accessory2Items;
                break;
            }
            default: {
                return;
            }
        }

        // These gets are non-null only because loadItems put all three keys in every map during
        // buildLayout.
        List<ShopItem> ownedItems = items.get(ItemSource.OWN);
        List<ShopItem> purchaseItems = items.get(ItemSource.PURCHASE);
        List<ShopItem> earnItems = items.get(ItemSource.EARN);

        ownedTab.setItems(ownedItems);
        purchaseTab.setItems(purchaseItems);
        earnTab.setItems(earnItems);

        // Open x is the left column width plus 15 scaled units; the move takes 0.25 seconds unless
        // animations are skipped, in which case it is instant.
        if (settings.skipAnimations()) {
            slotsStack.setPosition(leftColumn.getPrefWidth() + UiScale.scale(15f), 0f);
        } else {
            slotsStack.addAction(Actions.moveTo(leftColumn.getPrefWidth() + UiScale.scale(15f), 0f, 0.25f));
        }

        selectingSlot = true;
        // Only the panel of the requested slot becomes active; the other two are set inactive.
        extraSlot.setActive(addSlotType == SlotType.EXTRA);
        hatsSlot.setActive(addSlotType == SlotType.HATS);
        vipExtraSlot.setActive(addSlotType == SlotType.VIP_EXTRA);

        // The nav bar stays hidden while a slot is open; closeSlotType shows it again.
        navBar.setVisible(false);
    }

    /**
     * clearSelection must run while activeSlot still holds the slot, before it is set to null
     * below. The row is reset to the equipped item, the earn overlay hidden, the preview
     * refreshed, and the panel moved back to the parked x.
     */
    void closeSlotType() {
        clearSelection(activeSlot);
        hideEarnInfo();
        refreshPreview();
        if (settings.skipAnimations()) {
            slotsStack.setPosition(getScreenWidth() - hatsToggle.getPrefWidth(), 0f);
        } else {
            slotsStack.addAction(Actions.moveTo(getScreenWidth() - hatsToggle.getPrefWidth(), 0f, 0.25f));
        }
        selectingSlot = false;
        activeSlot = null;

        extraSlot.deactivate();
        hatsSlot.deactivate();
        vipExtraSlot.deactivate();

        navBar.setVisible(true);
    }

    /**
     * Creates the three lists only if missing, so a second call would append to the existing ones.
     * It then sorts each catalogue item into EARN, PURCHASE or OWN, prunes achievement levels and
     * sorts the earn list.
     */
    private void loadItems(Map<ItemSource, List<ShopItem>> map, AvatarSlot slot) {
        List<ShopItem> earnItems = map.get(ItemSource.EARN);
        if (earnItems == null) {
            earnItems = new ArrayList<>();
            map.put(ItemSource.EARN, earnItems);
        }

        List<ShopItem> ownedItems = map.get(ItemSource.OWN);
        if (ownedItems == null) {
            ownedItems = new ArrayList<>();
            map.put(ItemSource.OWN, ownedItems);
        }

        List<ShopItem> purchaseItems = map.get(ItemSource.PURCHASE);
        if (purchaseItems == null) {
            purchaseItems = new ArrayList<>();
            map.put(ItemSource.PURCHASE, purchaseItems);
        }

        for (ShopItem item : ItemStats.getItemsForSlot(slot)) {
            int price = item.getAttribute("price", 0);
            boolean owned = item.getAttribute("owned", false);
            // Free means owned or priced at 0 or less. For example, price 100 not owned goes to
            // PURCHASE, price 100 owned goes to OWN, and price 0 goes to OWN.
            boolean isFreeItem = owned || !(price > 0);
            boolean needUnlock = item.getAttribute("needUnlock", false);
            boolean unlocked = item.getAttribute("unlocked", false);

            // A locked item that needs unlocking goes to EARN whatever its price.
            if (needUnlock && !unlocked) {
                earnItems.add(item);
            } else if (!isFreeItem && (!needUnlock || !unlocked)) {
                purchaseItems.add(item);
            } else {
                ownedItems.add(item);
            }
        }

        // keep only the lowest level of each achievement to earn, and drop silver if gold is owned
        List<ShopItem> silverAchs = new ArrayList<>();
        for (ShopItem item : earnItems) {
            AchievementType iAchType = item.getAttribute("achievementType", null, AchievementType.class);
            AchievementLevel iAchIndex = item.getAttribute("achievementLevel", null, AchievementLevel.class);
            if (iAchType != null && iAchIndex != null) {
                for (ShopItem item2 : earnItems) {
                    AchievementType i2AchType = item2.getAttribute("achievementType", null, AchievementType.class);
                    AchievementLevel i2AchIndex = item2.getAttribute("achievementLevel", null, AchievementLevel.class);
                    if (i2AchType == null || i2AchIndex == null)
                        continue;
                    if (iAchType == i2AchType && i2AchIndex.ordinal() > iAchIndex.ordinal()) {
                        silverAchs.add(item2);
                    }
                }
            }
            for (ShopItem item2 : ownedItems) {
                AchievementType i2AchType = item2.getAttribute("achievementType", null, AchievementType.class);
                AchievementLevel i2AchIndex = item2.getAttribute("achievementLevel", null, AchievementLevel.class);
                if (iAchType == null || iAchIndex == null || i2AchType == null || i2AchIndex == null)
                    continue;
                if (iAchIndex == AchievementLevel.SILVER && i2AchType == iAchType && i2AchIndex == AchievementLevel.GOLD) {
                    silverAchs.add(item);
                }
            }
        }
        for (ShopItem silverAch : silverAchs) {
            earnItems.remove(silverAch);
        }

        // keep only the highest owned level of each achievement
        List<ShopItem> goldAchs = new ArrayList<>();
        for (ShopItem item : ownedItems) {
            AchievementType iAchType = item.getAttribute("achievementType", null, AchievementType.class);
            AchievementLevel iAchIndex = item.getAttribute("achievementLevel", null, AchievementLevel.class);
            if (iAchType != null && iAchIndex != null) {
                for (ShopItem item2 : ownedItems) {
                    AchievementType i2AchType = item2.getAttribute("achievementType", null, AchievementType.class);
                    AchievementLevel i2AchIndex = item2.getAttribute("achievementLevel", null, AchievementLevel.class);
                    if (i2AchType == null || i2AchIndex == null)
                        continue;
                    if (iAchType == i2AchType && i2AchIndex.ordinal() < iAchIndex.ordinal()) {
                        goldAchs.add(item2);
                    }
                }
            }
        }
        for (ShopItem goldAch : goldAchs) {
            ownedItems.remove(goldAch);
        }

        // The earn list alone is sorted, using an ItemComparator built with this panel.
        Collections.sort(earnItems, new ItemComparator(this));
    }
}
