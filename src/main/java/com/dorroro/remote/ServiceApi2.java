/*
 * Operations a general service implementation offers: reset, permission checks, level, label and
 * status settings, and readiness, count, path and activity queries.
 */
package com.dorroro.remote;

public interface ServiceApi2 {
	public void reset();

	public boolean hasPermission(String perm);

	public void setLevel(int level);

	public String getLabel();

	public void setLabel(String label);

	public String getStatus();

	public void setStatus(String status);

	public boolean isReady();

	public String getSerial();

	public int getCount();

	public String getPath();

	public boolean isActive();
}
