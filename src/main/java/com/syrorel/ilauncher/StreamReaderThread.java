/*
 * Thread that reads an input stream line by line. It adds each line to an optional output list and
 * hands it to an optional listener, then closes the reader.
 */
package com.syrorel.ilauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/** 流读取线程 */
public class StreamReaderThread extends Thread {
	private String tag = null;
	private BufferedReader reader = null;
	private List output = null;
	private LineListener listener = null;

	public StreamReaderThread(String tag, InputStream stream, List output) {
		this.tag = tag;
		// No charset is given, so the stream is decoded with the platform default charset.
		this.reader = new BufferedReader(new InputStreamReader(stream));
		this.output = output;
	}

	@Override
	public void run() {
		String line;
		try {
			// Reads until end of stream. An IOException ends the loop silently, and lines already
			// handled stay in the output list.
			while((line = this.reader.readLine()) != null) {
				DebugLog.logVerbose(String.format("[%s] %s", this.tag, line));

				if(this.output != null) output.add(line);
				if(this.listener != null) listener.onLine(line);
			}
		}
		catch(IOException e) {
		}

		// Runs after the loop however it ended, so the reader is closed on both normal end and
		// IOException. Failures while closing are ignored.
		try {
			this.reader.close();
		}
		catch(IOException e) {
		}
	}
}
