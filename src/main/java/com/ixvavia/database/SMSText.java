package com.ixvavia.database;

/**
 * Plain holder filled by DBHelper.getSMSTexts: a group's name and its SOS text.
 */
public class SMSText 
{
	private String GroupName;
	private String SmsText;

	public void setGroupName(String groupName) 
	{
		this.GroupName = groupName;
	}

	public String getSmsText() 
	{
		return SmsText;
	}
	public void setSmsText(String smsText) 
	{
		this.SmsText = smsText;
	}
}
