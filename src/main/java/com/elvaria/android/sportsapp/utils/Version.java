package com.elvaria.android.sportsapp.utils;

/**
 * A dotted version number such as "7.5.0", compared part by part as numbers, so "2.10" is newer
 * than "2.9" and "2.4" equals "2.4.0". Each part counts by its leading digits; a part without
 * any (and a null or empty version) counts as 0, so the config's strings never make it throw.
 */
public class Version implements Comparable<Version> {

    private final int[] mParts;

    public Version(String version) {
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        mParts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            mParts[i] = leadingNumber(parts[i].trim());
        }
    }

    private static int leadingNumber(String part) {
        int value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }

    private int part(int index) {
        return index < mParts.length ? mParts[index] : 0;
    }

    /**
     * -1 when this version is older than the other, 1 when newer, 0 when equal.
     */
    @Override
    public int compareTo(Version other) {
        int length = Math.max(mParts.length, other.mParts.length);
        for (int i = 0; i < length; i++) {
            if (part(i) != other.part(i)) {
                return part(i) < other.part(i) ? -1 : 1;
            }
        }
        return 0;
    }
}
