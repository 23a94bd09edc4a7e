package com.dorroro.model4;

/**
 * Java Beans object representing a configuration element.
 */
public class Config {

    /**
     * timeout and interval are plain longs stored as given; no unit or range is enforced here.
     */
    private long timeout;

    /**
     * levelHigh and levelMedium are both 1, and levelLow and levelNone are both 0. A stored value
     * cannot show which of the pair was meant. These are per-instance finals, not static.
     */
    public final int levelHigh = 1;
    public final int levelLow = 0;
    public final int levelMedium = 1;
    public final int levelNone = 0;
    public final int levelMax = 2;
    
	private String host;
	/**
	 * port and retries default to 0 until set and are not range-checked.
	 */
	private int port;
	private String user;
	private String password;
	private int retries;
	private long interval;
	private String path;
	private String label;
	
	/**
	 * @return the timeout
	 */
	public long getTimeout() {
		return timeout;
	}
	
	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}
	
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param retries the retries to set
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}
	
	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the retries
	 */
	public int getRetries() {
		return retries;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the interval
	 */
	public long getInterval() {
		return interval;
	}
}
