/*
 * Shows the player's coin and iron counts, and optionally diamonds, as a scene2d Stack in which
 * each count is drawn over a progress fill. The fill shows how full that count is against a
 * maximum. The constructor picks one of two mirrored layouts, which create the labels and fills;
 * the setters then write label text and refresh the fills through updateBars. Coin and iron
 * changes can be animated by a single ResourceCountAction added to this actor, which calls
 * displayCoins and displayIron every frame. setCoins and setIron replace that action and carry
 * over the other resource's pending target. In the right-aligned layout, act also shows a boost
 * countdown.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

import java.text.DecimalFormat;

public class ResourceBar2 extends Stack {

   private Label coinLabel;
   private Label ironLabel;
   /**
    * Null unless showSpeedups was true, in which case displayDiamonds only refreshes the bars.
    */
   private Label diamondLabel;
   private Label maxCoinLabel;
   private Label maxIronLabel;
   /**
    * Null unless showSpeedups was true; setSaleVisible then does nothing.
    */
   private NewBadge saleBadge;
   private ProgressFill coinBar;
   private ProgressFill ironBar;
   private Label timerLabel;
   /**
    * Created only by the right-aligned layout; act uses its nullness to decide whether to run the
    * boost countdown.
    */
   private Stack timerStack;

   /**
    * These are the values last drawn, not the latest targets: while an animation runs they trail
    * the targets held by the action.
    */
   private int coins;
   private int iron;
   private int maxCoins;
   private int maxIron;
   /**
    * The count animation last started, or null. It stays referenced after it finishes, until the
    * next setCoins or setIron call.
    */
   private ResourceCountAction animation;

   /**
    * Groups thousands with no decimals, so 5075041 is shown as 5,075,041 with the default locale's
    * separator.
    */
   private DecimalFormat numberFormat = new DecimalFormat("#,###");

   /**
    * Package-private so the buy-diamonds listeners can read them when opening the popup.
    */
   AssetManager2 assets;
   CityBuilder game;

   /**
    * Built in the constructor before either layout builder runs, because the builders read them.
    */
   private LabelStyle coinStyle;
   private LabelStyle diamondStyle;
   private LabelStyle ironStyle;
   private LabelStyle goldStyle;

   /**
    * rightAligned selects the builder, showSpeedups adds the diamond row, and isShield swaps the
    * coin and iron fills to the gray texture.
    */
   public ResourceBar2(CityBuilder game, AssetManager2 assetManager, boolean rightAligned, boolean showSpeedups, boolean isShield) {
      this.assets = assetManager;
      this.game = game;

      coinStyle = new LabelStyle(this.assets.getFont("pb-shadow-24"), this.assets.getColor("white"));
      diamondStyle = new LabelStyle(this.assets.getFont("pb-shadow-24"), this.assets.getColor("diamond-blue"));
      ironStyle = new LabelStyle(this.assets.getFont("pb-shadow-12"), this.assets.getColor("resource-max-iron"));
      goldStyle = new LabelStyle(this.assets.getFont("pb-shadow-12"), this.assets.getColor("resource-max-gold"));

      if (rightAligned) buildRightAlignedLayout(showSpeedups, isShield);
      else buildLeftAlignedLayout(showSpeedups, isShield);
   }

   /**
    * Jumps straight to the value, cancelling any running animation but keeping its iron target.
    */
   public void setCoins(int gold) {
      setCoins(gold, false);
   }

   /**
    * Replacing a running animation keeps its iron target, so a pending iron change is not lost. A
    * finished animation has gone back to the action pool, so its target is no longer read.
    * The new action starts from whatever counts are currently on screen.
    */
   public void setCoins(int targetCoins, boolean animate) {
      // Default when nothing is animating: iron stays at its displayed value.
      int startIron = iron;
      if (animation != null) {
         // Identity lookup in this actor's action list. Example: with iron counting from 500
         // toward 900, setCoins(200, true) gives the new action an iron target of 900.
         if (getActions().contains(animation, true)) startIron = animation.getTargetIron();
         this.removeAction(animation);
         // Clearing the field stops a later call from removing the same pooled object again.
         animation = null;
      }
      if (animate) {
         // Taken from scene2d's action pool, so this object may be reused by other code after it
         // completes.
         animation = Actions.action(ResourceCountAction.class);
         animation.setTargetCoins(targetCoins);
         animation.setTargetIron(startIron);
         // Counts over one second at a constant rate.
         animation.setDuration(1.0f);
         animation.setInterpolation(Interpolation.linear);
         this.addAction(animation);
         invalidate();
      } else {
         // Without animation the coin label jumps to the target. If a cancelled animation left
         // iron mid-count, iron is also snapped to that animation's target so it does not stay
         // between values.
         displayCoins(targetCoins);
         if (startIron != iron) displayIron(startIron);
      }
   }

   /**
    * Called by the setters and by ResourceCountAction on every frame. It updates the label, the
    * stored count and both fills, and never touches the running animation.
    */
   public void displayCoins(int gold) {
      if (coinLabel != null) coinLabel.setText(numberFormat.format(gold));
      coins = gold;
      updateBars();
   }

   public int getCoins() {
      return coins;
   }

   public void setIron(int iron) {
      setIron(iron, false);
   }

   /**
    * Mirror of setCoins with coins and iron swapped: a running animation's coin target is carried
    * into the new action, or shown at once when not animating.
    */
   public void setIron(int targetIron, boolean animate) {
      int startCoins = coins;
      if (animation != null) {
         if (getActions().contains(animation, true)) startCoins = animation.getTargetCoins();
         this.removeAction(animation);
         animation = null;
      }
      if (animate) {
         animation = Actions.action(ResourceCountAction.class);
         animation.setTargetIron(targetIron);
         animation.setTargetCoins(startCoins);
         animation.setDuration(1.0f);
         animation.setInterpolation(Interpolation.linear);
         this.addAction(animation);
         invalidate();
      } else {
         displayIron(targetIron);
         if (startCoins != coins) displayCoins(startCoins);
      }
   }

   public void displayIron(int iron) {
      if (ironLabel != null)  ironLabel.setText(numberFormat.format(iron));
      this.iron = iron;
      updateBars();
   }

   public int getIron() {
      return iron;
   }

   /**
    * Diamonds keep no stored count or maximum. updateBars still runs, but the fills depend only on
    * coins and iron.
    */
   public void displayDiamonds(int diamonds) {
      if (diamondLabel != null) diamondLabel.setText(numberFormat.format(diamonds));
      updateBars();
   }

   /**
    * The label reads the localized MAX text and the formatted number, such as MAX 8,075,041. The
    * stored value is the denominator of the coin fill.
    */
   public void setMaxCoins(int maxCoins) {
      if (maxCoinLabel != null) maxCoinLabel.setText(Localizer.getGenericText("MAX") + " " + numberFormat.format(maxCoins));
      this.maxCoins = maxCoins;
      updateBars();
   }

   /**
    * Only the label changes; maxCoins and the fill stay as they were.
    */
   public void setMaxCoinsText(String text) {
      if (maxCoinLabel != null) maxCoinLabel.setText(text);
   }

   /**
    * Same as setMaxCoins, but for the iron label and the iron fill's denominator.
    */
   public void setMaxIron(int maxIron) {
      if (maxIronLabel != null) maxIronLabel.setText(Localizer.getGenericText("MAX") + " " + numberFormat.format(maxIron));
      this.maxIron = maxIron;
      updateBars();
   }

   /**
    * Only the label changes; maxIron and the iron fill stay as they were.
    */
   public void setMaxIronText(String text) {
      if (maxIronLabel != null) maxIronLabel.setText(text);
   }

   public void setSaleVisible(boolean visible) {
      if (saleBadge != null) saleBadge.setVisible(visible);
   }

   /**
    * Each fill is count over maximum, so 2,500 coins against 10,000 gives 0.25. A maximum of zero
    * or less gives an empty bar instead of a division by zero. A count above its maximum gives a
    * fraction above 1, which is passed to ProgressFill unchanged.
    */
   private void updateBars() {
      if (coinBar != null) {
         float fillVal = 0;
         if (maxCoins > 0) fillVal = (float)coins/ (float)maxCoins;
         coinBar.setFraction(fillVal);
      }
      if (ironBar != null) {
         float fillVal = 0;
         if (maxIron > 0) fillVal = (float)iron/ (float)maxIron;
         ironBar.setFraction(fillVal);
      }
   }

   /**
    * Right-aligned variant: counts sit against icons on the right, max labels sit top-left, bars
    * are padded on the right, and the purchase button and sale badge hang off the left edge.
    */
   private void buildRightAlignedLayout(boolean showSpeedups, boolean isShield) {
      // === GOLD =================================================================
      Stack goldStack = new Stack();

      // The sample text is only used to size the bars; the first displayCoins call replaces it.
      coinLabel = new Label("5,075,041", coinStyle);
      // Bar height is 1.25 times the label height, but never less than 25 scaled units; the icon
      // is 5 units taller. For example, a 24-unit label gives max(30, scale(25)).
      float barHeight = Math.max(coinLabel.getPrefHeight() * 1.25f, UiScale.scale(25));
      float resourceIconSize = barHeight + UiScale.scale(5);
      // The width fits the sample label, the icon and padding, with a floor of 115 scaled units.
      float barWidth = Math.max(coinLabel.getPrefWidth() + resourceIconSize + UiScale.scale(5), UiScale.scale(115));

      Table coinBarTable = new Table();
      String coinFillTex = "play/bar_gold_fill";
      if (isShield) coinFillTex = "play/bar_gray_fill";
      // The third argument is true in this layout and false in the mirrored one.
      coinBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable(coinFillTex), true);
      coinBar.setWidth(barWidth);
      coinBar.setHeight(barHeight);
      // Half-full placeholder until updateBars sets the real fraction.
      coinBar.setFraction(0.5f);
      coinBarTable.add(coinBar).padRight(UiScale.scale(5));

      Table coinRowTable = new Table();
      Image goldIcon = new Image(this.assets.getDrawable("common/icon_coin_large"));
      goldIcon.setScaling(Scaling.fit);
      coinRowTable.add(coinLabel).expandX().right().padRight(UiScale.scale(5));
      coinRowTable.add(goldIcon).size(resourceIconSize);

      Table maxCoinTable = new Table();
      maxCoinLabel = new Label("MAX 8,075,041", goldStyle);
      maxCoinTable.add(maxCoinLabel).expand().top().left().padTop(UiScale.scale(-5)).padLeft(UiScale.scale(5));

      // A Stack layers its children in the order added, so the bar is the background, the count
      // row lies over it and the max label is on top.
      goldStack.add(coinBarTable);
      goldStack.add(coinRowTable);
      goldStack.add(maxCoinTable);

      // === IRON =================================================================
      Stack ironStack = new Stack();

      Table ironBarTable = new Table();
      String ironFillTex = "play/bar_iron_fill";
      if (isShield) ironFillTex = "play/bar_gray_fill";
      ironBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable(ironFillTex), true);
      ironBar.setWidth(barWidth);
      ironBar.setHeight(barHeight);
      ironBar.setFraction(0.5f);
      ironBarTable.add(ironBar).padRight(UiScale.scale(5));

      Table ironRowTable = new Table();
      ironLabel = new Label("5,075,041", coinStyle);
      Image ironIcon = new Image(this.assets.getDrawable("common/icon_iron_large"));
      ironIcon.setScaling(Scaling.fit);
      ironRowTable.add(ironLabel).expandX().right().padRight(UiScale.scale(5));
      ironRowTable.add(ironIcon).size(resourceIconSize);

      Table maxIronTable = new Table();
      maxIronLabel = new Label("MAX 8,075,041", ironStyle);
      maxIronTable.add(maxIronLabel).expand().top().left().padTop(UiScale.scale(-5)).padLeft(UiScale.scale(5));

      ironStack.add(ironBarTable);
      ironStack.add(ironRowTable);
      ironStack.add(maxIronTable);

      // === DIAMONDS ===============================================================
      Stack diamondStack = new Stack();
      if (showSpeedups) {
         Table diamondBarTable = new Table();
         // This bar is the backdrop of the diamond row and is fixed at zero. It is kept in no
         // field, so updateBars never changes it.
         ProgressFill speedUpBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable("play/bar_iron_fill"), true);
         speedUpBar.setWidth(barWidth);
         speedUpBar.setHeight(barHeight);
         speedUpBar.setFraction(0f);
         diamondBarTable.add(speedUpBar).padRight(UiScale.scale(5));

         Table diamondRowTable = new Table();
         // Blank until displayDiamonds is called.
         diamondLabel = new Label(" ", diamondStyle);
         Image diamondIcon = new Image(this.assets.getDrawable("common/icon_diamond_large"));
         diamondIcon.setScaling(Scaling.fit);
         diamondRowTable.add(diamondLabel).expandX().right().padRight(UiScale.scale(5));
         diamondRowTable.add(diamondIcon).size(resourceIconSize);

         Table diamondPurchaseTable = new Table();
         Button purchaseButton = new Button(this.assets.getDrawable("common/button_purchase"), this.assets.getDrawable("common/button_purchase_down"));
         purchaseButton.addListener(new BuyDiamondsListener(this));
         // Negative left padding of half the button's width pulls the button over the row's left
         // edge; the negative top and bottom padding let it overhang vertically.
         diamondPurchaseTable.add(purchaseButton).expand().left().padLeft(purchaseButton.getPrefWidth() * -0.5f).padTop(UiScale.scale(-5)).padBottom(UiScale.scale(-5));

         Table saleBadgeTable = new Table();
         // The badge ignores touches, so it does not block the purchase button under it.
         saleBadgeTable.setTouchable(Touchable.disabled);
         Label saleLabel = new Label(Localizer.getGenericText("SALE_BADGE"), new LabelStyle(this.assets.getFont("pb-24"), this.assets.getColor("white")));
         saleBadge = new NewBadge(assets, saleLabel, this.assets.getDrawable("play/sale_notify"));
         // Shifted left by 80% of its own width, so the badge sticks out past the row.
         saleBadgeTable.add(saleBadge).expand().left().top().padLeft(-saleBadge.getPrefWidth() * 0.80f);
         // Hidden until setSaleVisible(true).
         saleBadge.setVisible(false);

         diamondStack.add(diamondBarTable);
         diamondStack.add(diamondRowTable);
         diamondStack.add(diamondPurchaseTable);
         diamondStack.add(saleBadgeTable);
      }

      // Built even without speedups so act can toggle its visibility; it joins the table only when
      // speedups are shown.
      timerStack = new Stack();

      timerLabel = new Label("3d 4m 2s", new LabelStyle(this.assets.getFont("pb-shadow-16"), this.assets.getColor("white")));

      Table tagTable = new Table();
      Image salesIcon = new Image(this.assets.getDrawable("play/button_sale_bg"), Scaling.stretch);
      // The origin is the icon's centre, using the label height as its height, so the 180-degree
      // rotation flips the tag in place.
      salesIcon.setOrigin(salesIcon.getPrefWidth()/2.0f, timerLabel.getPrefHeight()/2.0f);
      salesIcon.rotateBy(180.0f);
      tagTable.add(salesIcon).height(timerLabel.getPrefHeight());

      Table textTable = new Table();
      textTable.add(timerLabel);

      timerStack.add(tagTable);
      timerStack.add(textTable);

      // Rows run top to bottom: gold, iron, then optionally diamonds and the timer, which is
      // pulled up 3 scaled units.
      Table dataTable = new Table();
      dataTable.add(goldStack);
      dataTable.row();
      dataTable.add(ironStack);

      if (showSpeedups) {
         dataTable.row();
         dataTable.add(diamondStack);
         dataTable.row();
         dataTable.add(timerStack).padTop(UiScale.scale(-3));
      }

      this.add(dataTable);
   }

   /**
    * super.act runs any count animation first; the boost timer is then refreshed.
    */
   @Override
   public void act(float delta) {
      super.act(delta);

      if (timerStack != null) {
         long time = GameClock.toGameTime(System.currentTimeMillis());
         // Both bounds are exclusive, so at exactly boostStart or boostEnd the timer is hidden.
         // Inside the window the label shows boostEnd minus the current game time. Player state is
         // read on every frame.
         if (time > game.getPlayerState().boostStart && time < game.getPlayerState().boostEnd) {
            long duration = game.getPlayerState().boostEnd - time;
            timerLabel.setText(Localizer.formatDuration(duration, 3));
            timerStack.setVisible(true);
         } else timerStack.setVisible(false);
      }
   }

   /**
    * Mirror of the right-aligned layout: icons come first, labels are left-aligned, max labels sit
    * top-right, and the purchase button and sale badge hang off the right edge. Shield mode also
    * switches the coin and iron icons to their _disabled drawables. No timer is built, so act
    * skips the countdown.
    */
   private void buildLeftAlignedLayout(boolean showSpeedups, boolean isShield) {
      // === GOLD =================================================================
      Stack goldStack = new Stack();
      coinLabel = new Label("5,075,041", coinStyle);
      float barHeight = Math.max(coinLabel.getPrefHeight() * 1.25f, UiScale.scale(25));
      float resourceIconSize = barHeight + UiScale.scale(5);
      float barWidth = Math.max(coinLabel.getPrefWidth() + resourceIconSize + UiScale.scale(5), UiScale.scale(115));

      Table coinBarTable = new Table();
      String coinFillTex = "play/bar_gold_fill";
      if (isShield) coinFillTex = "play/bar_gray_fill";
      coinBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable(coinFillTex), false);
      coinBar.setWidth(barWidth);
      coinBar.setHeight(barHeight);
      coinBar.setFraction(0.5f);
      coinBarTable.add(coinBar).padLeft(UiScale.scale(5));

      Table coinRowTable = new Table();
      Image goldIcon = new Image(this.assets.getDrawable("common/icon_coin_large" + (isShield ? "_disabled" : "")));
      goldIcon.setScaling(Scaling.fit);
      coinRowTable.add(goldIcon).size(resourceIconSize);
      coinRowTable.add(coinLabel).expandX().left().padLeft(UiScale.scale(5));

      Table maxCoinTable = new Table();
      maxCoinLabel = new Label("MAX 8,075,041", goldStyle);
      maxCoinTable.add(maxCoinLabel).expand().top().right().padTop(UiScale.scale(-5)).padRight(UiScale.scale(5));

      goldStack.add(coinBarTable);
      goldStack.add(coinRowTable);
      goldStack.add(maxCoinTable);

      // === IRON =================================================================
      Stack ironStack = new Stack();

      Table ironBarTable = new Table();
      String ironFillTex = "play/bar_iron_fill";
      if (isShield) ironFillTex = "play/bar_gray_fill";
      ironBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable(ironFillTex), false);
      ironBar.setWidth(barWidth);
      ironBar.setHeight(barHeight);
      ironBar.setFraction(0.5f);
      ironBarTable.add(ironBar).padLeft(UiScale.scale(5));

      Table ironRowTable = new Table();
      ironLabel = new Label("5,075,041", coinStyle);
      Image ironIcon = new Image(this.assets.getDrawable("common/icon_iron_large" + (isShield ? "_disabled" : "")));
      ironIcon.setScaling(Scaling.fit);
      ironRowTable.add(ironIcon).size(resourceIconSize);
      ironRowTable.add(ironLabel).expandX().left().padLeft(UiScale.scale(5));

      Table maxIronTable = new Table();
      maxIronLabel = new Label("MAX 8,075,041", ironStyle);
      maxIronTable.add(maxIronLabel).expand().top().right().padTop(UiScale.scale(-5)).padRight(UiScale.scale(5));

      ironStack.add(ironBarTable);
      ironStack.add(ironRowTable);
      ironStack.add(maxIronTable);

      // === DIAMONDS ===============================================================
      Stack diamondStack = new Stack();
      if (showSpeedups) {
         Table diamondBarTable = new Table();
         ProgressFill speedUpBar = new ProgressFill(this.assets.getDrawable("play/bar_bg_nobevel"), this.assets.getDrawable("play/bar_iron_fill"), false);
         speedUpBar.setWidth(barWidth);
         speedUpBar.setHeight(barHeight);
         speedUpBar.setFraction(0f);
         diamondBarTable.add(speedUpBar).padLeft(UiScale.scale(5));

         Table diamondRowTable = new Table();
         // These placeholder digits stay until displayDiamonds is called.
         diamondLabel = new Label("175,041", diamondStyle);
         Image diamondIcon = new Image(this.assets.getDrawable("common/icon_diamond_large"));
         diamondIcon.setScaling(Scaling.fit);
         diamondRowTable.add(diamondIcon).size(resourceIconSize);
         diamondRowTable.add(diamondLabel).expandX().left().padLeft(UiScale.scale(5));

         Table diamondPurchaseTable = new Table();
         Button purchaseButton = new Button(this.assets.getDrawable("common/button_purchase"), this.assets.getDrawable("common/button_purchase_down"));
         // Uses the alternative listener, which opens the same treasure popup.
         purchaseButton.addListener(new BuyDiamondsAltListener(this));
         diamondPurchaseTable.add(purchaseButton).expand().right().padRight(purchaseButton.getPrefWidth() * -0.5f).padTop(UiScale.scale(-5)).padBottom(UiScale.scale(-5));

         Table saleBadgeTable = new Table();
         saleBadgeTable.setTouchable(Touchable.disabled);
         Label saleLabel = new Label(Localizer.getGenericText("SALE_BADGE"), new LabelStyle(this.assets.getFont("pb-24"), this.assets.getColor("white")));
         saleBadge = new NewBadge(assets, saleLabel, this.assets.getDrawable("play/sale_notify"));
         saleBadgeTable.add(saleBadge).expand().right().top().padRight(-saleBadge.getPrefWidth() * 0.80f);
         saleBadge.setVisible(false);

         diamondStack.add(diamondBarTable);
         diamondStack.add(diamondRowTable);
         diamondStack.add(diamondPurchaseTable);
         diamondStack.add(saleBadgeTable);
      }

      Table dataTable = new Table();
      dataTable.add(goldStack);
      dataTable.row();
      dataTable.add(ironStack);

      if (showSpeedups) {
         dataTable.row();
         dataTable.add(diamondStack);
      }

      this.add(dataTable);
   }
}
