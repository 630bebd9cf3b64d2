package com.elvaria.android.networking.config;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks feeds and sections up in the app config and fills the ${key} templates of their urls.
 * A key is looked up, first match wins, in the pairs passed with the call, then in the current
 * state (sportCode of the current sport, schoolCode of the current school), then in the persistent
 * properties. A key found nowhere is filled with "".
 */
public class AppConfigManager {

    public static final String KEY_SPORT_CODE = "sportCode";
    public static final String KEY_SCHOOL_CODE = "schoolCode";
    /** Used when a feed gives no max age: five minutes. */
    public static final long DEFAULT_FEED_TTL_MS = 5 * 60 * 1000L;
    /** The sections group of the all-sports selection (and of the home page). */
    public static final String SECTIONS_NO_SPORT = "none";
    /** The sections group of a sport that has no group of its own. */
    public static final String SECTIONS_DEFAULT = "default";

    private static final Pattern TEMPLATE_KEY = Pattern.compile("\\$\\{([^}]*)\\}");

    /** The loaded config; null until the first sync stored one. Same object as SLAppState.getAppConfig(). */
    public AppConfig appConfig;

    private final SLAppState mAppState;
    private final Map<String, String> mPersistentProperties = new HashMap<String, String>();

    public AppConfigManager(SLAppState appState) {
        mAppState = appState;
    }

    public void setPersistentProperty(String key, String value) {
        mPersistentProperties.put(key, value);
    }

    /**
     * Fills the ${key} placeholders of url. keyValues are flat pairs {k1, v1, k2, v2, ...} and win
     * over the state and the persistent properties. A null url gives null.
     */
    public String getPopulatedFeedUrl(String url, String... keyValues) {
        if (url == null) {
            return null;
        }
        Map<String, String> callValues = new HashMap<String, String>();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                callValues.put(keyValues[i], keyValues[i + 1]);
            }
        }
        Matcher m = TEMPLATE_KEY.matcher(url);
        StringBuffer populated = new StringBuffer();
        while (m.find()) {
            String value = lookUp(m.group(1), callValues);
            m.appendReplacement(populated, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(populated);
        return populated.toString();
    }

    /** The feed's url filled like {@link #getPopulatedFeedUrl(String, String...)}; null for a null feed. */
    public String getPopulatedFeedUrl(Feed feed, String... keyValues) {
        return feed == null ? null : getPopulatedFeedUrl(feed.getUrl(), keyValues);
    }

    private String lookUp(String key, Map<String, String> callValues) {
        if (callValues.containsKey(key)) {
            return callValues.get(key);
        }
        if (mAppState != null) {
            if (KEY_SPORT_CODE.equals(key)) {
                Sport sport = mAppState.getCurrentSport();
                if (sport != null && sport.getSportCode() != null) {
                    return sport.getSportCode();
                }
            } else if (KEY_SCHOOL_CODE.equals(key)) {
                School school = mAppState.getCurrentSchool();
                if (school != null && school.getSchoolCode() != null) {
                    return school.getSchoolCode();
                }
            }
        }
        return mPersistentProperties.get(key);
    }

    public String getPersistentProperty(String key) {
        return mPersistentProperties.get(key);
    }

    /** The first feed of the given type (ignoring case), or null. */
    public Feed getFeedByType(String type) {
        if (appConfig != null && appConfig.getFeeds() != null && type != null) {
            for (Feed f : appConfig.getFeeds()) {
                if (f != null && type.equalsIgnoreCase(f.getType())) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first feed serving the given section id (ignoring case), or null. */
    public Feed getFeedBySectionId(String sectionId) {
        if (appConfig != null && appConfig.getFeeds() != null && sectionId != null) {
            for (Feed f : appConfig.getFeeds()) {
                if (f != null && sectionId.equalsIgnoreCase(f.getSectionId())) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The populated url of the section's feed, the same url SLFeedLoader requests; null without a feed. */
    public String getFeedUrlBySectionId(String sectionId, String... keyValues) {
        return getPopulatedFeedUrl(getFeedBySectionId(sectionId), keyValues);
    }

    /**
     * The sections (tabs) of a sport: the config's group named by the sport code, else the
     * "default" group. No sport or the all-sports entry (empty code) gives the "none" group.
     */
    public List<Section> getSectionsForSport(Sport sport) {
        if (appConfig == null || appConfig.getSections() == null) {
            return null;
        }
        Map<String, List<Section>> sections = appConfig.getSections();
        if (sport == null || sport.getSportCode() == null || sport.getSportCode().length() == 0) {
            return sections.get(SECTIONS_NO_SPORT);
        }
        List<Section> forSport = sections.get(sport.getSportCode());
        return forSport != null ? forSport : sections.get(SECTIONS_DEFAULT);
    }

    /** How long a response of the feed stays fresh, in milliseconds: its max age, else the default. */
    public long getFeedTimeToLive(Feed feed) {
        if (feed != null && feed.getMaxAge() > 0) {
            return feed.getMaxAge() * 1000L;
        }
        return DEFAULT_FEED_TTL_MS;
    }
}
