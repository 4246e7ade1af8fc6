/*
 * Closes an EventsNewsScreen: when the button it is attached to changes, such as on a click, it
 * pops the screen through the owner's cityBuilder.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BackButtonListener extends ChangeListener {
   final EventsNewsScreen owner;

   BackButtonListener(EventsNewsScreen owner) {
      this.owner = owner;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      this.owner.cityBuilder.popScreen();
   }
}
