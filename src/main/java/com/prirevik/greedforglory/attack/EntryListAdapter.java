/*
 * Presents the owning ChooserPanel's entries map as a list of EntryRow views, reusing any recycled
 * row and filling each position from the key-value pair at that iteration index.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.list.ListAdapter;
import com.prirevik.greedforglory.assets.UiScale;

import java.util.Map;

class EntryListAdapter extends ListAdapter {

	final ChooserPanel owner;

	EntryListAdapter(ChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public WidgetGroup obtainView(int position, WidgetGroup view) {
		return view != null ? view : new EntryRow(owner.skin, owner.entryStyle);
	}

	@Override
	public void bindView(int position, WidgetGroup view) {
		// Walks the whole map on every bind, so row order follows the map's iteration order; a
		// position past the end leaves the key and value as empty strings.
		EntryRow thisView = (EntryRow) view;

		int count = 0;
		String key = "", entry = "";
		for (Map.Entry<String, String> item : owner.entries.entrySet()) {
			if (count == position) {
				key = item.getKey();
				entry = item.getValue();
			}
			count++;
		}

		thisView.setKey(key);
		thisView.setValue(entry);
	}

	@Override
	public int getSpacing(int index) {
		return (int)UiScale.scale(4);
	}

	@Override
	public int getCount() {
		// A null map gives an empty list.
		return owner.entries != null ? owner.entries.size() : 0;
	}

}
