/*
 * Holds one story home category as Gson reads it from JSON; the @Parcel mark lets Parceler pass it
 * between screens, and each getter returns its field unchanged, null when the key was absent.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A story home category. Category$$Parcelable sets the public fields directly.
 */
@Parcel
public class Category {
	@SerializedName("category_id") @Expose
	public String categoryId;
	@SerializedName("category_name") @Expose
	public String categoryName;
	@SerializedName("category_image_url") @Expose
	public String categoryImageUrl;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryImageUrl() {
		return categoryImageUrl;
	}
}
