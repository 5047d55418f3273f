/*
 * Gson model of one quiz game category read from category_id, category_name and image_url; its
 * @Parcel mark, public fields and no-argument constructor let it travel in
 * GameCategory$$Parcelable.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A quiz game category. GameCategory$$Parcelable sets the public fields directly.
 */
@Parcel
public class GameCategory {
	@SerializedName("category_id") @Expose
	public String categoryId;
	@SerializedName("category_name") @Expose
	public String categoryName;
	@SerializedName("image_url") @Expose
	public String imageUrl;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
