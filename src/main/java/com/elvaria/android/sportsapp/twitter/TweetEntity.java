/*
 * Builds one URL entity from an item of a tweet's entities.urls array, holding the link and its
 * character range in the tweet text.
 */
package com.elvaria.android.sportsapp.twitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TweetEntity
{
	public String url;
	public int startIndex;
	public int endIndex;
	
	private TweetEntity()
	{
		
	}
	
	/**
	 * Returns null for a null object, for an indices array whose length isn't 2, or for a url that
	 * is absent or the text "null"; without indices both positions stay 0.
	 */
	public static TweetEntity parseURLEntity(JSONObject obj)
	{
		TweetEntity tmpEntity = null;
		
		if(obj == null)
		{
			return null;
		}
		else
		{
			tmpEntity = new TweetEntity();
		}
		
		if(obj.has("url"))
		{
			try
			{
				tmpEntity.url = obj.getString("url");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if(obj.has("indices"))
		{
			try
			{
				JSONArray indicesArray = obj.getJSONArray("indices");
				
				if(indicesArray != null)
				{
					if(indicesArray.length() != 2)
					{
						return null; // should be 2 elements in the array
					}
					tmpEntity.startIndex = indicesArray.getInt(0);
					tmpEntity.endIndex = indicesArray.getInt(1);
					// Reversed pairs are swapped, so [25, 3] becomes start 3, end 25.
					if(tmpEntity.startIndex > tmpEntity.endIndex)
					{
						int tmpInt = tmpEntity.startIndex;
						tmpEntity.startIndex = tmpEntity.endIndex;
						tmpEntity.endIndex = tmpInt;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		if(tmpEntity.url == null || "null".equals(tmpEntity.url))
		{
			tmpEntity = null;
		}
		
		return tmpEntity;
	}
}
