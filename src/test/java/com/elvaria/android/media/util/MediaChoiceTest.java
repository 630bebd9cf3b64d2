/*
 * Checks how media assets are told apart by source, how preferred and primary live assets are
 * picked from a list, and which player the event click handler opens. Assets are parsed with Gson
 * from single-quoted JSON. There are two filters: the Ooyala one passes Ooyala and live-stream
 * media, and the live-stream one passes only live streams. Both filters feed the MediaUtils and
 * AssetUtils selectors.
 */
package com.elvaria.android.media.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elvaria.android.media.livestream.LiveStreamPlayerActivity;
import com.elvaria.android.media.util.filter.LiveStreamVideoActivityFilter;
import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.media.util.filter.OoyalaVideoActivityFilter;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.util.SportsAppEventClickHandler;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaChoiceTest {

    /**
     * The same url goes into the stream asset and the expected intent data, so the two can be
     * compared directly.
     */
    private static final String STREAM_URL = "http://localhost:18080/plsports/live/show.m3u8";
    /**
     * Both live fixtures are broadcasting live videos that differ only in source. The stream
     * fixture also carries its url.
     */
    private static final String OOYALA_LIVE = "{'uid':'v-live','type':'video','mediaType':'LIVE_VIDEO','source':'ooyala','mediaState':'BROADCASTING'}";
    private static final String STREAM_LIVE = "{'uid':'s-live','type':'video','mediaType':'LIVE_VIDEO','source':'livestream','mediaState':'BROADCASTING','url':'" + STREAM_URL + "'}";

    private final MediaFilter ooyalaFilter = new OoyalaVideoActivityFilter();
    private final MediaFilter streamFilter = new LiveStreamVideoActivityFilter();

    private static Media media(String json) {
        return new Gson().fromJson(json, Media.class);
    }

    @Test
    public void filtersTellOoyalaMediaFromLiveStreams() {
        Media ooyala = media(OOYALA_LIVE);
        Media stream = media(STREAM_LIVE);
        // This asset has no source and no state, so neither filter accepts it.
        Media neither = media("{'uid':'n','type':'video'}");
        // The player's default filter also lets live streams through: the click handler sends
        // those on to the live-stream player.
        assertTrue(ooyalaFilter.accept(ooyala) && ooyalaFilter.accept(stream));
        assertFalse(ooyalaFilter.accept(neither) || ooyalaFilter.accept(null));
        assertTrue(streamFilter.accept(stream));
        assertFalse(streamFilter.accept(ooyala) || streamFilter.accept(neither));
        assertFalse(MediaUtils.isOoyalaMedia(null) || MediaUtils.isLiveStreamMedia(null));
    }

    @Test
    public void preferredMediaIsBroadcastingThenUpcomingThenFirstOfItsType() {
        Media finished = media("{'uid':'f','type':'video','source':'ooyala','mediaState':'FINISHED'}");
        Media upcoming = media("{'uid':'u','type':'Video','source':'ooyala','mediaState':'UPCOMING'}");
        Media live = media(OOYALA_LIVE);
        Media liveAudio = media("{'uid':'a','type':'audio','source':'ooyala','mediaState':'BROADCASTING'}");
        Media stream = media(STREAM_LIVE);

        // A broadcasting video wins over upcoming and finished ones wherever it sits in the list.
        // The broadcasting audio is skipped because its type is wrong.
        assertSame(live, MediaUtils.getPreferredVideoMedia(asList(finished, upcoming, liveAudio, live), ooyalaFilter));
        // With no broadcasting video, the upcoming one wins. The type match ignores case
        // ("Video").
        assertSame(upcoming, MediaUtils.getPreferredVideoMedia(asList(finished, liveAudio, upcoming), ooyalaFilter));
        // With neither broadcasting nor upcoming video, the first video of the type is returned,
        // here the finished one.
        assertSame(finished, MediaUtils.getPreferredVideoMedia(asList(finished, liveAudio), ooyalaFilter));
        assertSame(liveAudio, MediaUtils.getPreferredAudioMedia(asList(live, liveAudio), ooyalaFilter));
        // The stream filter drops the Ooyala asset, so the stream is chosen even though the Ooyala
        // asset comes first.
        assertSame(stream, MediaUtils.getPreferredVideoMedia(asList(live, stream), streamFilter));
        // No audio asset passes, so null is returned. A null list also gives null.
        assertNull(MediaUtils.getPreferredAudioMedia(asList(live, stream), ooyalaFilter));
        assertNull(MediaUtils.getPreferredVideoMedia(null, ooyalaFilter));
    }

    @Test
    public void primaryLiveAssetIsTheFirstLiveOneThatPasses() {
        Media onDemand = media("{'uid':'od','type':'video','mediaType':'OD_VIDEO','source':'ooyala'}");
        Media upcomingAudio = media("{'uid':'a','type':'audio','mediaType':'LIVE_AUDIO','source':'ooyala','mediaState':'UPCOMING'}");
        Media live = media(OOYALA_LIVE);

        // The on-demand asset is skipped. Upcoming live audio counts as a live asset, so as the
        // first one in order it wins over the broadcasting video after it.
        assertSame(upcomingAudio, AssetUtils.getPrimaryLiveMediaAssetByFilter(asList(onDemand, upcomingAudio, live), ooyalaFilter));
        assertSame(live, AssetUtils.getPrimaryLiveMediaAssetByFilter(asList(onDemand, live), ooyalaFilter));
        // The stream filter rejects both assets, so there is no primary.
        assertNull(AssetUtils.getPrimaryLiveMediaAssetByFilter(asList(onDemand, live), streamFilter));
        assertNull(AssetUtils.getPrimaryLiveMediaAssetByFilter(null, ooyalaFilter));
        // Only the broadcasting asset counts as active. An upcoming asset and null do not.
        assertTrue(AssetUtils.isActiveMediaAsset(live));
        assertFalse(AssetUtils.isActiveMediaAsset(upcomingAudio) || AssetUtils.isActiveMediaAsset(null));
    }

    /** The event screen's call to action starts only intents with one of these two extras. */
    @Test
    public void liveEventOpensTheOoyalaPlayerOrTheLiveStreamPlayer() {
        Gson gson = new Gson();
        // A live Ooyala asset opens the video player, with the asset's uid as its extra.
        Intent video = SportsAppEventClickHandler.getMediaIntent(RuntimeEnvironment.getApplication(),
                gson.fromJson("{'id':'e1','assets':[" + OOYALA_LIVE + "]}", Event.class));
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v-live", video.getStringExtra("extra_asset_id"));

        // A live-stream asset opens the live-stream player, with the stream url as its data and a
        // content id extra.
        Intent stream = SportsAppEventClickHandler.getMediaIntent(RuntimeEnvironment.getApplication(),
                gson.fromJson("{'id':'e2','assets':[" + STREAM_LIVE + "]}", Event.class));
        assertEquals(LiveStreamPlayerActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(Uri.parse(STREAM_URL), stream.getData());
        assertTrue(stream.hasExtra("content_id"));
    }
}
