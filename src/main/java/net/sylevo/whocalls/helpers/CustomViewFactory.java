/*
 * Layout inflater factory that replaces plain TextView, Button and EditText tags with the app's
 * custom subclasses, built with the same context and attributes. Names must match exactly, and
 * returning null lets the inflater create any other view itself.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import net.sylevo.whocalls.views.CustomButton;
import net.sylevo.whocalls.views.CustomEditText;
import net.sylevo.whocalls.views.CustomTextView;

public class CustomViewFactory implements LayoutInflater.Factory {

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// If we're constructing one of the views we want to handle, handle it!
		return name.equals("TextView") ? new CustomTextView(context, attrs)
				: name.equals("Button") ? new CustomButton(context, attrs)
				: name.equals("EditText") ? new CustomEditText(context, attrs)
				: null;
	}

}
