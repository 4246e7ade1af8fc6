/*
 * Receives the chosen tab; TabChangeListener calls it with the parsed NewsTab.
 */
package com.prirevik.greedforglory.battle2;

public interface TabListener {
   void onTabSelected(NewsTab tab);
}
