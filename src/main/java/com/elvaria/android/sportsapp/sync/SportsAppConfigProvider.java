/*
 * Config content provider whose authority string comes from the sync_authority string resource,
 * read through the provider's context.
 */
package com.elvaria.android.sportsapp.sync;

import com.elvaria.android.application.provider.SLAbstractConfigProvider;
import com.elvaria.android.sportsapp.R;

public class SportsAppConfigProvider extends SLAbstractConfigProvider {
    @Override
    public String getContentAuthority() {
        return getContext().getString(R.string.sync_authority);
    }
}
