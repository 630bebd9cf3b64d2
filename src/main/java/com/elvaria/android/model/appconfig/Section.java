package com.elvaria.android.model.appconfig;

import java.util.List;

/**
 * One tab of a sport (or of the home page when useOnHome is set). The id picks the fragment
 * that shows it.
 */
public class Section {

    private String id;
    private String title;
    private boolean useOnHome;

    public Section() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUseOnHome() {
        return useOnHome;
    }

    /**
     * True when the two lists would show different tabs: one is null and the other not, the
     * sizes differ, or a position holds another id (ignoring case) or another title.
     */
    public static boolean hasDifferentSections(List<Section> current, List<Section> next) {
        if (current == null || next == null) {
            return current != next;
        }
        if (current.size() != next.size()) {
            return true;
        }
        for (int i = 0; i < current.size(); i++) {
            Section a = current.get(i);
            Section b = next.get(i);
            if (a == null || b == null) {
                if (a != b) {
                    return true;
                }
                continue;
            }
            if (a.id == null ? b.id != null : !a.id.equalsIgnoreCase(b.id)) {
                return true;
            }
            if (a.title == null ? b.title != null : !a.title.equals(b.title)) {
                return true;
            }
        }
        return false;
    }
}
