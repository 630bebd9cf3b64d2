package com.elvaria.android.model.social;

/**
 * One post of the social stream. Posts come in several kinds named by their "type"; the
 * SocialPostDeserializer builds the matching subclass.
 */
public abstract class BaseSocialPost {
}
