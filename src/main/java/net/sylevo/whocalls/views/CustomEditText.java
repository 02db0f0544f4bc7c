/*
 * Text field whose only constructor, the attribute-set one, replaces the typeface with the one
 * ArabicTextShaper returns for its context.
 */
package net.sylevo.whocalls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import net.sylevo.whocalls.helpers.ArabicTextShaper;

public class CustomEditText extends EditText {
	
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        setTypeface(ArabicTextShaper.getTypeface(getContext()));
	}

}
