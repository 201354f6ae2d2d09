/*
 * Plain data holder for one contact's name and number as strings; each field stays null until its
 * setter is called.
 */
package com.ixvavia.classes;

public class ContactDetails 
{
	private String contactName;
	private String contactNum;
	
	public String getContactName() {
		return contactName;
	}
	public String getContactNum() {
		return contactNum;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
}
