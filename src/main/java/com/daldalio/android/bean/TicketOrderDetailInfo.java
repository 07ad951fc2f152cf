/*
 * Describes one ticket order as plain fields with accessors and no logic. Almost every scalar is a
 * String, including the totals, flags such as payStatus, isRefund and removed, and the activity
 * times, so any arithmetic or comparison needs parsing by the caller. Nested objects link the
 * order to its schedule (activityTime, a TicketTimeInfo with its own ticket list), its price lines
 * (activityPriceorders), a transaction and a market activity.
 */
package com.daldalio.android.bean;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderDetailInfo {


    /**
     * Both totals are Strings, so a value such as "2" or "30.00" must be parsed before it can be
     * summed or compared, and a missing value stays null, not zero.
     */
    private String totalNum;
    private String totalPrice;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    private String tradeNo;
	private String update;
	private String created;
	/**
	 * Holds a TicketTimeInfo, which nests a list of TicketPriceInfo, so an order reaches per-tier
	 * remaining counts through activityTime and then getTickets.
	 */
	private TicketTimeInfo activityTime;
	/**
	 * Kept as a separate String beside activityTime, so this id can be present even when the
	 * nested object is null, and the reverse.
	 */
	private String activityTimeId;
	private String activityName;
	private String activityStarttime;
	private String activityEndtime;
	private String activityAddr;
	private String ticketMethod;
	private ActivityTransactionBean activityTransaction;


	private String payStatus;
	private String userId;
	private String id;
	private String isRefund;
	private String removed;
	/**
	 * Declared with the List interface, unlike priceAndNum below, which is fixed to ArrayList.
	 */
	private List<PriceOrderInfo> activityPriceorders;
	private MarketActivityBean marketActivity;
	private String activityId;
	private String activityType;

	private String detailUrl;

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * Like every field here, it is only assigned through its setter and stays null until set.
	 */
	private String statusText;

	public MarketActivityBean getMarketActivity() {
		return marketActivity;
	}

	public void setMarketActivity(MarketActivityBean marketActivity) {
		this.marketActivity = marketActivity;
	}

	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public List<PriceOrderInfo> getActivityPriceorders() {
		return activityPriceorders;
	}
	public void setActivityPriceorders(List<PriceOrderInfo> activityPriceorders) {
		this.activityPriceorders = activityPriceorders;
	}
	public String getActivityAddr() {
		return activityAddr;
	}
	public void setActivityAddr(String activityAddr) {
		this.activityAddr = activityAddr;
	}
	public String getActivityEndtime() {
		return activityEndtime;
	}
	public void setActivityEndtime(String activityEndtime) {
		this.activityEndtime = activityEndtime;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityStarttime() {
		return activityStarttime;
	}
	public void setActivityStarttime(String activityStarttime) {
		this.activityStarttime = activityStarttime;
	}
	public TicketTimeInfo getActivityTime() {
		return activityTime;
	}
	public void setActivityTime(TicketTimeInfo activityTime) {
		this.activityTime = activityTime;
	}
	public String getActivityTimeId() {
		return activityTimeId;
	}
	public void setActivityTimeId(String activityTimeId) {
		this.activityTimeId = activityTimeId;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public ActivityTransactionBean getActivityTransaction() {
		return activityTransaction;
	}
	public void setActivityTransaction(ActivityTransactionBean activityTransaction) {
		this.activityTransaction = activityTransaction;
	}
	public String getTicketMethod() {
		return ticketMethod;
	}
	public void setTicketMethod(String ticketMethod) {
		this.ticketMethod = ticketMethod;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsRefund() {
		return isRefund;
	}
	public void setIsRefund(String isRefund) {
		this.isRefund = isRefund;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getRemoved() {
		return removed;
	}
	public void setRemoved(String removed) {
		this.removed = removed;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Typed as ArrayList rather than List, so a caller of the setter must pass an ArrayList; the
	 * setter keeps that exact list object, so later changes made by the caller show through
	 * getPriceAndNum.
	 */
	private ArrayList<String> priceAndNum;

	public ArrayList<String> getPriceAndNum() {
		return priceAndNum;
	}

	public void setPriceAndNum(ArrayList<String> priceAndNum) {
		this.priceAndNum = priceAndNum;
	}
}
