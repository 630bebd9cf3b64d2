package com.elvaria.android.model.social;

import com.google.gson.annotations.SerializedName;

/**
 * A tweet, in the snake_case keys of the Twitter status JSON. created_at has the Twitter form
 * "EEE MMM dd HH:mm:ss ZZZZZ yyyy".
 */
public class Social {

    @SerializedName("id_str")
    private String idStr;
    @SerializedName("created_at")
    private String createdAt;
    private String text;
    private Boolean retweeted;
    private User user;
    /** The original tweet when this one is a retweet. */
    @SerializedName("retweeted_status")
    private Retweeted retweetedStatus;

    public Social() {
    }

    public String getIdStr() {
        return idStr;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getText() {
        return text;
    }

    public Boolean getRetweeted() {
        return retweeted;
    }

    public User getUser() {
        return user;
    }

    /** Name of the user whose tweet this one retweets; null when it is no retweet. */
    public String getRetweetedUser() {
        if (retweetedStatus != null && retweetedStatus.user != null) {
            return retweetedStatus.user.getName();
        }
        return null;
    }

    /** The author of a tweet. */
    public static class User {

        private String name;
        @SerializedName("screen_name")
        private String screenName;
        @SerializedName("profile_image_url")
        private String profileImageUrl;

        public User() {
        }

        public String getName() {
            return name;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }
    }

    static class Retweeted {
        private User user;
    }
}
