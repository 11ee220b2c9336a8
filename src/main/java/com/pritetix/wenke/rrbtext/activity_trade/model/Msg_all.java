/*
 * Holds one posted help-or-share message as a plain mutable bean: its text, poster, timing,
 * location, reward amounts and status, plus an optional attached order, comment and user object.
 * There is no behaviour beyond getters and setters. Only setDbid, setTitle and setCreateBy trim
 * their input; every other setter stores the value exactly as passed. Boxed fields (Short, Long)
 * start as null when unset, while primitive ones (double, long, int) start at zero.
 */
package com.pritetix.wenke.rrbtext.activity_trade.model;

import com.pritetix.wenke.rrbtext.entity.Comment;
import com.pritetix.wenke.rrbtext.entity.User;

public class Msg_all {

	private String dbid;// 用于表明这条消息ID .非主键
	private String title; //  消息内容
	/**
	 * A boxed Short, so a missing value stays null, and any caller that unboxes it to a primitive
	 * must check for null first.
	 */
	private Short helporshare;//消息类型：求助，分享
	private String createBy;// 发布消息的人
	private Long createDate; // 发布时间
	private Short isDelete;// 是否删除（1--删除）
	private String twoDbid;// 该条消息所属二类兴趣的ID
	private String type;  //消息内容的类别
	private double tmpTotal;// 积分
	private String detailedAddress; // 详细地址
	/**
	 * A primitive long, so an unset distance reads as 0 rather than null.
	 */
	private long range; // 范围--离自己的距离
	private String detaile;// 简要介绍
	private String province;// 所属省
	private String city;// 所属 市
	private String defaultType;// 默认兴趣namr
	/**
	 * Starts at 0, which is none of the listed states, until setMsgStatus is called.
	 */
	private int msgStatus;//状态 1.新发布 2 过期 3 完成 4 删除
	private String county;//所属地区
	private Short push;// 是否推送
	private Short isAgency;// 是否代办（没货币）
	private double rmbMoney;// 悬赏金额（人民币）
	private  double rrbMoney; // 悬赏金额（人人币）
	private  Short isReward;// 是否有悬赏金额
	private Long validTime; // 截至时间
	private String contentimage;// 图片IMAGE
	/**
	 * The same order code can also appear as OrderMsg.dealCode when orderMsg is filled. The two
	 * fields are set independently, and nothing here keeps them equal.
	 */
	private String dealCode; // 消息所属订单的DBID 可能为空(待处理状态时为空)
	private OrderMsg orderMsg;



	/**
	 * The explicit null initialisers match Java's default for object fields, so both stay empty
	 * until their setters run.
	 */
	private Comment comment=null;//评论的对象
	private User user=null;// 服务器返回的用戶信息



	public String getDetaile() {
		return detaile;
	}

	public void setDetaile(String detaile) {
		this.detaile = detaile;
	}

	public long getRange() {
		return range;
	}

	public void setRange(long range) {
		this.range = range;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public double getTmpTotal() {
		return tmpTotal;
	}

	public void setTmpTotal(double tmpTotal) {
		this.tmpTotal = tmpTotal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTwoDbid() {
		return twoDbid;
	}

	public void setTwoDbid(String twoDbid) {
		this.twoDbid = twoDbid;
	}

	public String getDbid() {
		return dbid;
	}

	public void setDbid(String dbid) {
		// Trims surrounding whitespace, so " 12 " is stored as "12". A null argument is kept as
		// null instead of failing on trim.
		this.dbid = dbid == null ? null : dbid.trim();
	}


	public String getTitle() {
		return title;
	}

	/**
	 * The parameter is named content but it fills title, trimmed the same way as dbid.
	 */
	public void setTitle(String content) {
		this.title = content == null ? null : content.trim();
	}



	public Short getPush() {
		return push;
	}

	public void setPush(Short push) {
		this.push = push;
	}

	public Short getIsAgency() {
		return isAgency;
	}

	public void setIsAgency(Short isAgency) {
		this.isAgency = isAgency;
	}

	public  Long getValidTime() {
		return validTime;
	}

	public void setValidTime(Long validTime) {
		this.validTime = validTime;
	}

	public Short getIsReward() {
		return isReward;
	}

	public void setIsReward(Short isReward) {
		this.isReward = isReward;
	}

	public double getRrbMoney() {
		return rrbMoney;
	}

	public void setRrbMoney(double rrbMoney) {
		this.rrbMoney = rrbMoney;
	}

	public double getRmbMoney() {
		return rmbMoney;
	}

	public void setRmbMoney(double rmbMoney) {
		this.rmbMoney = rmbMoney;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}





	public Short getHelporshare() {
		return helporshare;
	}

	public void setHelporshare(Short helporshare) {
		this.helporshare = helporshare;
	}

	public String getCreateBy() {
		return createBy;
	}

	/**
	 * The organName argument becomes createBy after trimming, and null stays null.
	 */
	public void setCreateBy(String organName) {
		this.createBy = organName == null ? null : organName.trim();
	}

	public Long getCreateDate() {
		return createDate;
	}

	/**
	 * Keeps the boxed value passed in, so null is allowed and no conversion happens.
	 */
	public void setCreateDate(Long creatorTime) {
		this.createDate = creatorTime;
	}


	public Short getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Short isDelete) {
		this.isDelete = isDelete;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Comment getComment() {
		return comment;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDefaultType() {
		return defaultType;
	}

	public void setDefaultType(String defaultType) {
		this.defaultType = defaultType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}



	public String getContentimage() {
		return contentimage;
	}

	public void setContentimage(String contentimage) {
		this.contentimage = contentimage;
	}

	public String getDealCode() {
		return dealCode;
	}

	public void setDealCode(String dealCode) {
		this.dealCode = dealCode;
	}

	public OrderMsg getOrderMsg() {
		return orderMsg;
	}

	public void setOrderMsg(OrderMsg orderMsg) {
		this.orderMsg = orderMsg;
	}



}
