/*
 * Fluent builder that makes sample Article, Media and Social objects filled with fixed placeholder
 * values. A create call sets the item being built, the with methods change it depending on its
 * runtime type, and a build call returns it as the requested type. Build calls make a default item
 * if none exists, and throw if the existing item has another type.
 */
package com.elvaria.android.sportsapp.util;

import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.social.Social;

public class SampleBuilder {
    /**
     * Holds only one item at a time, and each create call replaces it. Build calls return this
     * same object without copying or resetting it, so later with calls keep changing it.
     */
    private Object itemToBuild;

    public SampleBuilder() { }

    /**
     * Fixed placeholder values, with creation and edit dates set equal.
     */
    public SampleBuilder createArticle() {
        Article article = new Article();
        article.setHeadline("Headline");
        article.setLastEditDate("2013-06-27T15:16:29.000Z");
        article.setCreationDate("2013-06-27T15:16:29.000Z");
        article.setThumbnail("http://images.example/uploads/sample-article.jpeg");
        article.setShareLink("http://www.google.com/news");
        itemToBuild = article;
        return this;
    }

    public SampleBuilder createMedia() {
        Media media = new Media();
        media.setType("video");
        media.setThumbnail("http://images.example/gi/sample-media.jpg");
        media.setDate("2013-06-18T17:44:41Z");
        media.setSource("ooyala");
        itemToBuild = media;
        return this;
    }

    /**
     * The tweet gets no fields set, and withDate and withThumbnail leave a Social untouched.
     */
    public SampleBuilder createTweet() {
        Social tweet = new Social();
        itemToBuild = tweet;
        return this;
    }

    /**
     * Has no effect when no item exists yet or when the item is a Social. For an Article, it
     * overwrites both the creation and edit dates.
     */
    public SampleBuilder withDate(String date) {
        if (itemToBuild instanceof Article) {
            ((Article)itemToBuild).setLastEditDate(date);
            ((Article)itemToBuild).setCreationDate(date);
        } else if (itemToBuild instanceof Media){
            ((Media)itemToBuild).setDate(date);
        }
        return this;
    }

    /**
     * Unlike withDate and withHeadline, this creates an Article first if no item exists, so new
     * SampleBuilder().withThumbnail(u).buildNews() returns an Article with thumbnail u.
     */
    public SampleBuilder withThumbnail(String thumbnailUrl) {
        if (itemToBuild == null) {
            createArticle();
        }

        if (itemToBuild instanceof Article) {
            Article n = ((Article)itemToBuild);
            n.setThumbnail(thumbnailUrl);
        } else if (itemToBuild instanceof Media) {
            Media m = ((Media)itemToBuild);
            m.setThumbnail(thumbnailUrl);
        }
        return this;
    }

    /**
     * For Media, the headline is stored as the title.
     */
    public SampleBuilder withHeadline(String headline) {
        if (itemToBuild instanceof Article) {
            ((Article)itemToBuild).setHeadline(headline);
        }

        if (itemToBuild instanceof Media) {
            ((Media) itemToBuild).setTitle(headline);
        }

        return this;
    }

    /**
     * Works on its own, since an empty builder creates a default Article. After createMedia(),
     * however, this throws a ClassCastException naming Media.
     */
    public Article buildNews() {
        if (itemToBuild == null) {
            createArticle();
        }

        if (itemToBuild instanceof Article) {
            return (Article)itemToBuild;
        } else
            throw new ClassCastException("Whoops! Cannot build a Article from a " + itemToBuild.getClass().getSimpleName());
    }

    /**
     * Creates a default Media only when empty. A builder already holding an Article or Social
     * throws instead.
     */
    public Media buildMedia() {
        if (itemToBuild == null) {
            createMedia();
        }

        if (itemToBuild instanceof Media) {
            return (Media)itemToBuild;
        } else
            throw new ClassCastException("Whoops! Cannot build Media from a " + itemToBuild.getClass().getSimpleName());
    }

    /**
     * Creates an empty Social only when the builder is empty. Any other existing item makes this
     * throw.
     */
    public Social buildTweet() {
        if (itemToBuild == null) {
            createTweet();
        }

        if (itemToBuild instanceof Social) {
            return (Social)itemToBuild;
        } else
            throw new ClassCastException("Whoops! Cannot build a Tweet from a " + itemToBuild.getClass().getSimpleName());
    }
}
