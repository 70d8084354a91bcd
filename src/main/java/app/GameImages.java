package app;

import javax.microedition.lcdui.Image;

public final class GameImages
{
	static Image cursorImage;
	static Image dialogImage;
	// The icons of the level's transformations, in LevelImages' order; icons[8] is the arrow
	// drawn between two steps.
	static final Image[] icons = new Image[9];

	static
	{
		try
		{
			cursorImage = Image.createImage("/cursor.png");
			dialogImage = Image.createImage("/dialog.png");
			for(int i=0;i<icons.length;i++)
			{
				icons[i] = Image.createImage("/icons/"+i+".png");
			}
		}
		catch(Exception e)
		{
			System.out.println("in GameImages "+e);
		}
	}
}
