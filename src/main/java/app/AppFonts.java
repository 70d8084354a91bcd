/*
 * Shared fonts; GameMenu draws its menu items in the bold textFont.
 */
package app;

import javax.microedition.lcdui.Font;

public final class AppFonts
{
	static final Font defaultFont = Font.getDefaultFont();
	static final Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
