/*
 * Shows a dialog with one text field and a search button that passes the typed text to the
 * activity's search. Cancel closes the dialog without making any call.
 */
package com.example.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.icegreen.tuesday.MainActivity;
import com.icegreen.tuesday.R;

/**
 * The search dialog: asks for a text and hands it to MainActivity.search.
 */
public class DialogUtils {

	private MainActivity mActivity;

	public DialogUtils(MainActivity activity) {
		mActivity = activity;
	}

	public void showDialog() {
		final EditText input = new EditText(mActivity);
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.search)
				.setView(input)
				.setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read when the button is tapped, not when the dialog opens,
						// so the search gets what was typed; an empty field passes an empty
						// string.
						mActivity.search(input.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
