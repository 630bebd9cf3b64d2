package com.elvaria.android.model.schedule;

import com.elvaria.android.model.media.AssetLink;
import com.elvaria.android.model.media.Media;

import java.util.List;
import java.util.Map;

/**
 * An event of the schedule feeds and the root of the event detail feed. eventType is
 * "HeadToHeadEvent" (two schools), "PolyCompetitorEvent" (many, as a meet) or a media-only event
 * such as "EpisodeMediaEvent". eventDate is yyyy-MM-dd'T'HH:mm:ss, UTC. stats holds, per school
 * code, a "player" map (grouping key to a list of per-player stat maps) and a "team" stat map.
 */
public class Event {

    public static final String TYPE_HEAD_TO_HEAD = "HeadToHeadEvent";
    public static final String TYPE_POLY_COMPETITOR = "PolyCompetitorEvent";
    public static final String TYPE_EPISODE_MEDIA = "EpisodeMediaEvent";

    private String id;
    private String eventType;
    private String sportCode;
    private String eventDate;
    private String name;
    /** Where the event takes place; shown by the event library's VenueEventView. */
    private String venue;
    /** Null when the feed sends no status or one this app does not know. */
    private EventStatus eventStatus;
    private List<Participant> participants;
    private List<Media> assets;
    private List<AssetLink> externalLinks;
    private List<Play> plays;
    private Map<String, Object> stats;
    private Details details;

    public Event() {
    }

    public String getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public String getSportCode() {
        return sportCode;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getName() {
        return name;
    }

    public String getVenue() {
        return venue;
    }

    public EventStatus getEventStatus() {
        return eventStatus;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public List<Media> getAssets() {
        return assets;
    }

    public List<AssetLink> getExternalLinks() {
        return externalLinks;
    }

    public List<Play> getPlays() {
        return plays;
    }

    public Map<String, Object> getStats() {
        return stats;
    }

    public Details getDetails() {
        return details;
    }

    /** Two schools against each other; the same test other code makes on the raw type. */
    public boolean isHeadToHead() {
        return TYPE_HEAD_TO_HEAD.equals(eventType);
    }

    /**
     * A field of competitors (a meet or a race). Episode media events are opened as
     * poly-competitor events everywhere, so they count as such too.
     */
    public boolean isPolyCompetitor() {
        return TYPE_POLY_COMPETITOR.equalsIgnoreCase(eventType)
                || TYPE_EPISODE_MEDIA.equalsIgnoreCase(eventType);
    }

    /** Sport-specific live details. */
    public static class Details {

        /** Occupied bases, for example "1st,3rd"; baseball and softball only. */
        private String baseRunners;

        public Details() {
        }

        public String getBaseRunners() {
            return baseRunners;
        }
    }
}
