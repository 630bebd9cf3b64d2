package com.elvaria.android.model.group;

import java.util.List;

/** The roster feed: one group (for example "players" or "coaches") and its members. */
public class Group {

    private String uid;
    private String groupType;
    private List<Person> members;

    public Group() {
    }

    public String getUid() {
        return uid;
    }

    public String getGroupType() {
        return groupType;
    }

    /** True when the member list is non-null and non-empty. */
    public boolean hasMembers() {
        return members != null && !members.isEmpty();
    }

    public List<Person> getMembers() {
        return members;
    }

    public void setMembers(List<Person> members) {
        this.members = members;
    }
}
