package com.elvaria.android.application;

import android.os.Bundle;

import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.networking.config.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state: the synced config, sports, schools and stat descriptors, and the current
 * sport and school, which the AppConfigManager fills into feed urls.
 */
public class SLAppState {

    private static final String STATE_SPORT_CODE = "sl_app_state_sport_code";
    private static final String STATE_SCHOOL_CODE = "sl_app_state_school_code";

    private final AppConfigManager mAppConfigManager;
    private List<Sport> mSports;
    private List<School> mSchools;
    private List<StatDescriptor> mStatDescriptorList;
    private Sport mCurrentSport;
    private School mCurrentSchool;
    /** Codes restored from a saved state before the sports/schools were loaded. */
    private String mRestoredSportCode;
    private String mRestoredSchoolCode;

    public SLAppState() {
        mAppConfigManager = new AppConfigManager(this);
    }

    public AppConfigManager getAppConfigManager() {
        return mAppConfigManager;
    }

    /** The config, null until loaded. Same object as getAppConfigManager().appConfig. */
    public AppConfig getAppConfig() {
        return mAppConfigManager.appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        mAppConfigManager.appConfig = appConfig;
    }

    /** The sports of the teams feed (index 0 is the all-sports entry); null until loaded. */
    public List<Sport> getSports() {
        return mSports;
    }

    public void setSports(List<Sport> sports) {
        mSports = sports;
        if (mCurrentSport != null) {
            // Keep the selection, as the instance of the new list.
            Sport same = getSportBySportCode(mCurrentSport.getSportCode());
            mCurrentSport = same != null ? same : mCurrentSport;
        }
    }

    public List<School> getSchools() {
        return mSchools;
    }

    public void setSchools(List<School> schools) {
        mSchools = schools;
    }

    public List<StatDescriptor> getStatDescriptorList() {
        return mStatDescriptorList;
    }

    public void setStatDescriptorList(List<StatDescriptor> statDescriptors) {
        mStatDescriptorList = statDescriptors;
    }

    public Sport getCurrentSport() {
        if (mCurrentSport == null && mRestoredSportCode != null && mSports != null) {
            mCurrentSport = getSportBySportCode(mRestoredSportCode);
            mRestoredSportCode = null;
        }
        return mCurrentSport;
    }

    public void setCurrentSport(Sport sport) {
        mCurrentSport = sport;
        mRestoredSportCode = null;
    }

    /**
     * The selected school. With none selected (or after setCurrentSchool(null)) it is the school
     * of the current sport whose code is the app's persistent schoolCode, else that sport's first
     * school; null while no schools are loaded.
     */
    public School getCurrentSchool() {
        if (mCurrentSchool == null && mRestoredSchoolCode != null && mSchools != null) {
            mCurrentSchool = findSchool(mSchools, mRestoredSchoolCode);
            mRestoredSchoolCode = null;
        }
        if (mCurrentSchool != null) {
            return mCurrentSchool;
        }
        List<School> schools = getSchoolsForCurrentSport();
        if (schools == null || schools.isEmpty()) {
            return null;
        }
        School own = findSchool(schools, mAppConfigManager.getPersistentProperty(AppConfigManager.KEY_SCHOOL_CODE));
        return own != null ? own : schools.get(0);
    }

    public void setCurrentSchool(School school) {
        mCurrentSchool = school;
        mRestoredSchoolCode = null;
    }

    /** The sport with that code (ignoring case), or null. */
    public Sport getSportBySportCode(String sportCode) {
        if (mSports != null && sportCode != null) {
            for (Sport s : mSports) {
                if (s != null && sportCode.equalsIgnoreCase(s.getSportCode())) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The schools whose codes the current sport lists, in the order of getSchools(). All schools
     * when there is no current sport or it lists none.
     */
    public List<School> getSchoolsForCurrentSport() {
        Sport sport = getCurrentSport();
        if (mSchools == null || sport == null || sport.getSchoolCodes() == null) {
            return mSchools;
        }
        List<School> schools = new ArrayList<School>();
        for (School school : mSchools) {
            if (school != null && sport.getSchoolCodes().contains(school.getSchoolCode())) {
                schools.add(school);
            }
        }
        return schools;
    }

    /** Restores the current sport and school saved by onSaveInstanceState; a null bundle does nothing. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (mCurrentSport == null && savedInstanceState.containsKey(STATE_SPORT_CODE)) {
            mRestoredSportCode = savedInstanceState.getString(STATE_SPORT_CODE);
        }
        if (mCurrentSchool == null && savedInstanceState.containsKey(STATE_SCHOOL_CODE)) {
            mRestoredSchoolCode = savedInstanceState.getString(STATE_SCHOOL_CODE);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        Sport sport = getCurrentSport();
        if (sport != null) {
            outState.putString(STATE_SPORT_CODE, sport.getSportCode());
        }
        if (mCurrentSchool != null) {
            outState.putString(STATE_SCHOOL_CODE, mCurrentSchool.getSchoolCode());
        }
    }

    private static School findSchool(List<School> schools, String code) {
        if (code != null) {
            for (School s : schools) {
                if (s != null && code.equalsIgnoreCase(s.getSchoolCode())) {
                    return s;
                }
            }
        }
        return null;
    }
}
