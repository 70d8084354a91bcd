/*
 * Tests score sharing against a local HTTP server on the port that Phone wrote into Score-Url. The
 * handler records each query and answers "got " plus the query, so a test can check both what was
 * sent and that the Alert shows the reply. A second test runs with no server, expects the error
 * text, and checks that the game clock runs again.
 */
package app;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScoreSubmitterTest
{
	@Test
	public void sendsTheScoreAndShowsTheReply() throws Exception
	{
		Phone.start();
		// A capacity of 2 fits the two submissions of the first test; add throws if a third
		// arrives unread.
		BlockingQueue<String> received = new ArrayBlockingQueue<String>(2);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Phone.scorePort), 0);
		server.createContext("/score", exchange ->
		{
			String query = exchange.getRequestURI().getQuery();
			received.add(query);
			byte[] reply = ("got "+query).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try
		{
			// Share Score from the in-game menu, at level 6 with more than 1000 points.
			PuzzleCanvas canvas = Phone.play(6, 1500);
			Phone.press(-7, -6);
			assertEquals("score=1500", received.poll(5, TimeUnit.SECONDS));
			assertEquals("got score=1500", dismissAlert(canvas));
			assertEquals(0, canvas.score);

			// Yes after winning level 20 sends the score and starts over.
			canvas = Phone.play(20, 2000);
			Phone.solve(canvas);
			Phone.press(-6);
			assertTrue(received.poll(5, TimeUnit.SECONDS).startsWith("score="));
			dismissAlert(canvas);
			assertEquals(1, canvas.level);
			assertEquals(0, canvas.score);
		}
		finally
		{
			// Stopping with no delay frees the port, so a test run afterwards finds nothing
			// listening there.
			server.stop(0);
		}
	}

	@Test
	public void showsTheErrorWhenTheServerIsDown() throws Exception
	{
		PuzzleCanvas canvas = Phone.play(6, 1500);
		Phone.press(-7, -6);
		assertTrue(dismissAlert(canvas).startsWith("Score not sent: "));
		// The game goes on, its clock running again.
		int elapsed = canvas.elapsed;
		Phone.until(() -> canvas.elapsed>elapsed);
	}

	/** Waits for the Alert, dismisses it as its soft key does, and returns its text. */
	private static String dismissAlert(PuzzleCanvas canvas) throws Exception
	{
		Phone.until(() -> Phone.current() instanceof Alert);
		Alert alert = (Alert)Phone.current();
		// The command goes through the display on the event thread, as a soft key would, so the
		// Alert returns to the canvas set as its next screen.
		Phone.run(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert));
		Phone.until(() -> Phone.current()==canvas);
		return alert.getString();
	}
}
