/*
 * Holds the reply's templates array on top of the BaseResponse fields; getTemplates is null when
 * that key is absent, so callers check it.
 */
package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.ui.customser.repo.BaseResponse;

import java.util.List;

/**
 * Answer of answer/templates.
 */
public class TempResponse extends BaseResponse {

    @SerializedName("templates")
    @Expose
    private List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }
}
