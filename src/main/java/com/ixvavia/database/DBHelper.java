/*
 * Stores emergency contacts grouped by a group id, one user profile, and per-group message text in
 * three SQLite tables, and reads them back for the rest of the app. Each public method fills the
 * shared mDatabase field through openDataBase, runs one query or write with bound "?" arguments,
 * then closes the cursor and database and calls SQLiteDatabase.releaseMemory. Exceptions are
 * caught inside the methods, so callers get a default instead: null, 0, false or an empty list.
 * SmsTable and TABLE_GROUP_DETAILS both carry a GROUP_ID text column, which is how contacts and
 * message text for one group are matched.
 */
package com.ixvavia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Each public method opens the writable database through openDataBase and closes it before
 * returning, so no connection is held between calls. mDatabase is replaced on every open.
 */
public class DBHelper extends SQLiteOpenHelper
{
	/**
	 * onCreate runs only when this file does not yet exist, and onUpgrade runs only when this
	 * version number is raised.
	 */
	private static final String DATABASE_NAME = "nirbhaya.db";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase mDatabase; 
	
	
	/**
	 * Only some queries use these fields; others spell out "SmsTable", "sms_number" and "GROUP_ID"
	 * literally, so renaming a field alone leaves those queries on the old name.
	 */
	private String TABLE_SMS="SmsTable";
	private String COLUMN_USER_ID="_id";
	private String COLUMN_SMS_NAME="sms_name"; 
	private String COLUMN_GROUP_NAME="group_name";
	private String COLUMN_SMS_NUMBER="sms_number";

	// constructor
	public DBHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	// method to open the database
	private void openDataBase() throws SQLException 
	{
		mDatabase = this.getWritableDatabase();
	}
	
	/**
	 * Called by the framework on the first getWritableDatabase call for a new file. In all three
	 * tables "key" is the autoincrement primary key, and "_id" is a plain text column that can
	 * repeat.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		System.out.println("Data Base Created");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SMS
				+ " (key INTEGER PRIMARY KEY AUTOINCREMENT,_id VARCHAR(15), "
				+ COLUMN_SMS_NAME + " VARCHAR(15), "
				+ COLUMN_GROUP_NAME + " VARCHAR(10)," 
				+ COLUMN_SMS_NUMBER + " VARCHAR(15), GROUP_ID VARCHAR(5))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "TABLE_USER_DETAILS"
				+ " (key INTEGER PRIMARY KEY AUTOINCREMENT,_id VARCHAR(15), firstname VARCHAR(15), lastname VARCHAR(35), "
				+ " mobile VARCHAR(15), alternate_mobile VARCHAR(15), "
				+ "  ADDRESS VARCHAR(35), EmergencyNumber VARCHAR(15) )");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "TABLE_GROUP_DETAILS"
				+ " (key INTEGER PRIMARY KEY AUTOINCREMENT,_id VARCHAR(15), MESSAGE_TEXT VARCHAR(35), GROUP_NAME VARCHAR(35), "
				+ "GROUP_ID VARCHAR(15))");

	}

	/**
	 * Drops four tables by name if they exist and creates nothing afterwards; none of these names
	 * are among the tables onCreate makes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS scream");
		db.execSQL("DROP TABLE IF EXISTS sms_details");
		db.execSQL("DROP TABLE IF EXISTS widget");
		db.execSQL("DROP TABLE IF EXISTS user_details");
	}

	
	/*
	 * 
	 * 
	 * Database Functions start from here
	 * 
	 * 
	 */
	
