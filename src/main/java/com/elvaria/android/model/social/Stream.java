package com.elvaria.android.model.social;

import java.util.List;

/** The social feed. Read it with a Gson that has the SocialPostDeserializer registered. */
public class Stream {

    private List<BaseSocialPost> content;

    public Stream() {
    }

    public List<BaseSocialPost> getContent() {
        return content;
    }

    public void setContent(List<BaseSocialPost> content) {
        this.content = content;
    }
}
