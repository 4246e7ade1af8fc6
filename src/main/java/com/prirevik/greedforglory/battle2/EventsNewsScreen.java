/*
 * Shows the events and news list: a wooden header bar holding a hidden back button, one tab button
 * per NewsTab and a close button, with a scrolling list of feed items over a background below it.
 * buildLayout creates root and the two buttons, then buildTabs lays out the header and the content
 * and fills itemTable through showItems. Each show sends an EventsMessage request whose reply
 * replaces the game's feed and rebuilds the list. Tab changes go through TabChangeListener to
 * tabListener, and the close button and handleBack both pop the screen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.EventMessage;
import com.prirevik.greedforglory.battle.EventsMessage;

public class EventsNewsScreen extends GameScreen {
   /**
    * Fills the stage; the header stack and the content table are stacked in it, so padding, not
    * layout, keeps the content below the wooden bar.
    */
   protected Stack root;
   protected Stack kingdomStack;
   /**
    * Index into tabs of the button that starts checked; it is left at its default of 0, so EVENTS
    * starts checked.
    */
   protected int selectedTab;
   protected Button backButton;
   protected Button closeButton;
   /**
    * Order sets the left-to-right order of the tab buttons and the index compared with
    * selectedTab.
    */
   protected NewsTab[] tabs;
   /**
    * TabChangeListener calls this only when it is not null.
    */
   protected TabListener tabListener;
   private ChangeListener tabChangeListener;
   protected CityBuilder game;
   /** The events and news the server sent, over the background. */
   protected Table itemTable;

   public EventsNewsScreen(CityBuilder game, String name) {
      super(game, name);
      this.tabs = new NewsTab[]{NewsTab.EVENTS, NewsTab.NEWS};
      this.tabListener = null;
      this.tabChangeListener = new TabChangeListener(this);
      this.game = game;
      this.tabListener = new TabSelectionHandler(this);
   }

   @Override
   public void buildLayout() {
      super.buildLayout();
      this.root = new Stack();
      this.root.setFillParent(true);
      this.rootGroup.addActor(this.root);
      // Both buttons must exist before buildTabs, which places them in the header row, and root
      // must exist too because buildTabs adds to it.
      this.backButton = new Button(this.skin.getDrawable("common/button_back"), this.skin.getDrawable("common/button_back_down"));
      this.closeButton = new Button(this.skin.getDrawable("common/button_close"), this.skin.getDrawable("common/button_close_down"));
      this.closeButton.addListener(new BackButtonListener(this));
      this.buildTabs();
   }

   protected void buildTabs() {
      Drawable woodbarDrawable = DrawableUtils.loadDrawable(this.skin, "build_woodbar");
      Image woodbar = new Image(woodbarDrawable, Scaling.stretch);
      Stack headerStack = new Stack();
      Table woodbarTable = new Table();
      // The bar stretches across the width; its height also sets the tab and content padding
      // further down.
      woodbarTable.add(woodbar).expand().fillX().top();
      headerStack.add(woodbarTable);
      this.root.add(headerStack);
      Table tabTable = new Table();
      headerStack.add(tabTable);
      tabTable.add(this.backButton).top().left().padLeft(UiScale.scale(7.0F)).padRight(UiScale.scale(7.0F));
      // Hidden; only the close button carries BackButtonListener.
      this.backButton.setVisible(false);
      LabelStyle tabLabelStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));
      int tabIndex = 0;
      NewsTab[] tabArray = this.tabs;
      int tabCount = tabArray.length;

      for(int t = 0; t < tabCount; ++t) {
         NewsTab tab = tabArray[t];
         Table labelTable = new Table();
         Button tabButton = new Button(this.skin.getDrawable("friends/tab_bg"), this.skin.getDrawable("friends/tab_bg_down"), this.skin.getDrawable("friends/tab_bg_down"));
         Label tabLabel = new Label(Localizer.getGenericText("TAB_" + tab.name()), tabLabelStyle);
         labelTable.add(tabLabel);
         // The label table and the label ignore touches, so clicks reach the tab button beneath
         // them in the stack.
         labelTable.setTouchable(Touchable.disabled);
         if(tabIndex == this.selectedTab) {
            tabButton.setChecked(true);
         }

         tabButton.addListener(this.tabChangeListener);
         // The button name is parsed back into a NewsTab by TabChangeListener.
         tabButton.setName(tab.name());
         tabLabel.setAlignment(Align.center);
         tabLabel.setTouchable(Touchable.disabled);
         Stack tabStack = new Stack();
         tabStack.add(tabButton);
         tabStack.add(labelTable);
         // Clearing the checked drawable in this button's own style keeps the NEWS tab from
         // showing the checked look.
         if(tab == NewsTab.NEWS) {
            tabButton.getStyle().checked = null;
         }

         // The top padding is the bar height minus the tab height, so the tab's bottom meets the
         // bar's bottom: a 60-unit bar and a 44-unit tab give 16 units.
         tabTable.add(tabStack).top().expandY().padTop(woodbar.getHeight() - tabStack.getPrefHeight()).padRight(UiScale.scale(7.0F));
         ++tabIndex;
      }

      // This empty expanding cell pushes the close button to the right edge.
      tabTable.add().expandX();
      tabTable.add(this.closeButton).top().right().padRight(UiScale.scale(7.0F)).expandX();
      // Padding by the bar height starts the content below the header, since both share the root
      // stack.
      Table contentTable = new Table().padTop(woodbar.getHeight());
      this.kingdomStack = new Stack();
      this.kingdomStack.add(new Image(DrawableUtils.loadDrawable(this.skin, "kingdom_bg")));
      contentTable.add(this.kingdomStack).fill().expand();
      this.root.add(contentTable);
      this.itemTable = new Table();
      // Items sit in a scroll pane over the background image, so a long feed scrolls inside the
      // background area.
      this.kingdomStack.add(new ScrollPane(this.itemTable));
      // Shows the feed the game already holds; refresh replaces it when the reply arrives.
      this.showItems();
   }

   /** Lists the news feed's items: each one's picture, heading and text. */
   protected void showItems() {
      // Clearing first means a rebuild never duplicates rows, and with no feed the list stays
      // empty.
      this.itemTable.clearChildren();
      if(this.game.getNewsFeed() == null) {
         return;
      }
      LabelStyle headingStyle = new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));
      LabelStyle bodyStyle = new LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("white"));
      for(EventMessage item : this.game.getNewsFeed().getItems()) {
         Image picture = new Image(this.skin.getDrawable(item.imagePath), Scaling.fit);
         // Literal backslash-n sequences in the body become real line breaks before wrapping.
         Label body = new Label(item.body.replace("\\n", "\n"), bodyStyle);
         body.setWrap(true);
         Table text = new Table();
         text.add(new Label(item.heading, headingStyle)).left().row();
         text.add(body).left().expandX().fillX();
         this.itemTable.add(picture).size(UiScale.scale(80.0F)).pad(UiScale.scale(10.0F));
         // Each item is one row: an 80-unit picture, then the text at 70 percent of the stage
         // width, for example 560 units on an 800-unit stage.
         this.itemTable.add(text).expandX().fillX().width(this.stage.getWidth() * 0.7F).pad(UiScale.scale(10.0F)).row();
      }
   }

   /** Asks the server for the current events and news; its answer replaces the feed and the list. */
   protected void refresh() {
      EventsMessage request = new EventsMessage();
      // postRunnable moves the feed update and the rebuild onto the rendering thread, where
      // scene2d actors are changed, whatever thread delivers the reply.
      request.addHandler(EventsMessage.class, (connection, events) -> Gdx.app.postRunnable(() -> {
         this.game.updateNewsFeed(events);
         this.showItems();
      }));
      this.game.getNetwork().send(request);
   }

   public void render(float delta) {
      super.render(delta);
      Gdx.gl.glClearColor(0.0862F, 0.0549F, 0.03921F, 1.0F);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
   }

   public void resize(int width, int height) {
   }

   public void show() {
      // A fresh request goes out every time the screen is shown, so the list can change after it
      // appears.
      this.refresh();
   }

   public void hide() {
   }

   public void pause() {
   }

   public void resume() {
   }

   @Override
	public boolean handleBack() {
      this.cityBuilder.popScreen();
      return true;
   }
}
