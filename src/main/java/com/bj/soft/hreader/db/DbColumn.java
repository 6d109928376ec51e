package com.bj.soft.hreader.db;

/**
 * 数据库表的一列
 */
final class DbColumn {
	final String name;
	final String type;

	DbColumn(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
