/*
 * Wraps the settings feed's list of rows; nothing here sets it, so it may be null.
 */
package com.elvaria.android.model.settings;

import java.util.List;

/** The settings feed. */
public class Settings {

    private List<Setting> settings;

    public Settings() {
    }

    public List<Setting> getSettings() {
        return settings;
    }
}
