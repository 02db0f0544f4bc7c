/*
 * Converts Arabic and Persian letters to positional glyph forms chosen from their neighbours,
 * merges lam-alef pairs, then reorders Latin/digit and Arabic runs for display. shape drives the
 * whole process: it looks each letter up in formsTable, uses the two joining lists to decide
 * whether the letter connects to the previous and next character, and hands the result to
 * reverseRuns. State is static and shared by every caller: the enabled switch and a lazily cached
 * typeface.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.graphics.Typeface;

// Arabic text shaping utilities.
public final class ArabicTextShaper {
	/**
	 * Enable Arabic character shaping
	 */
	public static boolean enabled = true;
	/**
	 * Filled on the first getTypeface call and reused afterwards by every caller.
	 */
	private static Typeface cachedTypeface;
    /**
     * The lamAlef pairs drive the ligature step in shape: after positional shaping, each two-char
     * sequence equal to lamAlefInitial or lamAlefMedial becomes the single char lamAlefIsolated or
     * lamAlefFinal, so each merge shortens the text by one char.
     */
    private static final String lamAlefInitial = new String(new char[] { (char) 0xfedf, (char) 0xfe8e }),
    							lamAlefMedial = new String(new char[] { (char) 0xfee0, (char) 0xfe8e }), 
    							lamAlefIsolated = new String(new char[] { (char) 0xfefb }), 
    							lamAlefFinal = new String(new char[] { (char) 0xfefc }),
    							alefMaddaForm = new String(new char[] { (char)0xe1, (char)0xbb }),
    							hamzaForm = new String(new char[] { (char)0x90, (char)0xbb }),
    							yehVariant = new String(new char[] { (char) 0xd9}), 
    							yehVariantAlt = new String(new char[] { (char) 0xd9});
	
    /**
     * Each entry pairs a base letter with its four positional forms. shape finds an entry by a
     * linear scan on the letter, so a letter listed twice resolves to its first entry, and a
     * letter in the shaped range but absent here passes through unchanged. Whether neighbours join
     * is decided by isDualJoining and isRightJoiningOnly, not by this table, so adding a letter
     * here usually means updating those lists too.
     */
    static LetterForms[] formsTable = new LetterForms[] { 
    		new LetterForms('\u0630', (char) 0xFEAC, (char) 0xFEAB,	(char) 0xFEAC, (char) 0xFEAB),
    		new LetterForms('\u062F', (char) 0xFEAA, (char) 0xFEA9, (char) 0xFEAA, (char) 0xFEA9), 
    		new LetterForms('\u062C', (char) 0xFE9E, (char) 0xFE9F,	(char) 0xFEA0, (char) 0xFE9D), 
    		new LetterForms('\u062D', (char) 0xFEA2, (char) 0xFEA3,	(char) 0xFEA4, (char) 0xFEA1), 
    		new LetterForms('\u062E', (char) 0xFEA6, (char) 0xFEA7,	(char) 0xFEA8, (char) 0xFEA5), 
    		new LetterForms('\u0647', (char) 0xFEEA, (char) 0xFEEB,	(char) 0xFEEC, (char) 0xFEE9), 
    		new LetterForms('\u0639', (char) 0xFECA, (char) 0xFECB,	(char) 0xFECC, (char) 0xFEC9), 
    		new LetterForms('\u063A', (char) 0xFECE, (char) 0xFECF,	(char) 0xFED0, (char) 0xFECD), 
    		new LetterForms('\u0641', (char) 0xFED2, (char) 0xFED3,	(char) 0xFED4, (char) 0xFED1), 
    		new LetterForms('\u0642', (char) 0xFED6, (char) 0xFED7,	(char) 0xFED8, (char) 0xFED5), 
    		new LetterForms('\u062B', (char) 0xFE9A, (char) 0xFE9B,	(char) 0xFE9C, (char) 0xFE99), 
    		new LetterForms('\u0635', (char) 0xFEBA, (char) 0xFEBB,	(char) 0xFEBC, (char) 0xFEB9), 
    		new LetterForms('\u0636', (char) 0xFEBE, (char) 0xFEBF,	(char) 0xFEC0, (char) 0xFEBD), 
    		new LetterForms('\u0637', (char) 0xFEC2, (char) 0xFEC3,	(char) 0xFEC4, (char) 0xFEC1), 
    		new LetterForms('\u0643', (char) 0xFEDA, (char) 0xFEDB,	(char) 0xFEDC, (char) 0xFED9), 
    		new LetterForms('\u0645', (char) 0xFEE2, (char) 0xFEE3,	(char) 0xFEE4, (char) 0xFEE1), 
    		new LetterForms('\u0646', (char) 0xFEE6, (char) 0xFEE7,	(char) 0xFEE8, (char) 0xFEE5), 
    		new LetterForms('\u062A', (char) 0xFE96, (char) 0xFE97,	(char) 0xFE98, (char) 0xFE95), 
    		new LetterForms('\u0627', (char) 0xFE8E, (char) 0xFE8D,	(char) 0xFE8E, (char) 0xFE8D), 
    		new LetterForms('\u0644', (char) 0xFEDE, (char) 0xFEDF,	(char) 0xFEE0, (char) 0xFEDD), 
    		new LetterForms('\u0628', (char) 0xFE90, (char) 0xFE91,	(char) 0xFE92, (char) 0xFE8F), 
    		new LetterForms('\u064A', (char) 0xFEF2, (char) 0xFEF3,	(char) 0xFEF4, (char) 0xFEF1), 
    		new LetterForms('\u0633', (char) 0xFEB2, (char) 0xFEB3,	(char) 0xFEB4, (char) 0xFEB1), 
    		new LetterForms('\u0634', (char) 0xFEB6, (char) 0xFEB7,	(char) 0xFEB8, (char) 0xFEB5), 
    		new LetterForms('\u0638', (char) 0xFEC6, (char) 0xFEC7,	(char) 0xFEC8, (char) 0xFEC5), 
    		new LetterForms('\u0632', (char) 0xFEB0, (char) 0xFEAF,	(char) 0xFEB0, (char) 0xFEAF), 
    		new LetterForms('\u0648', (char) 0xFEEE, (char) 0xFEED,	(char) 0xFEEE, (char) 0xFEED), 
    		new LetterForms('\u0629', (char) 0xFE94, (char) 0xFE93,	(char) 0xFE94, (char) 0xFE93), 
    		new LetterForms('\u0649', (char) 0xFEF0, (char) 0xFEEF,	(char) 0xFEF0, (char) 0xFEEF), 
    		new LetterForms('\u0631', (char) 0xFEAE, (char) 0xFEAD,	(char) 0xFEAE, (char) 0xFEAD), 
    		new LetterForms('\u0624', (char) 0xFE86, (char) 0xFE85,	(char) 0xFE86, (char) 0xFE85), 
    		new LetterForms('\u0621', (char) 0xFE80, (char) 0xFE80,	(char) 0xFE80, (char) 0xFE80), 
    		new LetterForms('\u0626', (char) 0xFE8A, (char) 0xFE8B,	(char) 0xFE8C, (char) 0xFE89), 
    		new LetterForms('\u0623', (char) 0xFE84, (char)	0xFE83, (char) 0xFE84, (char) 0xFE83), 
    		new LetterForms('\u0622', (char) 0xFE82,	(char) 0xFE81, (char) 0xFE82, (char) 0xFE81), 
    		new LetterForms('\u0625', (char) 0xFE88, (char) 0xFE87,	(char) 0xFE88, (char) 0xFE87), 
    		new LetterForms('\u067E', (char) 0xFB57, (char) 0xFB58,	(char) 0xFB59, (char) 0xFB56), 
    		new LetterForms('\u0686', (char) 0xFB7B, (char) 0xFB7C,	(char) 0xFB7D, (char) 0xFB7A), 
    		new LetterForms('\u0698', (char) 0xFB8B, (char) 0xFB8A,	(char) 0xFB8B, (char) 0xFB8A), 
    		new LetterForms('\u06A9', (char) 0xFB8F, (char) 0xFB90,	(char) 0xFB91, (char) 0xFB8E), 
    		new LetterForms('\u06AF', (char) 0xFB93, (char) 0xFB94,	(char) 0xFB95, (char) 0xFB92), 
    		new LetterForms('\u06CC', (char) 0xFBFD, (char) 0xFEF3,	(char) 0xFEF4, (char) 0xFBFC), 
    		new LetterForms('\u06C0', (char) 0xFBA5, (char) 0xFBA4,	(char) 0xFBA5, (char) 0xFBA4)
        }, 
        legacyFormsTable = new LetterForms[] { 
        		new LetterForms('\u0630', (char) 0xB5, (char) 0x82, (char) 0xB5, (char) 0x82), 
        		new LetterForms('\u062F', (char) 0xB4, (char) 0x81, (char) 0xB4, (char) 0x81),
        		new LetterForms('\u062C', (char) 0x9B, (char)0xB1, (char) 0xF9, (char) 0xBF),
        		new LetterForms('\u062D', (char) 0x9C, (char) 0xB2, (char) 0xFA, (char) 0xC0),
        		new LetterForms('\u062E', (char) 0x9D, (char) 0xB3, (char) 0xFE, (char) 0xC1),
        		new LetterForms('\u0647', (char) 0xAC, (char) 0xE4, (char) 0x93, (char) 0xD5),
        		new LetterForms('\u0639', (char) 0xC9, (char) 0xD3, (char) 0x8B, (char) 0xA4),
        		new LetterForms('\u063A', (char) 0xCA, (char) 0xDD, (char) 0x8C, (char) 0xA5),
        		new LetterForms('\u0641', (char) 0xA6, (char) 0xDE, (char) 0x8D, (char) 0xCC),
        		new LetterForms('\u0642', (char) 0xA7, (char) 0xDF, (char) 0x8E, (char) 0xCE),
        		new LetterForms('\u062B', (char) 0xBD, (char) 0xAF, (char) 0xEA, (char) 0x99),
        		new LetterForms('\u0635', (char) 0xC4, (char) 0xC8, (char) 0x87, (char) 0xA0),
        		new LetterForms('\u0636', (char) 0xC5, (char) 0xCB, (char) 0x88, (char) 0xA1),
        		new LetterForms('\u0637', (char) 0xC6, (char) 0xCD, (char) 0xCD, (char) 0xA2),
        		new LetterForms('\u0643', (char) 0xCF, (char) 0xE0, (char) 0x8F, (char) 0xA8),
        		new LetterForms('\u0645', (char) 0xD2, (char) 0xE2, (char) 0x91, (char) 0xAA),
        		new LetterForms('\u0646', (char) 0xD4, (char) 0xE3, (char) 0x92, (char) 0xAB),
        		new LetterForms('\u062A', (char) 0xBD, (char) 0xAF, (char) 0xEA, (char) 0x99),
        		new LetterForms('\u0627', (char) 0xBB, (char) 0x80, (char) 0xBB, (char) 0x80),
        		new LetterForms('\u0644', (char) 0xD1, (char) 0xE1, (char) 0x90, (char) 0xA9),
        		new LetterForms('\u0628', (char) 0xBC, (char) 0xAE, (char) 0xE9, (char) 0x98),
        		new LetterForms('\u064A', (char) 0xDC, (char) 0xE6, (char) 0x95, (char) 0xDC),
        		new LetterForms('\u0633', (char) 0xC2, (char) 0xB8, (char) 0xB8, (char) 0x9E),
        		new LetterForms('\u0634', (char) 0xC3, (char) 0xB9, (char) 0xB9, (char) 0x9F),
        		new LetterForms('\u0638', (char) 0xC7, (char) 0xCD, (char) 0xCD, (char) 0xC7),
        		new LetterForms('\u0632', (char) 0xB7, (char) 0xB7, (char) 0xB7, (char) 0xB7),
        		new LetterForms('\u0648', (char) 0x94, (char) 0x94, (char) 0x94, (char) 0x94),
        		new LetterForms('\u0629', (char) 0xDA, (char) 0xDA, (char) 0xDA, (char) 0xDA),
        		new LetterForms('\u0649', (char) 0xDC, (char) 0xE6, (char) 0x95, (char) 0xDC), // Alef Maksoura
        		new LetterForms('\u0631', (char) 0xB6, (char) 0xB6, (char) 0xB6, (char) 0xB6),
        		new LetterForms('\u0624', (char) 0xE7, (char) 0xE7, (char) 0xE7, (char) 0xE7),
        		new LetterForms('\u0621', (char) 0xBA, (char) 0xBA, (char) 0xBA, (char) 0xBA),
        		new LetterForms('\u0626', (char) 0xD7, (char) 0xE8, (char) 0x97, (char) 0xD7),
        		new LetterForms('\u0623', (char) 0x80, (char) 0x80,	(char) 0x80, (char) 0x80), // Alef with Hamza Above
        		new LetterForms('\u0622', (char) 0x80, (char) 0x80, // Alef Madda
        				(char) 0x80, (char) 0x80),
        		new LetterForms('\u0625', (char) 0x80, (char) 0x80,	(char) 0x80, (char) 0x80),
        		// Persian letters:
        		new LetterForms('\u067E', (char) 0xbc, (char) 0xae,	(char) 0xe9, (char) 0x98),
        		new LetterForms('\u0686', (char) 0x9b, (char) 0xb1,	(char) 0xf9, (char) 0xbf),
        		new LetterForms('\u0698', (char) 0xb7, (char) 0xb7,	(char) 0xb7, (char) 0xb7),
        		new LetterForms('\u06a9', (char) 0xcf, (char) 0xe0,	(char) 0x8f, (char) 0xa8),
        		new LetterForms('\u06af', (char) 0xcf, (char) 0xe0,	(char) 0x8f, (char) 0xa8),
        		new LetterForms('\u06cc', (char) 0xdc, (char) 0xe6,	(char) 0x95, (char) 0xdc),
        		new LetterForms('\u06c0', (char) 0xac, (char) 0xe4,	(char) 0x93, (char) 0xd5)
        };
    
	/**
	 * True for letters that connect on both sides. shape uses only this test for the previous
	 * character, since only such a letter reaches forward to join the current one. Letters in
	 * neither list, such as U+0621, break the join on both sides even though they have a table
	 * entry.
	 */
	private final static boolean isDualJoining(char ch) {
        char acceptedChars[] = {'\u062C', '\u062D', '\u062E', '\u0647',
                '\u0639', '\u063A', '\u0641', '\u0642', '\u062B', '\u0635',
                '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062A',
                '\u0644', '\u0628', '\u064A', '\u0633', '\u0634', '\u0638',
                '\u067E', '\u0686', '\u06A9', '\u06AF', '\u06CC', '\u0626'};
        for (int i = 0; i < acceptedChars.length; i++)
            if (ch == acceptedChars[i])
                return true;
        return false;
    }
	
    /**
     * True for letters that join only to the character before them. shape accepts these, like
     * dual-joining letters, as a next neighbour, so a letter before alef takes its initial or
     * medial form while the alef itself never links forward.
     */
    private final static boolean isRightJoiningOnly(char ch) {
        char acceptedChars[] = {'\u0627', '\u0623', '\u0625',
                '\u0622', '\u062F', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624',
                '\u0629', '\u0649', '\u0698', '\u06C0'};
        for (int i = 0; i < acceptedChars.length; i++)
            if (ch == acceptedChars[i])
                return true;
        return false;
    }
	
    /**
     * Replaces Arabic and Persian letters with their contextual presentation forms
     * and reorders the Arabic and Latin runs for display.
     * 
     * @param input_s The text to shape
     */
    public final static String shape(String input_s) {
    	// When shaping is switched off, the input is returned untouched, null included; with
    	// shaping on, null is treated as the empty string and yields the empty string.
    	if (!enabled)
    		return input_s;
    	String s = "";
    	if (input_s == null)
    		input_s = "";
        // There is one output slot per input char, because positional shaping never changes
        // length; only the lam-alef merge afterwards shortens the string.
        char[] shapedOutput = new char[input_s.length()];

        char[] shapeBefore = new char[input_s.length()];
        shapeBefore = input_s.toCharArray();

        for (int i = 0; i < input_s.length(); i++) {
            char ch = shapeBefore[i];
            // The candidates are Arabic block letters U+0621–U+064A plus the seven listed Persian
            // letters. Everything else, the zero-width non-joiner included, is copied as is and
            // counts as non-joining for its neighbours.
            if ((ch < 0x0621 || ch > 0x064A) && ch != '\u067E' && ch != '\u0686' && ch != '\u0698'
                    && ch != '\u06A9' && ch != '\u06AF' && ch != '\u06CC' && ch != '\u06C0') {
            	// leave other characters unchanged
                shapedOutput[i] = shapeBefore[i];
            } else {
            	int a = 0;
            	boolean next, prev;
                // If the loop runs off the end, a equals formsTable.length and the char is copied
                // unchanged below. This covers range members without an entry, such as U+0640.
                for (; a < formsTable.length; a++) {
                    if (formsTable[a].letter == shapeBefore[i])
                        break;
                }

                // The next char counts as joinable when it connects on its right side, which both
                // dual-joining and right-joining letters do. The last char has no next neighbour.
                next = i == input_s.length() - 1 ? false : isDualJoining(shapeBefore[i + 1])
                        || isRightJoiningOnly(shapeBefore[i + 1]);

                // The first char has no previous neighbour. Example, lam then alef: lam gets prev
                // false and next true, because alef is right-joining, so it takes its initial
                // form. Alef gets prev true, because lam is dual-joining, and next false, so it
                // takes its final form.
                prev = i == 0 ? false : isDualJoining(shapeBefore[i - 1]);
                if (a < formsTable.length) {
                    // The four tests cover every prev/next combination, so exactly one form is
                    // written: both sides joined means medial, previous only means final, next
                    // only means initial, and neither means isolated.
                    if (prev && next)
                        shapedOutput[i] = formsTable[a].medialForm;

                    if (prev && !next)
                        shapedOutput[i] = formsTable[a].finalForm;

                    if (!prev && next)
                        shapedOutput[i] = formsTable[a].initialForm;

                    if (!prev && !next)
                        shapedOutput[i] = formsTable[a].isolatedForm;
                } else {
                    shapedOutput[i] = shapeBefore[i];
                }
            }
        }
        
        for (int loop = 0; loop < shapedOutput.length; loop++) {
        	s += shapedOutput[loop];
        }
        
        // Zero-width non-joiners become plain spaces here. reverseRuns treats a space as neutral
        // and keeps it with the run it follows.
        s = reverseRuns(s.replace('\u200c', ' ').replace(lamAlefInitial,
                lamAlefIsolated).replace(lamAlefMedial, lamAlefFinal));
        return s;
    }
    
    /**
     * Splits the text into runs and emits the runs in reverse order while keeping each run's
     * characters in their original order. savedChar holds the run being built, and each closed run
     * is prepended to tmps. A new run starts only on a Latin/digit char after Arabic or an Arabic
     * char after Latin; anything else, spaces and punctuation included, joins the current run.
     * Example, with A and B standing for Arabic letters: "AB cd" becomes "cdAB ", and the space
     * stays with the Arabic run it followed.
     */
    private final static String reverseRuns(String input_s) {
    	String tmps = "", savedChar = "";
        char[] shapeBefore = null;
        // Starting in the Arabic state means a leading Latin char closes an empty run, which
        // prepends nothing.
        int scancheck = 0;    		// 1 = latin run, 0 = arabic run
        shapeBefore = input_s.toCharArray();

        for (int i = 0; i < shapeBefore.length; i++) {
            if (isLatinOrDigit(shapeBefore[i]) && scancheck != 1) {
                scancheck = 1;
                tmps = savedChar + tmps;
                savedChar = "" + shapeBefore[i];
            } else if (isArabicLetter(shapeBefore[i]) && scancheck != 0) {
                scancheck = 0;
                tmps = savedChar + tmps;
                savedChar = "" + shapeBefore[i];

            } else
                savedChar += shapeBefore[i];
        }
        // The last run is still in savedChar when the loop ends and must be prepended here, or it
        // would be lost. Empty input yields the empty string.
        tmps = savedChar + tmps;
        return tmps;
    }
    
    /**
     * The range 0x41–0x7A spans A–Z and a–z plus the six symbols between them. Character.isDigit
     * also accepts Arabic-Indic digits; because this test is checked first in reverseRuns, those
     * digits count as Latin.
     */
    private final static boolean isLatinOrDigit(char ch) {
    	return (ch <= 0x007a & ch >= 0x0041) | Character.isDigit(ch);
    }
    
    /**
     * Any char at or above U+0621 counts, which takes in the presentation forms produced by shape
     * but also every later block, so CJK text or surrogate chars join Arabic runs too.
     */
    private final static boolean isArabicLetter(char ch) {
    	return ch >= 0x0621;
    }
    
    /**
     * Stores Typeface.DEFAULT in the static cache on the first call and returns that cached
     * instance from then on.
     */
    public final static Typeface getTypeface(Context ctx) {
    	if (cachedTypeface == null)
    		cachedTypeface = Typeface.DEFAULT;
    	return cachedTypeface;
    }
}
