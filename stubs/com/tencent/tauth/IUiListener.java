/*
 * Stands in for the QQ SDK's sign-in listener interface (the real SDK cannot be had).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
