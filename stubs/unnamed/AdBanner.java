/*
 * Stand-in for the ad service that the game screen shows a banner from. The ad network is not
 * rebuilt: this has no ad to show, so the screen draws no banner and opens none.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AdBanner
{
	public static void setBounds(int width, int height, int top, int bottom)
	{
	}

	public static int getBannerHeight()
	{
		return 0;
	}

	public static void setBackgroundColor(int color)
	{
	}

	public static boolean hasImageAd()
	{
		return false;
	}

	public static boolean hasTextAd()
	{
		return false;
	}

	public static void paintImageAd(Graphics g)
	{
	}

	public static void paintTextAd(Graphics g)
	{
	}

	public static void setSelected(boolean selected)
	{
	}

	public static void setFocused(boolean focused)
	{
	}

	public static void openImageAd()
	{
	}

	public static void openTextAd()
	{
	}

	public static void requestUpdate()
	{
	}
}
