package com.elvaria.android.featured.model;

import java.util.List;

/**
 * The featured feed: {"featured":[…]}, its tiles in display order.
 */
public class FeaturedList {

    private List<Featured> featured;

    public FeaturedList() {
    }

    public List<Featured> getFeatured() {
        return featured;
    }
}
