/*
 * Turns a tab button change into a NewsTab by reading the button's name, which buildTabs set to
 * the constant's name, and passes it to the owner's tabListener if one is set.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TabChangeListener extends ChangeListener {
   final EventsNewsScreen owner;

   TabChangeListener(EventsNewsScreen owner) {
      this.owner = owner;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      NewsTab tab = Enum.valueOf(NewsTab.class, actor.getName());
      if(this.owner.tabListener != null) {
         this.owner.tabListener.onTabSelected(tab);
      }

   }
}
