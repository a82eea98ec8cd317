package com.drataro.sdk.api;

/**
 * An API failure with its result code (see the CODE_ values of IPMSConsts) and message.
 */
public class APIException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String code;
	private final String msg;

	/**
	 * code is the server result code and stays separate from the text; msg is also the exception
	 * message.
	 */
	public APIException(String code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
