/*
 * Connects the watch-detail layout to the activity's fields and routes its taps to the activity's
 * click handler. bind looks up each of fifteen views by id under source, casts it to the field's
 * type and stores it on target. Ten of those views also get a debouncing listener that forwards to
 * target.onClick. unbind nulls the same fifteen fields. bind must run before the activity touches
 * any of these fields, and unbind must clear exactly the fields that bind sets.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.HeadImageView;

public class WatchDetailActivity$$ViewBinder<T extends WatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error when the id is missing from source, and the quoted
   * description names the field in that error. A layout that lacks any of these ids stops binding
   * at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    // castView converts the view to the declared field type. A view whose class does not match the
    // field makes binding fail rather than leaving a wrongly typed field.
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.memberName = finder.castView(view, R.id.member_name, "field 'memberName'");
    view = finder.findRequiredView(source, R.id.tv_signal, "field 'tvSignal'");
    target.tvSignal = finder.castView(view, R.id.tv_signal, "field 'tvSignal'");
    view = finder.findRequiredView(source, R.id.tv_imei, "field 'tvImei'");
    target.tvImei = finder.castView(view, R.id.tv_imei, "field 'tvImei'");
    // The description names both the field and the method because one view supplies the field and
    // receives the click handler.
    view = finder.findRequiredView(source, R.id.re_top, "field 'reTop' and method 'onClick'");
    target.reTop = finder.castView(view, R.id.re_top, "field 'reTop'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not start two requests or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it. Every forwarded click reaches
        // the same onClick, which tells the views apart by their ids.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_Sosphone, "field 'tvSos' and method 'onClick'");
    target.tvSos = finder.castView(view, R.id.tv_Sosphone, "field 'tvSos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_request_lbs, "field 'txtRequestLbs' and method 'onClick'");
    target.txtRequestLbs = finder.castView(view, R.id.txt_request_lbs, "field 'txtRequestLbs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_track_history, "field 'txtTrackHistory' and method 'onClick'");
    target.txtTrackHistory = finder.castView(view, R.id.txt_track_history, "field 'txtTrackHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_request_record, "field 'txtRequestRecord' and method 'onClick'");
    target.txtRequestRecord = finder.castView(view, R.id.txt_request_record, "field 'txtRequestRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_unlock, "field 'txtUnlock' and method 'onClick'");
    target.txtUnlock = finder.castView(view, R.id.txt_unlock, "field 'txtUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_lock, "field 'txtLock' and method 'onClick'");
    target.txtLock = finder.castView(view, R.id.txt_lock, "field 'txtLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shutdown, "field 'txtShutdown' and method 'onClick'");
    target.txtShutdown = finder.castView(view, R.id.txt_shutdown, "field 'txtShutdown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the field is bound here. The switch's change listener is attached by the activity
    // itself.
    view = finder.findRequiredView(source, R.id.toggle_notify, "field 'toggleNotify'");
    target.toggleNotify = finder.castView(view, R.id.toggle_notify, "field 'toggleNotify'");
  }

  /**
   * Nulling these references stops the activity from holding its views after unbind. Any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.memberName = null;
    target.tvSignal = null;
    target.tvImei = null;
    target.reTop = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvSos = null;
    target.txtRequestLbs = null;
    target.txtTrackHistory = null;
    target.txtRequestRecord = null;
    target.txtUnlock = null;
    target.txtLock = null;
    target.txtShutdown = null;
    target.toggleNotify = null;
  }
}
