package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Parceler builds Story with its implicit no-arg constructor and sets the public fields directly,
 * and Story$$Parcelable relies on both.
 */
@Parcel
public class Story {

	/**
	 * Each key must match the JSON exactly. Renaming a Java field needs the same change in
	 * Story$$Parcelable.
	 */
	@SerializedName("story_id") @Expose
	public String storyId;
	@SerializedName("story_name") @Expose
	public String storyName;
	@SerializedName("story_category_id") @Expose
	public String storyCategoryId;
	@SerializedName("story_image_url") @Expose
	public String storyImageUrl;
	@SerializedName("story_audio_url") @Expose
	public String storyAudioUrl;
	/**
	 * storyBrief comes last in the parcel order. A new field must go into write and read at the
	 * same position.
	 */
	@SerializedName("story_brief") @Expose
	public String storyBrief;

	/**
	 * 
	 * @return
	 * The storyCategoryId
	 */
	public String getStoryCategoryId() {
		return storyCategoryId;
	}

	/**
	 * 
	 * @param storyCategoryId
	 * The story_category_id
	 */
	public void setStoryCategoryId(String storyCategoryId) {
		this.storyCategoryId = storyCategoryId;
	}

	/**
	 * 
	 * @return
	 * The storyAudioUrl
	 */
	public String getStoryAudioUrl() {
		return storyAudioUrl;
	}

	/**
	 * 
	 * @param storyAudioUrl
	 * The story_audio_url
	 */
	public void setStoryAudioUrl(String storyAudioUrl) {
		this.storyAudioUrl = storyAudioUrl;
	}

	/**
	 * 
	 * @return
	 * The storyId
	 */
	public String getStoryId() {
		return storyId;
	}

	/**
	 * 
	 * @param storyId
	 * The story_id
	 */
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}

	/**
	 * 
	 * @return
	 * The storyImageUrl
	 */
	public String getStoryImageUrl() {
		return storyImageUrl;
	}

	/**
	 * 
	 * @param storyImageUrl
	 * The story_image_url
	 */
	public void setStoryImageUrl(String storyImageUrl) {
		this.storyImageUrl = storyImageUrl;
	}

	/**
	 * 
	 * @return
	 * The storyBrief
	 */
	public String getStoryBrief() {
		return storyBrief;
	}

	/**
	 * 
	 * @param storyBrief
	 * The story_brief
	 */
	public void setStoryBrief(String storyBrief) {
		this.storyBrief = storyBrief;
	}

	/**
	 * 
	 * @return
	 * The storyName
	 */
	public String getStoryName() {
		return storyName;
	}

	/**
	 * 
	 * @param storyName
	 * The story_name
	 */
	public void setStoryName(String storyName) {
		this.storyName = storyName;
	}

}
