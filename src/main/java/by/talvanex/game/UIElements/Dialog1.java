/*
 * Shows a two-button alert dialog and reports which button was pressed to the hosting activity,
 * which must implement onDialogAnswer and is stored when the fragment attaches.
 */
package by.talvanex.game.UIElements;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import by.talvanex.game.jumpandcatch.R;

public class Dialog1 extends DialogFragment implements DialogInterface.OnClickListener {
	
	public interface onDialogAnswer{
		public void DialogAnswerEvent(int answer);
	}
	
	onDialogAnswer answerAction;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try {
			answerAction=(onDialogAnswer)activity;
		}
		catch(ClassCastException e) {
			// Rethrows with a message naming the host, so a host without the interface fails as
			// soon as the fragment attaches.
			throw new ClassCastException(activity.toString() + " must implement onDialogAnswer");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dl1_title)
				.setPositiveButton(R.string.dl1_positive_answer, this)
				.setNegativeButton(R.string.dl1_negative_answer, this)
				.setMessage(R.string.dl1_message);
		return adb.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE on unchanged, and ignores any other
		// button value.
		switch(which){
		case Dialog.BUTTON_POSITIVE:answerAction.DialogAnswerEvent(Dialog.BUTTON_POSITIVE);break;
		case Dialog.BUTTON_NEGATIVE:answerAction.DialogAnswerEvent(Dialog.BUTTON_NEGATIVE);break;
		}
	}

}
