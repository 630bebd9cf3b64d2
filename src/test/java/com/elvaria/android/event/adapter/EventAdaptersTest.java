/*
 * Checks that the event screen's list adapters report rows only while they are shown and keep
 * their data while hidden. It also checks the row views the adapters build. The player-stats
 * adapter turns one grouping with one player into a header position plus a player row. The play
 * adapter follows the list it was last given, and the pregame adapter shows its text in a single
 * row.
 */
package com.elvaria.android.event.adapter;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.android.event.R;
import com.elvaria.android.model.schedule.Play;
import com.elvaria.android.model.stats.StatGrouping;
import com.elvaria.android.model.stats.StatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sectionsHideTheirRowsAndKeepThem() {
        StatGrouping batting = new StatGrouping();
        batting.title = "Batting";
        batting.labels = new String[]{"AB", "H"};
        StatItem cole = new StatItem();
        cole.firstName = "Eli";
        cole.lastName = "Cole";
        cole.stats = new String[]{"3", "2"};
        batting.statItems.add(cole);

        PlayerStatsAdapter players = new PlayerStatsAdapter(context, 0);
        players.addGrouping(batting, "");
        // One grouping with one player counts two rows. The player's row is at position 1, and it
        // shows "first last".
        assertEquals(2, players.getCount());
        LinearLayout row = new LinearLayout(context);
        TextView name = (TextView) players.getView(1, null, row).findViewById(R.id.event_player_stats_name);
        assertEquals("Eli Cole", name.getText().toString());
        // Hiding drops the count to zero, and showing again restores both rows without re-adding
        // the grouping, so hiding keeps the data.
        players.setItemShown(false);
        assertEquals(0, players.getCount());
        players.setItemShown(true);
        assertEquals(2, players.getCount());

        EventDetailPlayAdapter plays = new EventDetailPlayAdapter(context);
        plays.setPlays(Collections.singletonList(new Play()));
        plays.setItemShown(false);
        assertEquals(0, plays.getCount());
        plays.setItemShown(true);
        assertEquals(1, plays.getCount());
        // Setting null plays empties the adapter.
        plays.setPlays(null);
        assertEquals(0, plays.getCount());

        PregameAdapter pregame = new PregameAdapter(context);
        // A new pregame adapter has no rows. After its text is set and it is shown, it has a
        // single row.
        assertEquals(0, pregame.getCount());
        pregame.setText("Game starts soon");
        pregame.setItemShown(true);
        assertEquals(1, pregame.getCount());
        // The pregame row is itself a TextView that carries the set text.
        assertEquals("Game starts soon", ((TextView) pregame.getView(0, null, row)).getText().toString());
    }
}
