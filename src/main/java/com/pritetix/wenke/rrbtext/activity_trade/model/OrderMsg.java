/*
 * Carries one order's state and the profile of the user tied to it, as a plain bean with one
 * getter and setter per field and no validation. Every int field starts at 0 until set, which for
 * cancelStatus matches the documented initial state of no cancel request.
 */
package com.pritetix.wenke.rrbtext.activity_trade.model;

public class OrderMsg {

	/**
	 * Pairs with Msg_all, whose dealCode field is described there as the order's DBID.
	 */
	private String dealCode;
	private int status;
	private String userDbid;
	private int userIsOrg;
	private String userNickName;
	private String userRealName;
	private int userStatus;
	private String userUrlImg;
	private String userName;
	/**
	 * Stored as an int, unlike the double tmpTotal on Msg_all, so fractional points cannot be held
	 * here.
	 */
	private int tmpTotle;
	private int isBuyerEvaluate;//买方是否已经评论 0未评论 1评论
	private int isSellerEvaluate;//卖方调用评论 1调用 0不调用

	/**
	 * 取消订单的情况0:初始化，没有申请  1.被卖家确认，等待买家确认2,买家确认，确认取消  3.卖家拒绝，继续交易
	 * 5.没有待处理的申请
	 */
	private int cancelStatus;


	public String getDealCode() {
		return dealCode;
	}

	public void setDealCode(String dealCode) {
		this.dealCode = dealCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserDbid() {
		return userDbid;
	}

	public void setUserDbid(String userDbid) {
		this.userDbid = userDbid;
	}

	public int getUserIsOrg() {
		return userIsOrg;
	}

	public void setUserIsOrg(int userIsOrg) {
		this.userIsOrg = userIsOrg;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserUrlImg() {
		return userUrlImg;
	}

	public void setUserUrlImg(String userUrlImg) {
		this.userUrlImg = userUrlImg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTmpTotle() {
		return tmpTotle;
	}

	public void setTmpTotle(int tmpTotle) {
		this.tmpTotle = tmpTotle;
	}

	public int getIsBuyerEvaluate() {
		return isBuyerEvaluate;
	}

	public void setIsBuyerEvaluate(int isBuyerEvaluate) {
		this.isBuyerEvaluate = isBuyerEvaluate;
	}

	public int getIsSellerEvaluate() {
		return isSellerEvaluate;
	}

	public void setIsSellerEvaluate(int isSellerEvaluate) {
		this.isSellerEvaluate = isSellerEvaluate;
	}

	public int getCancelStatus() {
		return cancelStatus;
	}

	/**
	 * Stores the code as passed, with no check against the values listed on the field.
	 */
	public void setCancelStatus(int cancelStatus) {
		this.cancelStatus = cancelStatus;
	}
}
