/*
 * Sync service that hands the framework a new config sync adapter, built on the application
 * context with auto-initialize set to true.
 */
package com.elvaria.android.sportsapp.sync;

import com.elvaria.android.application.service.SLAbstractSyncService;
import com.elvaria.android.application.sync.SLAbstractSyncAdapter;

/**
 * Service that supplies the config sync adapter.
 */
public class SportsAppSyncService extends SLAbstractSyncService {
    @Override public SLAbstractSyncAdapter getSyncAdapter() {
        return new SportsAppConfigSyncAdapter(this.getApplicationContext(), true);
    }
}
