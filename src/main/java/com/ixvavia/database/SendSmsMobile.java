package com.ixvavia.database;

/**
 * Plain holder filled by DBHelper.getPhoneNumbers: one contact of a group.
 */
public class SendSmsMobile 
{
	private String UName;
	private String Phone;

	public String getUName() 
	{
		return UName;
	}
	public void setUName(String uName) 
	{
		this.UName = uName;
	}

	public String getPhone() 
	{
		return Phone;
	}
	public void setPhone(String phone) 
	{
		this.Phone = phone;
	}
}