	// Delete Sms records
	public void DeleteSmsNumber(String UserId, String Name, String Number, String GroupId) 
	{
		// Every exception here, including a failed open, is swallowed without a log line, so
		// callers cannot tell whether a row was removed.
		try
		{
			openDataBase();
			
			String select = "Select * from " + TABLE_SMS              
			          + " where " + COLUMN_USER_ID+"=? and " 
					  + COLUMN_SMS_NAME+"=?"
					  +" and GROUP_ID=?"
					  +" and "+COLUMN_SMS_NUMBER+ "= ?";
			// The argument order is user id, name, group id, number, matching the order of the
			// placeholders in both the select and the delete clause below.
			String[] args = new String[] { String.valueOf(UserId), String.valueOf(Name), String.valueOf(GroupId), String.valueOf(Number) };
			
			Log.d("deleteing::",select);
			Cursor c=mDatabase.rawQuery(select,args);
	           
			int countDeleted=0;
			int count=c.getCount(); 
			c.close();
		        
			// The delete runs only when the lookup found at least one row matching all four
			// values; every such row is removed.
			if(count>0)
			{
				countDeleted=mDatabase.delete(TABLE_SMS, COLUMN_USER_ID+"=? and " 
				                            +COLUMN_SMS_NAME+"=? and "
				                            +"GROUP_ID"+"=? and "
				                            +COLUMN_SMS_NUMBER+"= ?", args);
				Log.d("DB","countDeleted= "+countDeleted);
		    }
			
		} 
		
		catch (Exception e) 
		{
		}
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}

	}
	
	// Check if particular Number is already saved
	public Boolean isNumberInSMS(String UserId, String Name, String Number, String GroupId) 
	{
		// Opened outside the try, so a failure to open reaches the caller and the finally block
		// does not run.
		openDataBase();
	    Boolean Flag=false;
	    
		try 
		{
			// checks for a duplicate entry of the same number in sms option
			String select1 = "Select * from " + TABLE_SMS
					+ " where "  
					+ COLUMN_SMS_NUMBER+ "= ?";
			
			Log.e("select", select1);
			
			try
			{
				Cursor c1 = mDatabase.rawQuery(select1, new String[] { String.valueOf(Number) });
				
				if(c1.getCount()!=0)
					Flag=true;
				
				c1.close();
				
			}
			
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			
		}
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}
		
		return Flag;
	}

	// Saving List
	public void AddSmsNumbers(String UserId, String Name, String Number, String GroupName, String GroupId)
	{
		try
		{
			openDataBase();
			Cursor c = mDatabase.rawQuery("Select * from " + TABLE_SMS, null);
			ContentValues values = new ContentValues();
			
			values.put(COLUMN_USER_ID, UserId);
			values.put(COLUMN_SMS_NAME, Name);
			values.put(COLUMN_SMS_NUMBER, Number);
			values.put(COLUMN_GROUP_NAME, GroupName);
			values.put("GROUP_ID", GroupId);
			
			// Both branches insert, so each call adds a new row even when identical values already
			// exist; calling twice with the same arguments gives two rows with different keys.
			if (c.getCount() < 1)	//add data
			{
				
				mDatabase.insert(TABLE_SMS, null, values);
			} 
			
			else
			{
				mDatabase.insert(TABLE_SMS, null, values);
			}
			
			c.close();
		} 
		
		catch (Exception e) 
		{
		    Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}

	}
	
	public void AddUserDetails(String Id, String Uname, String lastname, String mobile, String alternate_mobile, String EmergencyNumber)
	{
		try
		{
			openDataBase();
			Cursor c = mDatabase.rawQuery("Select * from " + "TABLE_USER_DETAILS", null);
			ContentValues values = new ContentValues();
			
			values.put("_id", Id);
			values.put("firstname", Uname);
			values.put("lastname", lastname);
			values.put("mobile", mobile);
			values.put("alternate_mobile", alternate_mobile);
			values.put("EmergencyNumber", EmergencyNumber);
			
			// Insert only when the table is empty, otherwise update rows whose _id equals Id. With
			// one row for "A" already stored, a call with Id "B" updates zero rows and stores
			// nothing. ADDRESS is never set here, so it stays null.
			if (c.getCount() < 1)	//add data
			{
				
				mDatabase.insert("TABLE_USER_DETAILS", null, values);
			} 
			
			else	//edit
			{
				mDatabase.update("TABLE_USER_DETAILS", values, " _id = ? ", new String[] { String.valueOf(Id) });
			}
			
			c.close();
		} 
		
		catch (Exception e) 
		{
		    Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}

	}
	
	// get data from sqlite
		public UserDetails getUserData(String Id)
		{
			UserDetails userDetail = null;
			
			try
			{
				openDataBase();
				String sql = "SELECT * FROM TABLE_USER_DETAILS WHERE _id = ?";
				Cursor c = mDatabase.rawQuery(sql, new String[] { String.valueOf(Id) });
				
				// The loop builds a new object per matching row, so when several rows share the id
				// the last one is returned; with no match the result stays null.
				if (c != null)
					if (c.moveToFirst()) 
						do 
						{
							userDetail = new UserDetails();
							
							userDetail.setUName( c.getString(c.getColumnIndex("firstname")));
							userDetail.setlName(c.getString(c.getColumnIndex("lastname")));
							userDetail.setMobile(c.getString(c.getColumnIndex("mobile")));
							userDetail.setAlternateNumber(c.getString(c.getColumnIndex("alternate_mobile")));
							userDetail.setEmergencyNumber((c.getString(c.getColumnIndex("EmergencyNumber"))));

						} while (c.moveToNext());
						
						//Closing cursor and database
							if (c != null)
								if (!c.isClosed())
								{
									c.close();
									mDatabase.close();
									SQLiteDatabase.releaseMemory();
								}
			} 
			
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			finally
			{
				mDatabase.close();
				SQLiteDatabase.releaseMemory();
			}
			
			return userDetail;
		}
		
		
	
		// get total count of saved user detail rows
		public int getUserDetailsCountRow()
		{
				int countrow=0;
				try
				{
					openDataBase();
					String sql1 = "SELECT * FROM TABLE_USER_DETAILS";
					// Every row is loaded only to read the cursor count; there is no finally, so
					// an exception after the open skips the close.
					Cursor c1 = mDatabase.rawQuery(sql1, null);
	
					countrow = c1.getCount();
					// closing cursor and database
						if (c1 != null && !c1.isClosed())
						{
							c1.close();
							mDatabase.close();
							SQLiteDatabase.releaseMemory();
						}
				} 
				
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return countrow;
				
		}
		
		public String getEmergencyNumber(String UserId)
		{
			String EmergencyNumber = null;
			try
			{
				openDataBase();
				
				// Only the first row with this _id is read; null comes back when none matches or
				// an exception is thrown.
				Cursor c = mDatabase.rawQuery("select * from " + "TABLE_USER_DETAILS" + " WHERE " + "_id" + " = ?",
						new String[] { String.valueOf(UserId) });
				
				if (c != null)
					if (c.moveToFirst())
						EmergencyNumber = c.getString(c.getColumnIndex("EmergencyNumber"));
				
				
				// closing cursor and database
					if (c != null)
						if (!c.isClosed()) 
						{
							c.close();
							mDatabase.close();
							SQLiteDatabase.releaseMemory();
						}
						
				
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return EmergencyNumber;
		}
		
		public String getGroupContactStatus(String GroupId)
		{
			String Check = null;
			try
			{
				openDataBase();
				
				// Returns the number of the first contact in the group, so a non-null result shows
				// the group holds at least one contact and null shows it holds none.
				Cursor c = mDatabase.rawQuery("select * from " + "SmsTable" + " WHERE " + "GROUP_ID" + " = ?",
						new String[] { String.valueOf(GroupId) });
				
				if (c != null)
					if (c.moveToFirst())
						Check = c.getString(c.getColumnIndex("sms_number"));
				
				
				// closing cursor and database
					if (c != null)
						if (!c.isClosed()) 
						{
							c.close();
							mDatabase.close();
							SQLiteDatabase.releaseMemory();
						}
						
				
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return Check;
		}

	
	public void AddGroupDetails(String Id, String msgText, String groupName, String groupId)
	{
		try
		{
			openDataBase();
			Cursor c2 = mDatabase.rawQuery("select * from " + "TABLE_GROUP_DETAILS" + " WHERE GROUP_ID = ?",
					new String[] { String.valueOf(groupId) });
			ContentValues values = new ContentValues();
			
			values.put("_id", Id);
			values.put("MESSAGE_TEXT", msgText);
			values.put("GROUP_NAME", groupName);
			values.put("GROUP_ID", groupId);
			
			// Updates only when exactly one row has this group id; with zero rows it inserts, and
			// with two or more rows it inserts yet another.
			if (c2.getCount() == 1)
					mDatabase.update("TABLE_GROUP_DETAILS", values, " GROUP_ID = ? ",
							new String[] { String.valueOf(groupId) });
								
			else
				mDatabase.insert("TABLE_GROUP_DETAILS", null, values);
			
			c2.close();
		} 
		
		catch (Exception e) 
		{
		    Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}

	}

	
	// get data from sqlite
	public ArrayList<SendSmsMobile> getPhoneNumbers(String GroupId)
	{
		ArrayList<SendSmsMobile> objectList = new ArrayList<SendSmsMobile>();
		SendSmsMobile object;
		
		try
		{
			openDataBase();
			// Ordering by the autoincrement key returns contacts in the order they were added; no
			// match gives an empty list.
			String sql = "SELECT * FROM " + TABLE_SMS + " WHERE " + "GROUP_ID" + " = ? " + "ORDER BY " + "key" + " ASC ";
			Cursor c = mDatabase.rawQuery(sql, new String[] { String.valueOf(GroupId) });
			
			if (c != null)
				if (c.moveToFirst()) 
					do 
					{
						object = new SendSmsMobile();
						object.setUName(c.getString(c.getColumnIndex("sms_name")));
						object.setPhone(c.getString(c.getColumnIndex("sms_number")));

						objectList.add(object);

					} while (c.moveToNext());

				//Closing cursor and database
					if (c != null)
						if (!c.isClosed()) 
						{
							c.close();
							mDatabase.close();
							SQLiteDatabase.releaseMemory();
						}
			
		} 
		
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}
		
		return objectList;
	}

	
	//get data from sqlite
	public ArrayList<SMSText> getSMSTexts(String groupId)
	{
		ArrayList<SMSText> objectList = new ArrayList<SMSText>();
		SMSText object;
		
		try
		{
			openDataBase();
			String sql = "SELECT * FROM TABLE_GROUP_DETAILS WHERE GROUP_ID = ? ";
			
			// One object is created before the query, so the list holds at most one entry, taken
			// from the first matching row, or is empty.
			object = new SMSText();
			
			Cursor c = mDatabase.rawQuery(sql, new String[] { String.valueOf(groupId) });
			
			if (c != null)
				if (c.moveToFirst()) 
				{
					object.setGroupName( c.getString(c.getColumnIndex("GROUP_NAME")));
					object.setSmsText( c.getString(c.getColumnIndex("MESSAGE_TEXT")));
					objectList.add(object);

				} 
					//Closing cursor and database
					if (c != null)
						if (!c.isClosed()) 
						{
							c.close();
							mDatabase.close();
							SQLiteDatabase.releaseMemory();
						}
			
		} 
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		finally
		{
			mDatabase.close();
			SQLiteDatabase.releaseMemory();
		}
		
		
		return objectList;
	}

	
	// get total count of mobile number in particular group	
	public int getMobileNumberCount(String GroupId)
	{
			int countrow=0;
			try
			{
				openDataBase();
				// Counts every row in the group, including repeated numbers that AddSmsNumbers may
				// have stored.
				String sql = "SELECT * FROM SmsTable WHERE GROUP_ID = ?";
				Cursor c1 = mDatabase.rawQuery(sql, new String[] { String.valueOf(GroupId) });

				countrow = c1.getCount();
				// closing cursor and database
					if (c1 != null && !c1.isClosed())
					{
						c1.close();
						mDatabase.close();
						SQLiteDatabase.releaseMemory();
					}
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			finally
			{
				mDatabase.close();
				SQLiteDatabase.releaseMemory();
			}
			
			return countrow;
			
	}

	
	// get message Text of particular group id	
	public String getMessageText(String GroupId)
	{
		String MessageText = null;
		try
		{
			openDataBase();
			
			// Only the first matching row's MESSAGE_TEXT is read; there is no finally, so an
			// exception after the open leaves the database open.
			Cursor c = mDatabase.rawQuery("select * from " + "TABLE_GROUP_DETAILS" + " WHERE " + "GROUP_ID" + " = ?",
					new String[] { String.valueOf(GroupId) });
			
			if (c != null)
				if (c.moveToFirst())
					MessageText = c.getString(c.getColumnIndex("MESSAGE_TEXT"));
			
			
			// closing cursor and database
				if (c != null)
					if (!c.isClosed()) 
					{
						c.close();
						mDatabase.close();
						SQLiteDatabase.releaseMemory();
					}
					
			
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
		
		return MessageText;
	}
	
	/*
	 * 
	 * 
	 * 
	 * 
	 * Database Functions ends here
	 * 
	 * 
	 * 
	 * 
	 */
	
}
