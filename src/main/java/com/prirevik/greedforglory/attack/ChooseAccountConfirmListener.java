/*
 * Answer handler for the account confirm dialog. On acceptance it switches to the row's account
 * through the owning window, and it dismisses the dialog either way.
 */
package com.prirevik.greedforglory.attack;

class ChooseAccountConfirmListener implements ResultCallback {
	
	final ChooseAccountListener parent;
	final ConfirmDialog dialog;

	ChooseAccountConfirmListener(ChooseAccountListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean accepted) {
		if(accepted) {
			ChooseAccountWindow.chooseAccount(parent.row.owner, parent.account, parent.accounts);
		}

		dialog.dismiss();
	}
}
