package com.elvaria.android.event.view.state;

/**
 * The participant field a box score shows first. The values equal those of the
 * prioritizedNameField enum attribute (values/event_attrs.xml).
 */
public enum PrioritizedNameField {
    Unknown(0),
    SchoolName(1),
    SchoolAlias(2),
    SchoolAbbreviation(3),
    SchoolCode(4);

    public final int value;

    PrioritizedNameField(int value) {
        this.value = value;
    }

    /**
     * Any value without a constant gives Unknown.
     */
    public static PrioritizedNameField fromValue(int value) {
        for (PrioritizedNameField field : values()) {
            if (field.value == value) {
                return field;
            }
        }
        return Unknown;
    }
}
