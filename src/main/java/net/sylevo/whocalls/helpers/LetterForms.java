/*
 * Holds a letter and its final, initial, medial and isolated forms, all fixed at construction. The
 * constructor takes them in that order, and the char types cannot catch a swap.
 */
package net.sylevo.whocalls.helpers;

/**
 * One letter of ArabicTextShaper's tables with its contextual presentation forms.
 */
final class LetterForms {
	final char letter, finalForm, initialForm, medialForm, isolatedForm;

	LetterForms(char letter, char finalForm, char initialForm, char medialForm, char isolatedForm) {
		this.letter = letter;
		this.finalForm = finalForm;
		this.initialForm = initialForm;
		this.medialForm = medialForm;
		this.isolatedForm = isolatedForm;
	}
}
