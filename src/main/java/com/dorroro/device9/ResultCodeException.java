/*
 * Unchecked device error with the fixed code -104 that also carries a connector type, which
 * getResult returns.
 */
package com.dorroro.device9;

import com.dorroro.connector.ConnectorType;

public class ResultCodeException extends DeviceException{


	private static final long serialVersionUID = 4811377852658581775L;
	private ConnectorType resultInfo;
	
	public ResultCodeException(ConnectorType connectorType, String message) {
		super(-104, message);
		resultInfo = connectorType;
	}
	
	public ConnectorType getResult() {
		return resultInfo;
	}

}
