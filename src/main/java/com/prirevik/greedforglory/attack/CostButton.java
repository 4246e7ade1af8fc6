/*
 * Wraps an ImageButton and one or two labels in a widget group that paints them itself each frame,
 * together with cost, sale and timer details. setGameData supplies the action, the selected item,
 * the game state and the player that draw reads. In draw, a kingdom action shows the player's
 * flag, collect actions only enable or disable the button, and boost shows a countdown while
 * active. Every other action goes through drawCost, which tints the price red when the player
 * can't pay. While the action's duration lies ahead, drawCost also draws a struck-through price, a
 * sale banner above the button and a countdown. updateCost builds the icons and images that
 * drawCost draws, so it has to run before a timed draw.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

import java.text.DecimalFormat;

public class CostButton extends WidgetGroup {

	// Predefined / Cache
	private static Label.LabelStyle whiteShadowStyle;
	/**
	 * These styles are static and are filled from the skin of the first instance constructed, so
	 * every later instance shares them even if it was given another skin.
	 */
	private static Label.LabelStyle costSmallStyle;
	/**
	 * Shared formatter used by drawCost with the default locale's grouping, so 12500 appears as
	 * something like 12,500; updateCost creates its own formatters instead.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat();

	// Game Data
	private ActionRequest state;
	/**
	 * Null until setGameData runs; draw skips the flag, the cost and the timers while state is
	 * null.
	 */
	private Selectable item;
	private GameState gameState;
	private Player player;
	/**
	 * Non-null only between setNewBadgeShown(true) and setNewBadgeShown(false).
	 */
	private NewBadge newBadge;

	// Technical
	private ImageButton button;
	private Label topLabel;
	private Label bottomLabel;

	/**
	 * costLabel holds the price drawn on the button; costShadowLabel repeats the full price on the
	 * sale banner above the button, drawn only while the action is timed.
	 */
	private CostLabel costLabel;
	private CostLabel costShadowLabel;
	private Label timeLabel;
	private Image timeIcon;
	
	private FlagIcon flagIcon;
	
	/**
	 * Recreated on every updateCost call; drawCost draws these three when timed and does not
	 * create them, so a timed draw needs an earlier updateCost.
	 */
	private Image strikethroughImage;
	private Image saleBackground;
	private Image timerIcon;
	private Image costIcon;
	private static Label.LabelStyle costStyle;
	private CostLabel timerLabel;
	/**
	 * True while the action's duration value is later than the current wall-clock milliseconds;
	 * updateCost and each drawCost call recompute it.
	 */
	private boolean isTimed;
	private Skin skin;
	private boolean showArrow = false;
	private Drawable arrowDrawable;

	ActionListener callback;

	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	public CostButton(Skin skin, ImageButton button, Label topLabel) {
		this(skin, button, topLabel, null);
	}
	
	/**
	 * bottomLabel may be null, but draw uses topLabel without a null check.
	 */
	public CostButton(Skin skin, ImageButton button, Label topLabel, Label bottomLabel) {
		this.isTimed = false;
		this.skin = skin;
		if (costStyle == null) {
			costStyle = this.skin.get("action-button-cost", Label.LabelStyle.class);
		}
		if (costSmallStyle == null) {
			costSmallStyle = this.skin.get("action-button-cost-small", Label.LabelStyle.class);
		}
		if (whiteShadowStyle == null) {
			// Screens denser than 1.5 get the 12-point shadow font, all others the 10-point one.
			if (Gdx.graphics.getDensity() > 1.5) {
				whiteShadowStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-12"), this.skin.getColor("white"));
			} else {
				whiteShadowStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-10"), this.skin.getColor("white"));
			}
		}
		this.button = button;
		// The group does no layout of its own, so the button is sized to its preferred size once
		// here.
		this.button.setWidth(button.getPrefWidth());
		this.button.setHeight(button.getPrefHeight());
		arrowDrawable = skin.getDrawable("tutorial/tutorial_arrow");
		addActor(this.button);
		this.topLabel = topLabel;
		this.bottomLabel = bottomLabel;
		// clickListener is declared further down, but Java runs field initializers before the
		// constructor body, so it is already set here.
		this.button.addListener(clickListener);
		this.costLabel = new CostLabel(this.skin);
		this.costLabel.setEffect(LabelEffect.PB_SHADOW);
		this.costLabel.setColor(skin.getColor("white"));
		
		this.costShadowLabel = new CostLabel(this.skin);
		this.costShadowLabel.setEffect(LabelEffect.PB_SHADOW);
		this.costShadowLabel.setColor(skin.getColor("white"));

		// Used for the boost countdown that drawSaleTimer draws.
		this.timeLabel = new Label("", this.skin, "action-button-cost");

		this.timerLabel = new CostLabel(this.skin);
		this.timerLabel.setEffect(LabelEffect.PB_SHADOW);
		this.timerLabel.setColor(this.skin.getColor("soft-red"));

	}

	private ChangeListener clickListener = new CostButtonListener(this);

	/**
	 * The player is kept for the price checks and the kingdom flag.
	 */
	public void setGameData(final ActionRequest state, Selectable selectable, final GameState gameState, Player player) {
		this.state = state;
		this.item = selectable;
		this.gameState = gameState;
		this.player = player;
	}

	public ActionRequest getState() {
		return state;
	}

	public Selectable getItem() {
		return item;
	}

	/**
	 * Sets the boost countdown text and a clock icon; if text plus icon exceed 80% of the button
	 * width, it switches to the small style. For example, button 100, text 70 and icon 15 give 85,
	 * which is over 80, so the small style is used.
	 */
	public void setTimeRemaining(long timeRemaining) {
		timeLabel.setText(Localizer.formatDuration(timeRemaining, 2));
		timeLabel.setColor(this.skin.getColor("white"));

		timeIcon = new Image(this.skin.getDrawable("play/icon_time_xsmall"));
		timeIcon.setScaling(Scaling.fit);

		timeLabel.setStyle(this.skin.get("action-button-cost", Label.LabelStyle.class));

		float totalWidth = timeLabel.getPrefWidth() + (timeIcon != null ? timeIcon.getMinWidth() : 0);
		if (totalWidth > button.getPrefWidth() * 0.8f) {
			timeLabel.setStyle(this.skin.get("action-button-cost-small", Label.LabelStyle.class));
		}
		costLabel.setVisible(true);

	}
	/**
	 * A negative price leaves the button unchanged. Resources other than diamonds, gold and iron
	 * always count as affordable.
	 */
	public void updateCost(ActionRequest state, ResourceType cost, int price, Player p) {
		if (price < 0)
			return;
		// Duration is compared as an end time in milliseconds: a value after the current time
		// marks a timed (sale) price.
		isTimed = state.getDuration() > System.currentTimeMillis();
		// The text goes negative when the action isn't timed, but timerLabel is drawn only in the
		// timed branch of drawCost.
		this.timerLabel.setText(Localizer.formatDuration(state.getDuration() - System.currentTimeMillis(), 2));
		boolean canAffordBuild = true;
		String costIconPic = "";
		switch (cost) {
		case DIAMONDS:
			canAffordBuild = price <= p.getDiamonds();
			costIconPic = "icon_diamond_small";
			break;
		case GOLD:
			canAffordBuild = price <= p.getGold();
			costIconPic = "icon_coin_small";
			break;
		case IRON:
			canAffordBuild = price <= p.getIron();
			costIconPic = "icon_iron_small";
			break;
		default:
			break;
		}
		if (canAffordBuild){
			costLabel.setColor(skin.getColor("white"));
			costShadowLabel.setColor(skin.getColor("white"));
		}else{
			costLabel.setColor(skin.getColor("soft-red"));
			costShadowLabel.setColor(skin.getColor("soft-red"));
		}
		// Timed: the main label shows the count and the banner shows the price; for example count
		// 50 and price 100 show 50 struck through, with 100 above.
		if (this.isTimed) {
			costLabel.setText(new DecimalFormat().format(state.getCount()));
		}else{
			costLabel.setText(new DecimalFormat().format(price));
		}
		costShadowLabel.setText(new DecimalFormat().format(price));
		// The cost icon and the label icon both use the resource's picture; for other resources
		// the name stays empty, both stay null and drawCost sets no icon.
		costIcon = null;
		if (!costIconPic.isEmpty()) {
			costIcon = new Image(skin.getDrawable("common/" + costIconPic));
			costIcon.setScaling(Scaling.fit);
		}
		
		timeIcon = null;
		if (!costIconPic.isEmpty()) {
			timeIcon = new Image(skin.getDrawable("common/" + costIconPic));
			timeIcon.setScaling(Scaling.fit);
		}
		strikethroughImage = new Image(skin.getDrawable("avatar/price_strikethrough"));
		saleBackground = new Image(skin.getDrawable("play/button_sale_bg"));
		timerIcon = new Image(skin.getDrawable("play/button_icon_timer_small"));

		// Finish actions drop the icon, so the main label draws without one and the strikethrough
		// uses the full-label-width branch.
		switch (state.getType()) {
		case FINISH_BUILD:
		case FINISH_UPGRADE:
		case FINISH_OVERTIME:
			timeIcon = null;
			break;

		default:
			break;

		}
		costLabel.setVisible(true);
		costShadowLabel.setVisible(true);
	}

	public void setButtonDisabled(boolean disabled) {
		button.setDisabled(disabled);
	}

	/**
	 * The group's size comes from the wrapped button, not from its own width and height.
	 */
	@Override
	public float getPrefWidth() {
		return button.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return button.getPrefHeight();
	}

	/**
	 * Points outside the button's preferred rectangle return null before the button is asked.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (x < 0 || x >= getPrefWidth() || y < 0 || y >= getPrefHeight())
			return null;
		Actor actor = button;
		actor.parentToLocalCoordinates(tempCoords);
		actor = actor.hit(tempCoords.x, tempCoords.y, touchable);
		return actor;
	}
	
	public void setShowArrow(boolean showArrow){
		this.showArrow = showArrow;
	}

	private final Vector2 tempCoords = new Vector2();
	
	/**
	 * Children are moved to the group's position only while drawing and then reset to 0, because
	 * the group positions them itself instead of through layout.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		button.setColor(getColor());
		button.setX(getX());
		button.setY(getY());
		button.draw(batch, parentAlpha);
		button.setX(0);
		button.setY(0);
		// The flag appears only for kingdom actions when the player has a nonzero kingdom id; the
		// FlagIcon is cached between frames.
		if (state != null && state.getType() == ActionType.KINGDOM) {
			if (player.getKingdomId() != 0L) {
				if (flagIcon == null) {
					flagIcon = new FlagIcon(skin, player.getKingdomFlag(), true);
					flagIcon.setWidth(flagIcon.getPrefWidth());
					flagIcon.setHeight(flagIcon.getPrefHeight());
				}
				else {
					BattleCounter counter = player.getKingdomFlag();
					BattleCounter shown = flagIcon.getBattleCounter();
					// Rebuilds when exactly one side is null or both exist with different values,
					// so an unchanged flag reuses the cached icon.
					if (counter == null ? shown != null : (shown == null || !shown.value.equals(counter.value))) {
						flagIcon = new FlagIcon(skin, counter, true);
						flagIcon.setWidth(flagIcon.getPrefWidth());
						flagIcon.setHeight(flagIcon.getPrefHeight());
					}
				}
			flagIcon.setColor(getColor());
			flagIcon.setPosition(getX()+(getPrefWidth()-flagIcon.getWidth())/2, getY() + (getPrefHeight() - flagIcon.getHeight()) / 2);
			flagIcon.draw(batch, parentAlpha);
			}
		}
		topLabel.setColor(getColor());
		topLabel.setX(getX() + (getPrefWidth() - topLabel.getPrefWidth()) / 2);
		// The top label is centred horizontally and raised by 10% of the height; at a height of 80
		// that is 8 above the bottom.
		topLabel.setY(getY() + getPrefHeight() * 0.1f);
		topLabel.draw(batch, parentAlpha);
		topLabel.setX(0);
		topLabel.setY(0);
		
		if (bottomLabel != null){
			bottomLabel.setColor(getColor());
			bottomLabel.setX(getX() + (getPrefWidth() - bottomLabel.getPrefWidth()) / 2);
			// The bottom label sits directly above the top label, offset by the top label's
			// height.
			bottomLabel.setY(getY() +    topLabel.getPrefHeight() + getPrefHeight() * 0.1f);
			bottomLabel.draw(batch, parentAlpha);
			bottomLabel.setX(0);
			bottomLabel.setY(0);			
		}

		if (state != null) {
			ActionType actionType = state.getType();
			// Building times such as boost end are compared against game time, while drawCost
			// compares the action's duration with raw System.currentTimeMillis.
			long currentTimeServer = GameClock.toGameTime(System.currentTimeMillis());
			Building building = null;
			if (item instanceof Building) {
				building = (Building) item;
			}
			
			// Collect actions only toggle the disabled state, and only when building, game state
			// and player are all set; they draw no price.
			if (actionType == ActionType.COLLECT_GOLD || actionType == ActionType.COLLECT_IRON) {
				if (building != null && gameState != null && this.player != null)
					button.setDisabled(!BuildingIncome.canCollect(building, gameState, this.player, currentTimeServer));
			} else if (actionType == ActionType.BOOST) {
				// While a boost is running the button is disabled and shows its countdown; once it
				// ends, the price is drawn only if a player is set.
				if (building.getBoostEndTime() > currentTimeServer) {
					button.setDisabled(true);
					drawSaleTimer(batch, parentAlpha, currentTimeServer);
				} else if(this.player!=null) {
					 drawCost(batch, parentAlpha);
				}
			} else {
				drawCost(batch, parentAlpha);// usual cost draw
			}

		}
		// The badge is centred horizontally at 80% of the button height.
		if(newBadge != null){
			newBadge.setPosition(getX()+(getPrefWidth()-newBadge.getPrefWidth())/2, getY()+ getPrefHeight()*0.8f);
			newBadge.draw(batch, parentAlpha);
		}
		if(showArrow){
			if (pulseStart < 0) {
				pulseStart = System.currentTimeMillis();
				
			}
			// The phase runs 0 to 1 over each pulsePeriod; the offset climbs 0 to 20 and folds
			// back above 10, so at 750 ms the fraction is 0.75, giving 15 and then 20 - 15 = 5
			// pixels.
			float fraction = ((System.currentTimeMillis() - pulseStart) % pulsePeriod) / pulsePeriod;
			float arrowAnim = Interpolation.linear.apply(0f, 1f*20, fraction);
			if (arrowAnim > 1f* 10) {
				arrowAnim = 1f * 20f - arrowAnim; // bounce back down in the second half of the period
			}
			arrowDrawable.draw(batch, getX() + (button.getPrefWidth() - arrowDrawable.getMinWidth()) / 2,  getY() + button.getPrefHeight() * 0.9f + arrowAnim , arrowDrawable.getMinWidth(), arrowDrawable.getMinHeight());
		}
	}
	
	/**
	 * Draws nothing unless the action's slot is positive; the widths are measured before the text
	 * update and used to centre text and icon together near the top.
	 */
	private void drawSaleTimer(Batch batch, float parentAlpha, long gameTime) {
		if (state.getSlot() > 0) {
			float timeLabelWidth = timeLabel.getPrefWidth();
			float timeIconWidth = (timeIcon != null ? timeIcon.getPrefWidth() : 0);

			if (item instanceof Building) {
				Building build = (Building) item;
				timeLabel.setText(Localizer.formatDuration(build.getBoostEndTime() - gameTime, 2)); // update timer
			}

			timeLabel.setColor(getColor());
			timeLabel.setX(getX() + (getPrefWidth() - (timeLabelWidth + timeIconWidth)) / 2);
			timeLabel.setY(getY() + getPrefHeight() - timeLabel.getHeight() - (getPrefHeight() * 0.1f));
			timeLabel.draw(batch, parentAlpha);
			if (timeIcon != null) {
				// The icon is drawn just right of the text and lowered by 40% of its height.
				timeIcon.getDrawable().draw(batch, timeLabelWidth + timeLabel.getX(), timeLabel.getY() - timeIcon.getPrefHeight() * 0.4f,
						timeIcon.getPrefWidth(), timeIcon.getPrefHeight());
			}
		}
	}

	/**
	 * The slot value serves as the price, both for the affordability check and for the text; with
	 * no player the price counts as affordable.
	 */
	private void drawCost(Batch batch, float parentAlpha) {
		if (state.getSlot() > 0) {
			isTimed = state.getDuration() > System.currentTimeMillis();
			int slot = state.getSlot();
			boolean canAffordBuild = false;
			if (this.player != null)
				switch (state.getCost()) {
				case DIAMONDS:
					canAffordBuild = slot <= this.player.getDiamonds();
					break;
				case GOLD:
					canAffordBuild = slot <= this.player.getGold();
					break;
				case IRON:
					canAffordBuild = slot <= this.player.getIron();
					break;
				default:
					canAffordBuild = true;
					break;
				}
			else
				canAffordBuild = true;
			if (isTimed) {
				costLabel.setText(decimalFormat.format(state.getCount()));
			} else {
				costLabel.setText(decimalFormat.format(state.getSlot()));
			}
			// The label is the button width less 10 scaled units and 30% of the button height
			// tall.
			costLabel.setWidth(getPrefWidth()- UiScale.scale(10));
			costLabel.setHeight(this.getPrefHeight() * 0.3f);
			if(timeIcon!= null){
				costLabel.setIcon(timeIcon.getDrawable());
			}
			// The layout runs again so that the new text and icon are placed before the position
			// and strikethrough measurements below.
			costLabel.invalidate();
			costLabel.validate();
			costShadowLabel.setText(decimalFormat.format(state.getSlot()));
			costShadowLabel.setWidth(getPrefWidth()-UiScale.scale(4));
			costShadowLabel.setHeight(this.getPrefHeight() * 0.3f);
			if(costIcon!= null){
				costShadowLabel.setIcon(costIcon.getDrawable());
			}			
			costShadowLabel.invalidate();
			costShadowLabel.validate();
			if (canAffordBuild) {
				costLabel.setColor(skin.getColor("white"));
				costShadowLabel.setColor(skin.getColor("white"));
			}else{
				costLabel.setColor(skin.getColor("soft-red"));
				costShadowLabel.setColor(skin.getColor("soft-red"));
			}
			// A timed price is drawn at 70% of the group's alpha; otherwise at the group's full
			// alpha.
			if (isTimed){
				costLabel.getColor().a = getColor().a * 0.7f;
			}else {
				costLabel.getColor().a = getColor().a;
			}
			costShadowLabel.setX(getX() + UiScale.scale(2));
			// The banner label sits at the top edge of the button, so it is drawn above it.
			costShadowLabel.setY(getY() + this.getPrefHeight() );
			costLabel.setX(getX() + UiScale.scale(5));
			costLabel.setY(getY() + this.getPrefHeight() - costLabel.getHeight());
			costLabel.draw(batch, parentAlpha);
			if (isTimed && getColor().a > 0) {

				if (timeIcon != null) {
				
				// With an icon, the line spans the text plus 0.8 times the text height for the
				// icon, plus 1; without one it spans the whole label and 4 more, starting 2 to the
				// left.
				strikethroughImage.getDrawable().draw(batch, costLabel.getX() + costLabel.getTextLabel().getX(), costLabel.getY() + costLabel.getHeight() * .4f,
						costLabel.getTextLabel().getPrefWidth() + (costLabel.getTextLabel().getPrefHeight() * .8f) + UiScale.scale(1), strikethroughImage.getPrefHeight());
				} else {

					strikethroughImage.getDrawable().draw(batch, costLabel.getX() + costLabel.getTextLabel().getX() - UiScale.scale(2), costLabel.getY() + costLabel.getHeight() * .4f,
							costLabel.getPrefWidth() + UiScale.scale(4), strikethroughImage.getPrefHeight());				
				}
				saleBackground.getDrawable().draw(batch, getX(), getY() + getPrefHeight(), saleBackground.getPrefWidth(), saleBackground.getPrefHeight());
				costShadowLabel.draw(batch, parentAlpha);
				// draw timer
			
				timerLabel.setText(Localizer.formatDuration(state.getDuration() - System.currentTimeMillis(), 2));
				timerLabel.setLeftIcon(timerIcon.getDrawable());
				timerLabel.setTextScale(1.5f);
				timerLabel.setWidth(getPrefWidth() - UiScale.scale(4));
				timerLabel.setHeight(saleBackground.getPrefHeight() - (costShadowLabel.getHeight()));
				timerLabel.setX(getX() + UiScale.scale(2));
				// The countdown goes above the banner price, filling the rest of the banner
				// height.
				timerLabel.setY(getY() + getPrefHeight() + (costShadowLabel.getHeight()));
				timerLabel.draw(batch, parentAlpha);
			}	
		}
	};
	
	/**
	 * The badge is created once and reused while shown; hiding it drops the instance, so showing
	 * it again builds a new one.
	 */
	public void setNewBadgeShown(boolean show){
		if (show && newBadge == null){
			newBadge = new NewBadge(skin, new Label(Localizer.getGenericText("UPGRADE_NEW"), skin), skin.getDrawable("common/new_bg"));
			newBadge.setSize(newBadge.getPrefWidth(), newBadge.getPrefHeight());
		}else if (!show && newBadge != null){
			newBadge = null;
		}
	}

	public void setTopText(String text) {
		if (topLabel != null) {
			topLabel.setText(text);
		}

	}
	public void setBottomText(String text) {
		if (bottomLabel != null) {
			// Compares first, so calling this every frame with the same string leaves the label
			// untouched.
			if(!bottomLabel.getText().equals(text)){
				bottomLabel.setText(text);
			}

		}
		
	}
	/**
	 * -1 means the arrow pulse hasn't started; the first arrow draw records the start and it is
	 * not reset afterwards.
	 */
	private long pulseStart = -1;
	/**
	 * Length of one arrow bounce, in milliseconds.
	 */
	private float pulsePeriod = 1000;

}
