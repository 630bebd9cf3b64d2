/*
 * Wraps the news feed's article list; nothing here sets it, so it may be null.
 */
package com.elvaria.android.model.news;

import java.util.List;

/** The news feed. */
public class NewsList {

    private List<Article> articles;

    public NewsList() {
    }

    public List<Article> getArticles() {
        return articles;
    }
}
