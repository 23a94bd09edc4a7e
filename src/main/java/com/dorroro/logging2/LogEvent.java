/*
 * Contract shared by all events: tag, level and time, which Logger2 sets when it records an event.
 */
package com.dorroro.logging2;

public interface LogEvent {

	public long getTime();

	public void setLevel(int level);

	public void setTime(long time);

	public void setTag(String tag);

	public int getLevel();

	public String getTag();


}
