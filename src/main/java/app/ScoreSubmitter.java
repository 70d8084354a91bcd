package app;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class ScoreSubmitter
{
	private final PuzzleCanvas canvas;

	public ScoreSubmitter(PuzzleCanvas canvas)
	{
		this.canvas = canvas;
	}

	/**
	 * Sends the score to the MIDlet's Score-Url in a thread of its own, shows the server's reply or
	 * the error in an Alert, and then returns to the game screen.
	 */
	final void submit(final int score)
	{
		new Thread()
		{
			public void run()
			{
				String reply;
				try
				{
					HttpConnection connection = (HttpConnection)Connector.open(canvas.midlet.getAppProperty("Score-Url")+"?score="+score);
					InputStream in = connection.openInputStream();
					StringBuffer text = new StringBuffer();
					int c;
					while((c=in.read())!=-1)
					{
						text.append((char)c);
					}
					in.close();
					connection.close();
					reply = text.toString();
				}
				catch(Exception e)
				{
					System.out.println("in submit "+e);
					reply = "Score not sent: "+e;
				}
				Display.getDisplay(canvas.midlet).setCurrent(new Alert("Share Score", reply, null, AlertType.INFO), canvas);
			}
		}.start();
	}
}
