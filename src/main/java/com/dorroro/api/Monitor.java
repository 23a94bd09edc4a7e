package com.dorroro.api;

import com.dorroro.printer2.CommandFrame;
import com.dorroro.printer4.PrintResult;

/**
 * Declares a monitor that starts, pauses and stops, takes an int mode, reports an int state and
 * answers a CommandFrame query with a PrintResult.
 */
public interface Monitor {
	void start() throws Exception;
	PrintResult query(CommandFrame frame) throws Exception;
	void setMode(int mode);
	void pause() throws Exception;
	void stop() throws Exception;
	int getState();
}
