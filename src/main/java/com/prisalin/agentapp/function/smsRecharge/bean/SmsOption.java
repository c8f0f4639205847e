/*
 * Holds one SMS recharge package as strings, the way SmsRechargeModel parses them: the message
 * count, the price per message and an optional bonus count, plus a checked flag.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

/**
 * 类描述：充值短信的选项model
 */
public class SmsOption
{
	/**
	 * This is the price per message. setOptionDetail, getOptionDetail and the singleMoney
	 * accessors all read and write this one field.
	 */
	private String singleMoney;
	private String optionSum;
	/**
	 * The parser sets this to false. The adapter tracks selection by position and does not read
	 * it.
	 */
	private boolean isChecked;
	private String giveCount;
	

	public void setOptionDetail(String optionDetail)
	{
		this.singleMoney = optionDetail;
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean checked)
	{
		isChecked = checked;
	}

	public String getOptionDetail()
	{
		return singleMoney;
	}

	public String getOptionSum()
	{
		return optionSum;
	}

	public void setOptionSum(String optionSum)
	{
		this.optionSum = optionSum;
	}

	public String getSingleMoney() {
		return singleMoney;
	}

	public void setSingleMoney(String singleMoney) {
		this.singleMoney = singleMoney;
	}

	public String getGiveCount() {
		return giveCount;
	}

	public void setGiveCount(String giveCount) {
		this.giveCount = giveCount;
	}
}
