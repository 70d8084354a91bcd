package app;

import javax.microedition.lcdui.Image;

public final class LevelImages
{
	// The steps of each variant, in the order they are applied: 0 rotateClockwise90,
	// 1 rotateAntiClockwise90, 2 rotate180, 3 mirrorBoard, 4 flipLeftRight, 5 invert. A step's
	// number is also its icon in GameImages.icons. invert works from board, so it only leads a
	// chain. Medium takes the first step of a variant, hard two, expert all three.
	private static final int[][] steps = {{5, 0, 3}, {2, 4, 0}, {3, 1, 4}};

	int variant;
	final Image[] transformImages = new Image[3];
	private final PuzzleCanvas canvas;

	public LevelImages(PuzzleCanvas canvas)
	{
		this.canvas = canvas;
	}

	final void setupEasy()
	{
		canvas.resetTarget();
	}

	final void setupMedium()
	{
		transform(1);
	}

	final void setupHard()
	{
		transform(2);
	}

	final void setupExpert()
	{
		transform(3);
	}

	private void transform(int count)
	{
		for(int k=0;k<count;k++)
		{
			// Each step after the first works on the result of the one before.
			if(k>0)
				canvas.saveBoard();
			int step = steps[variant][k];
			transformImages[k] = GameImages.icons[step];
			switch(step)
			{
			case 0:
				canvas.rotateClockwise90();
				break;
			case 1:
				canvas.rotateAntiClockwise90();
				break;
			case 2:
				canvas.rotate180();
				break;
			case 3:
				canvas.mirrorBoard();
				break;
			case 4:
				canvas.flipLeftRight();
				break;
			case 5:
				canvas.invert();
				break;
			}
		}
	}
}
