/*
 * Stands in for the billing SDK's purchase record (billing cannot be had): the purchase table.
 * Nothing writes it; the book server's purchase stand-in answers unpaid.
 */
package com.alipay.a.a;

public class a {
	public static String a() {
		return "create table if not exists purchase (bookid text, chapid integer, userid text, time integer)";
	}
}
