/*
 * Parses a user JSON object into four public strings (name, id, profile image URL and screen name)
 * as soon as it is constructed. Other keys are ignored, and a failed read leaves that field null.
 */
package com.elvaria.android.sportsapp.twitter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterUser
{
	/**
	 * Raw user object, kept after parsing.
	 */
	public JSONObject json;
	
	public String userProfileImage;
	public String userId;
	public String userName;
	public String screenName;
	
	public TwitterUser(JSONObject userObj)
	{
		if(userObj == null)
		{
			throw new IllegalArgumentException();
		}
		json = userObj;	
		parseUser();
	}
	
	private void parseUser()
	{
		Iterator<String> keys = null;
		
		if(json != null)
		{
			keys = json.keys();
		}
		else
		{
			return;
		}
		
		// Keys are matched exactly and case-sensitively, so a key such as "Name" is skipped.
		while(keys.hasNext())
		{
			String currentKey = keys.next();
			
			if(currentKey.contentEquals("name"))
			{
				try
				{
					userName = json.getString("name");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals("id_str"))
			{
				try
				{
					userId = json.getString("id_str");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals("profile_image_url"))
			{
				try
				{
					// Stored as given, with no check that it is a usable URL.
					userProfileImage = json.getString("profile_image_url");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals("screen_name"))
			{
				try
				{
					screenName = json.getString("screen_name");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
