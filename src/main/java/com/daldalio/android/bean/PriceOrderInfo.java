package com.daldalio.android.bean;

/**
 * A price line of a ticket order (TicketOrderDetailInfo.activityPriceorders). No screen reads its
 * fields yet.
 */
public class PriceOrderInfo {
}
