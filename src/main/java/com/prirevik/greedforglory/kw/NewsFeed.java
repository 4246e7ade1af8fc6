/*
 * Keeps the latest server items in a list and the headings read so far in a set that outlives each
 * replacement. isRead and getUnreadCount compare headings only, so items sharing a heading are
 * read or unread together.
 */
package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.battle.EventMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The events and news the server last sent, and which of them the player has read. An item is
 * known by its heading, so an item read stays read when the server sends the feed again.
 */
public class NewsFeed {
    private final List<EventMessage> items = new ArrayList<>();
    private final Set<String> readHeadings = new HashSet<>();

    /** Replaces the items with the server's. */
    public void setItems(List<EventMessage> items) {
        this.items.clear();
        // The elements are copied into this list, so later changes to the caller's list do not
        // alter the feed.
        this.items.addAll(items);
    }

    public List<EventMessage> getItems() {
        // The live list is returned, so a caller that changes it changes the feed.
        return this.items;
    }

    public boolean isRead(EventMessage item) {
        return this.readHeadings.contains(item.heading);
    }

    /** How many of the items the player has not read yet. */
    public int getUnreadCount() {
        int unread = 0;
        for (EventMessage item : this.items) {
            if (!this.isRead(item)) {
                unread++;
            }
        }
        return unread;
    }

    /** Marks every item read. */
    public void markRead() {
        for (EventMessage item : this.items) {
            this.readHeadings.add(item.heading);
        }
    }
}
