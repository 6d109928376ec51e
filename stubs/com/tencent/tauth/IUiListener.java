/*
 * Stands in for the QQ SDK's sign-in listener interface (the real SDK cannot be had).
 */
package com.tencent.tauth;

public interface a {
	void onComplete(Object response);

	void onError(c error);

	void onCancel();
}
