/*
 * Read-only monthly totals: an amount and a count for each of expense, income, refund and
 * withdraw, plus the month they cover.
 */
package com.daldalio.android.bean;

/**
 * Wallet totals of one month.
 */
public class WalletStatInfo {

	/**
	 * All nine fields are Strings, counts included, so a caller parses them before adding or
	 * comparing; for example, "3" becomes 3.
	 */
	private String expenseAmount;
	private String expenseCount;
	private String incomeAmount;
	private String incomeCount;
	private String refundAmount;
	private String refundCount;
	private String statMonth;
	private String withdrawAmount;
	private String withdrawCount;

	public String getExpenseAmount() {
		return expenseAmount;
	}

	public String getExpenseCount() {
		return expenseCount;
	}

	public String getIncomeAmount() {
		return incomeAmount;
	}

	public String getIncomeCount() {
		return incomeCount;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public String getRefundCount() {
		return refundCount;
	}

	public String getStatMonth() {
		return statMonth;
	}

	public String getWithdrawAmount() {
		return withdrawAmount;
	}

	public String getWithdrawCount() {
		return withdrawCount;
	}
}
