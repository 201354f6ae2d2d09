/*
 * Holds one user's profile as five strings; DBHelper.getUserData fills it from the firstname,
 * lastname, mobile, alternate_mobile and EmergencyNumber columns and returns it.
 */
package com.ixvavia.database;

public class UserDetails 
{
	private String fName;
	private String Mobile;
	private String EmergencyNumber;
	private String lName;
	private String AlternateNumber;
	/**
	 * The UName accessors read and write fName, the first name, not a separate user name.
	 */
	public String getUName() 
	{
		return this.fName;
	}
	public void setUName(String uName) 
	{
		this.fName = uName;
	}
	
	public String getMobile() 
	{
		return Mobile;
	}
	public void setMobile(String mobile) 
	{
		this.Mobile = mobile;
	}
	
	public String getEmergencyNumber() 
	{
		return EmergencyNumber;
	}
	public void setEmergencyNumber(String emergencyNumber) 
	{
		this.EmergencyNumber = emergencyNumber;
	}
	
	public String getlName() 
	{
		return lName;
	}
	public void setlName(String lName) 
	{
		this.lName = lName;
	}
	
	public String getAlternateNumber() {
		return AlternateNumber;
	}
	public void setAlternateNumber(String alternateNumber) {
		this.AlternateNumber = alternateNumber;
	}
	/**
	 * Lists all five fields for logging; unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "UserDetails [fName=" + fName + ", lName=" + lName
				+ ", Mobile=" + Mobile + ", EmergencyNumber=" + EmergencyNumber
				+ ", AlternateNumber=" + AlternateNumber + "]";
	}
	
}
