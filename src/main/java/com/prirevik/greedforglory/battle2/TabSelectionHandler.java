/*
 * Marks the news feed read when the NEWS tab is selected and a feed exists; selecting EVENTS, or
 * having no feed, does nothing.
 */
package com.prirevik.greedforglory.battle2;

class TabSelectionHandler implements TabListener {
    final EventsNewsScreen owner;

    TabSelectionHandler(EventsNewsScreen eventsNewsScreen) {
        this.owner = eventsNewsScreen;
    }

    @Override
    public void onTabSelected(NewsTab newsTab) {
        if (newsTab == NewsTab.NEWS && this.owner.cityBuilder.getNewsFeed() != null) {
            this.owner.cityBuilder.getNewsFeed().markRead();
        }
    }
}
