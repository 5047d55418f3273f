/*
 * Binds the two image views of a HeadImageView to its package-visible fields by id, and unbind
 * sets them back to null. findRequiredView fails when an id is absent from the source view; the
 * quoted field name identifies it in that failure.
 */
package com.alraren.watch.app.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class HeadImageView$$ViewBinder<T extends HeadImageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo_head, "field 'ivPhotoHead'");
        target.ivPhotoHead = finder.castView(view, R.id.iv_photo_head, "field 'ivPhotoHead'");
        view = finder.findRequiredView(source, R.id.iv_photo_head_front, "field 'front'");
        target.front = finder.castView(view, R.id.iv_photo_head_front, "field 'front'");
    }

    @Override
    public void unbind(T target) {
        target.ivPhotoHead = null;
        target.front = null;
    }
}
