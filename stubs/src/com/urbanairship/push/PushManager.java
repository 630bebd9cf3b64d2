// Stand-in for Urban Airship (com.urbanairship.push.PushManager): keeps the user's notification
// switch and push tags in memory, and prints the whole tag set each time it changes.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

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
        Set<String> old = getTags();
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        if (!mTags.equals(old)) {
            System.out.println("Push tags: " + new TreeSet<String>(mTags));
        }
    }
}
