/*
 * Looks up every view of the mosaic editing screen on a finder source, stores each one in the
 * matching field of a ProMosaicViewActivity, and attaches the click handlers. bind must run after
 * the activity's layout is set, because each lookup is required and fails when its id is absent.
 * unbind later clears the same thirteen fields. All seven clickable views share one handler,
 * onViewClicked, which tells them apart by view id.
 */
package com.lin.xiahssmartcut.Mosaic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lin.xiahssmartcut.R;

public class ProMosaicViewActivity$$ViewBinder<T extends ProMosaicViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the failure message names if the id is missing, so a missing
    // view is reported by field and method rather than by raw id.
    view = finder.findRequiredView(source, R.id.id_back, "field 'mIdBack' and method 'onViewClicked'");
    // castView converts the found view to the field's declared type, so a layout element of
    // another type fails here at bind time rather than at first use.
    target.mIdBack = finder.castView(view, R.id.id_back, "field 'mIdBack'");
    // The debouncing listener drops clicks that arrive before it re-arms itself, so a fast double
    // tap on back or save reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged so the activity's switch on getId can pick
        // the action.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_save, "field 'mIdSave' and method 'onViewClicked'");
    target.mIdSave = finder.castView(view, R.id.id_save, "field 'mIdSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_clear, "field 'mBtClear' and method 'onViewClicked'");
    target.mBtClear = finder.castView(view, R.id.bt_clear, "field 'mBtClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cha, "field 'mBtCha' and method 'onViewClicked'");
    target.mBtCha = finder.castView(view, R.id.bt_cha, "field 'mBtCha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bt_full id is stored in mBtMa, while the activity's switch matches on R.id.bt_full, so
    // dispatch does not depend on the field name.
    view = finder.findRequiredView(source, R.id.bt_full, "field 'mBtMa' and method 'onViewClicked'");
    target.mBtMa = finder.castView(view, R.id.bt_full, "field 'mBtMa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_mo, "field 'mBtMo' and method 'onViewClicked'");
    target.mBtMo = finder.castView(view, R.id.bt_mo, "field 'mBtMo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_color, "field 'mBtColor' and method 'onViewClicked'");
    target.mBtColor = finder.castView(view, R.id.bt_color, "field 'mBtColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound only as fields, with no listener: four indicator images, the
    // mosaic canvas and the colour swatch.
    target.mLineCha = finder.castView((View) finder.findRequiredView(source, R.id.line_cha, "field 'mLineCha'"), R.id.line_cha, "field 'mLineCha'");
    target.mLineMa = finder.castView((View) finder.findRequiredView(source, R.id.line_ma, "field 'mLineMa'"), R.id.line_ma, "field 'mLineMa'");
    target.mLineMo = finder.castView((View) finder.findRequiredView(source, R.id.line_mo, "field 'mLineMo'"), R.id.line_mo, "field 'mLineMo'");
    target.mLineColor = finder.castView((View) finder.findRequiredView(source, R.id.line_color, "field 'mLineColor'"), R.id.line_color, "field 'mLineColor'");
    target.mIdMosaicView = finder.castView((View) finder.findRequiredView(source, R.id.id_mosaic_view, "field 'mIdMosaicView'"), R.id.id_mosaic_view, "field 'mIdMosaicView'");
    target.mMaColor = finder.castView((View) finder.findRequiredView(source, R.id.ma_color, "field 'mMaColor'"), R.id.ma_color, "field 'mMaColor'");
  }

  /**
   * Only the field references are dropped; the click listeners stay attached to the views and
   * still hold the target they captured in bind.
   */
  @Override public void unbind(T target) {
    target.mIdBack = null;
    target.mIdSave = null;
    target.mBtClear = null;
    target.mBtCha = null;
    target.mBtMa = null;
    target.mBtMo = null;
    target.mBtColor = null;
    target.mLineCha = null;
    target.mLineMa = null;
    target.mLineMo = null;
    target.mLineColor = null;
    target.mIdMosaicView = null;
    target.mMaColor = null;
  }
}
