/*
 * Parses one tweet JSON object into public string fields, a TwitterUser for the author and a list
 * of URL entities. The constructor stores the object and runs parseTweet at once, so fields are
 * filled only for keys that are present. A JSON error on one key is printed and leaves that field
 * null without stopping the others.
 */
package com.elvaria.android.sportsapp.twitter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tweet
{
	private static final String CREATED_AT = "created_at";
	private static final String TEXT = "text";
	private static final String IN_REPLY_TO_USER_ID_STR = "in_reply_to_user_id_str";
	private static final String IN_REPLY_TO_SCREEN_NAME = "in_reply_to_screen_name";
	private static final String ENTITIES = "entities";
	private static final String ID_STR = "id_str";
	private static final String USER = "user";
	private static final String RETWEETED = "retweeted_status";
	
	/**
	 * Kept so parseTweet can read it; null when the no-argument constructor was used.
	 */
	JSONObject json;
	public String tweetText;
	public String tweetId;
	public String tweetTime;
	public String inReplyToUserId;
	public String inReplyToUserScreenName;
	public String retweetedUser;
	public TwitterUser user;
	/**
	 * Null until an entities key is seen; then a new list, possibly empty.
	 */
	public List<TweetEntity> urlEntities;
	
	public Tweet(JSONObject jsonObj)
	{
		if(jsonObj == null)
		{
			throw new IllegalArgumentException();
		}
		json = jsonObj;
		parseTweet();
	}
	
	/**
	 * Leaves every field null; nothing is parsed.
	 */
	public Tweet()
	{
		
	}
	
	private void parseTweet()
	{
		// Walks the keys actually present rather than asking for each expected one, so absent keys
		// are simply skipped.
		Iterator<String> keys = json.keys();
		
		while(keys.hasNext())
		{
			String currentKey = keys.next();
			
			if(currentKey.contentEquals(TEXT))
			{
				try
				{
					tweetText = json.getString(TEXT);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals(CREATED_AT))
			{
				try
				{
					tweetTime = json.getString(CREATED_AT);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals(ID_STR))
			{
				try
				{
					tweetId = json.getString(ID_STR);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals(IN_REPLY_TO_USER_ID_STR))
			{
				try
				{
					inReplyToUserId = json.getString(IN_REPLY_TO_USER_ID_STR);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}			
			else if(currentKey.contentEquals(IN_REPLY_TO_SCREEN_NAME))
			{
				try
				{
					inReplyToUserScreenName = json.getString(IN_REPLY_TO_SCREEN_NAME);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}	
			else if(currentKey.contentEquals(USER))
			{
				try
				{
					JSONObject userJSONObject = json.getJSONObject(USER);
					user = new TwitterUser(userJSONObject);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals(RETWEETED))
			{
				try
				{
					// Only the retweeted post's author display name is kept, not the whole nested
					// tweet.
					retweetedUser = json.getJSONObject(RETWEETED).getJSONObject(USER).getString("name");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(currentKey.contentEquals(ENTITIES))
			{
				try
				{
					// Created before the lookups, so a missing urls array leaves an empty list
					// rather than null.
					urlEntities = new ArrayList<TweetEntity>();
					JSONObject entities = json.getJSONObject(ENTITIES);
					if(entities != null)
					{
						JSONArray urlsArray = entities.getJSONArray("urls");
						
						for(int i = 0; i < urlsArray.length(); i++)
						{
							JSONObject tmpObj = urlsArray.getJSONObject(i);
							if(tmpObj != null)
							{
								// Entities rejected by parseURLEntity come back null and are
								// dropped.
								TweetEntity tmpEntity = TweetEntity.parseURLEntity(tmpObj);
								if(tmpEntity != null)
								{
									urlEntities.add(tmpEntity);
								}
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Orders entities by ascending start index, e.g. starts 40 and 12 sort as 12 then 40.
	 */
	public class entitySorter implements Comparator<TweetEntity>
	{
		@Override
		public int compare(TweetEntity entity1, TweetEntity entity2) {
			Integer startIndex1 = new Integer(entity1.startIndex);
			Integer startIndex2 = new Integer(entity2.startIndex);
			return startIndex1.compareTo(startIndex2);
		}
		
	}
	
	public String getPermaLink()
	{
		// Built from the author's screen name and the string id, so user must have been parsed
		// first.
		return "https://twitter.com/" + user.screenName + "/status/" + tweetId;
	}
}
