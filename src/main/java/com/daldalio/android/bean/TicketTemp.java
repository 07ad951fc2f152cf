/*
 * Holds one picked ticket: its id, the chosen count, the remaining stock, and the unit price kept
 * as a String.
 */
package com.daldalio.android.bean;

/**
 * A ticket the user picked on the enroll screen (app-side only).
 */
public class TicketTemp {

	private int id;
	private int number;
	private String onePrice;
	private int remain;

	/**
	 * Arguments come in a different order from the fields: price first, then id, count and
	 * remaining stock.
	 */
	public TicketTemp(String onePrice, int id, int number, int remain) {
		this.onePrice = onePrice;
		this.id = id;
		this.number = number;
		this.remain = remain;
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getOnePrice() {
		return onePrice;
	}

	public int getRemain() {
		return remain;
	}
}
