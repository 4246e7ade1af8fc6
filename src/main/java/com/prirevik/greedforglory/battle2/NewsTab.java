/*
 * Constant order sets tab order; names form label keys and button names.
 */
package com.prirevik.greedforglory.battle2;

public enum NewsTab {
   EVENTS,
   NEWS;

   private NewsTab() {
   }
}
