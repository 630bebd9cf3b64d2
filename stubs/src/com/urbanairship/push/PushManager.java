// Stand-in for Urban Airship (com.urbanairship.push.PushManager): keeps the user's notification
// switch and push tags in memory.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private final Set<String> mTags = new HashSet<String>();
    private boolean mUserNotificationsEnabled;

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    /** A copy: changing it changes nothing until it is passed to {@link #setTags}. */
    public synchronized Set<String> getTags() {
        return new HashSet<String>(mTags);
    }

    public synchronized void setTags(Set<String> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
    }
}
