/*
 * Stands in for the QQ SDK's sign-in error (the real SDK cannot be had): code, message, detail.
 */
package com.tencent.tauth;

public class c {
	public int a;
	public String b;
	public String c;

	public c(int code, String msg, String detail) {
		this.a = code;
		this.b = msg;
		this.c = detail;
	}
}
