/*
 * Stands in for the QQ SDK's sign-in error (the real SDK cannot be had): code, message, detail.
 */
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int code, String msg, String detail) {
		this.errorCode = code;
		this.errorMessage = msg;
		this.errorDetail = detail;
	}
}
