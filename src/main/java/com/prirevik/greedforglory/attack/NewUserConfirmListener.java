/*
 * Answer handler for the new-user confirm dialog. On acceptance the owning window resets account
 * recovery with the full account list, and the dialog is dismissed either way.
 */
package com.prirevik.greedforglory.attack;

class NewUserConfirmListener implements ResultCallback {
	
	final NewUserListener parent;
	final ConfirmDialog dialog;

	NewUserConfirmListener(NewUserListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean accepted) {
		if(accepted) {
			ChooseAccountWindow.startNewUser(this.parent.window, this.parent.accountList.accounts);
		}

		this.dialog.dismiss();
	}
}
