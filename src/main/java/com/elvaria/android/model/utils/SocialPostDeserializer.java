package com.elvaria.android.model.utils;

import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds the concrete post for each element of a social stream from its "type" (ignoring case).
 * Posts of kinds this app cannot show come back as null, which callers skip.
 */
public class SocialPostDeserializer implements JsonDeserializer<BaseSocialPost> {

    private static final String KEY_TYPE = "type";

    @Override
    public BaseSocialPost deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get(KEY_TYPE);
        if (type == null || !type.isJsonPrimitive()) {
            return null;
        }
        if (TwitterSocialPost.TYPE.equalsIgnoreCase(type.getAsString())) {
            return context.deserialize(json, TwitterSocialPost.class);
        }
        return null;
    }
}
