// Stand-in for Urban Airship (com.urbanairship.AirshipConfigOptions): the take-off options.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public boolean inProduction;

    /** The stand-in has no airshipconfig.properties to read: every option keeps its default. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
