package com.elvaria.android.model.appconfig;

/**
 * A school of the teams feed. Its name is shown through toString (list adapters), and two
 * schools are the same school when their codes match ignoring case.
 */
public class School {

    private String schoolCode;
    private String schoolName;
    private String schoolAlias;
    private String schoolAbbreviation;

    public School() {
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    /**
     * The first non-empty of name, alias and abbreviation, then the code; never null.
     */
    public String getBestName() {
        if (!isEmpty(schoolName)) {
            return schoolName;
        }
        if (!isEmpty(schoolAlias)) {
            return schoolAlias;
        }
        if (!isEmpty(schoolAbbreviation)) {
            return schoolAbbreviation;
        }
        return schoolCode != null ? schoolCode : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    public String toString() {
        return getBestName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof School)) {
            return false;
        }
        String other = ((School) o).schoolCode;
        return schoolCode == null ? other == null : schoolCode.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return schoolCode == null ? 0 : schoolCode.toLowerCase(java.util.Locale.US).hashCode();
    }
}
