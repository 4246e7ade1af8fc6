/*
 * Copies entered text into the owning ChooserPanel's input field and then refreshes the panel, so
 * the refresh sees the new value.
 */
package com.prirevik.greedforglory.attack;

class TextEntryListener implements TextListener {

	final ChooserPanel owner;

	TextEntryListener(ChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onTextEntered(String text) {
		owner.inputField.setValue(text);
		owner.refresh();
	}
}
