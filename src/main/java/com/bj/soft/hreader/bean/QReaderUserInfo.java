package com.bj.soft.hreader.bean;

/**
 * 用户信息
 */
public class QReaderUserInfo {
	public String mUserId;
	public String mPhone;
	public String mSex;
	/** 0 registered device user, 1 phone, 2 QQ */
	public int mLoginType;
	public boolean mIsLogin;
}
