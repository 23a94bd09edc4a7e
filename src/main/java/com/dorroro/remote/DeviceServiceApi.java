/*
 * Operations a device-service implementation offers: connection settings such as baud rate and
 * port, a filter, identity queries, and open and close state.
 */
package com.dorroro.remote;

public interface DeviceServiceApi {

	public void setBaud(int baud);

	public void setPort(String port);

	public String getAddress();

	public int getChannel();

	public String getModel();

	public String getSerial();

	public String getFirmware();

	public void setFilter(String filter);

	public void close();

	public boolean isOpen();

}
