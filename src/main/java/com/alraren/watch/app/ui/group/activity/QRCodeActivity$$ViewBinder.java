/*
 * Binds the QR code image view into a QRCodeActivity: bind finds the required view by id, casts it
 * and stores it in the target's field, and unbind sets that field back to null.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_qr_code, "field 'imgQrCode'");
    target.imgQrCode = finder.castView(view, R.id.img_qr_code, "field 'imgQrCode'");
  }

  @Override public void unbind(T target) {
    target.imgQrCode = null;
  }
}
