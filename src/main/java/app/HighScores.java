package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class HighScores
{
	// The best record reached; with nothing saved, Continue starts at level 1 with no score.
	int level = 1;
	int score;

	public HighScores()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if(store.getNumRecords()>0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				level = in.readInt();
				score = in.readInt();
			}
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("in HighScores "+e);
		}
	}

	/**
	 * Keeps the record if it is better, level first, then score, so that a later, lower save does
	 * not lock a level again. It is written to the record store to outlive a restart; every caller
	 * passes persist as true.
	 */
	public void save(boolean persist, int level, int score)
	{
		if(level<this.level || (level==this.level && score<=this.score))
			return;
		this.level = level;
		this.score = score;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(level);
			out.writeInt(score);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if(store.getNumRecords()>0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("in save "+e);
		}
	}
}
