/*
 * Button whose only constructor, the attribute-set one, replaces the typeface with
 * ArabicTextShaper's typeface for its context.
 */
package net.sylevo.whocalls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import net.sylevo.whocalls.helpers.ArabicTextShaper;

public class CustomButton extends Button {
	
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        setTypeface(ArabicTextShaper.getTypeface(getContext()));
	}
}
