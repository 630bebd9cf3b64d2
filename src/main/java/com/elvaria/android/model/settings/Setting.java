package com.elvaria.android.model.settings;

/**
 * One row of the settings screen: a title, an action that says what a tap does (open the url,
 * send feedback, rate...), a type, and an optional image url template.
 */
public class Setting {

    private String action;
    private String title;
    private String type;
    private String url;
    private String imageUrl;

    public Setting() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
