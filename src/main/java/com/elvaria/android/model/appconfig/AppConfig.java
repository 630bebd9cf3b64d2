package com.elvaria.android.model.appconfig;

import java.util.List;
import java.util.Map;

/**
 * The app config feed: free-form metadata, the list of feeds and the tab sections per sport
 * (keyed by sport code; the "none" group holds the all-sports and home page sections).
 * Metadata values keep their JSON types as Gson reads them untyped: strings, Double for every
 * number, Boolean, maps and lists.
 */
public class AppConfig {

    private Map<String, Object> metadata;
    private List<Feed> feeds;
    private Map<String, List<Section>> sections;

    public AppConfig() {
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public Map<String, List<Section>> getSections() {
        return sections;
    }
}
