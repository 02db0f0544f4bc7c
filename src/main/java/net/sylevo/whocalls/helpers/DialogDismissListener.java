/*
 * Dialog button handler with an empty body; clicks run no extra code.
 */
package net.sylevo.whocalls.helpers;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
	}

}
