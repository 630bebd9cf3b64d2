package com.elvaria.android.event.view;

import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * A view that shows some part of an event. The wrapper may be null, which clears or hides the
 * view.
 */
public interface EventView {

    void update(EventWrapper eventWrapper);
}
