package com.elvaria.android.model.group;

/**
 * A roster member, the item of the roster feed and the root of the roster detail feed. Height is
 * inches or feet'inches, weight pounds with or without "lbs".
 */
public class Person {

    private String uid;
    private String thumbnail;
    private String firstName;
    private String lastName;
    private String number;
    private String position;
    private String title;
    private String height;
    private String weight;
    private String eligibility;
    private String homeTown;
    private String previousSchool;
    private String biography;

    public Person() {
    }

    public String getUid() {
        return uid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getEligibility() {
        return eligibility;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public String getPreviousSchool() {
        return previousSchool;
    }

    public String getBiography() {
        return biography;
    }
}
