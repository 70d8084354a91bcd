package app;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet once, headless, and drives it as the phone does: keys go through the
 * display's event queue.
 */
final class Phone
{
	static MainMidlet midlet;
	// The port that the MIDlet's Score-Url names; nothing listens there unless a test starts it.
	static int scorePort;

	static synchronized MainMidlet start() throws Exception
	{
		if(midlet==null)
		{
			ServerSocket free = new ServerSocket(0);
			scorePort = free.getLocalPort();
			free.close();
			File jad = File.createTempFile("puzzle", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			out.write("Score-Url: http://localhost:"+scorePort+"/score\n");
			out.close();
			Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "app.MainMidlet", "--propertiesjad", jad.getPath()});
			midlet = (MainMidlet)MIDletBridge.getCurrentMIDlet();
			until(() -> current()==midlet.gameMenu);
		}
		return midlet;
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Runs r on the event thread and waits until it is handled, with what it queued: a new screen
	 * queues its showing, which queues the hiding of the old one.
	 */
	static void run(Runnable r) throws Exception
	{
		for(int i=0;i<3;i++)
		{
			CountDownLatch done = new CountDownLatch(1);
			Runnable step = i==0 ? r : () -> {};
			Display.getDisplay(midlet).callSerially(() ->
			{
				step.run();
				done.countDown();
			});
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	static void press(int... keys) throws Exception
	{
		for(int key : keys)
		{
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		}
		run(() -> {});
	}

	/** Starts a game at level and score as the main menu does, and returns the game screen. */
	static PuzzleCanvas play(int level, int score) throws Exception
	{
		start();
		run(midlet::showMainMenu);
		run(() -> midlet.startGame(level, score));
		return (PuzzleCanvas)current();
	}

	static void until(BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis()+5000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis()<end);
			Thread.sleep(20);
		}
	}

	/** A private field of the canvas, such as its grids board, target, backup and marked. */
	static Object field(PuzzleCanvas canvas, String name) throws Exception
	{
		Field field = PuzzleCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	/** Marks the cells that hold 1 with the cursor, starting from the top left as a level does. */
	static void mark(int[][] pattern) throws Exception
	{
		for(int[] row : pattern)
		{
			for(int cell : row)
			{
				if(cell==1)
					press(-5);
				press(-4);
			}
			press(-2);
		}
	}

	/** Marks the target and waits for the frame that shows the level complete. */
	static void solve(PuzzleCanvas canvas) throws Exception
	{
		mark((int[][])field(canvas, "target"));
		until(() -> canvas.levelComplete);
	}
}
