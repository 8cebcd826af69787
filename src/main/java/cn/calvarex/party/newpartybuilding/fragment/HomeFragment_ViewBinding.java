/*
 * Binds HomeFragment's view fields to views looked up by id inside the given source view, failing
 * if any required view is missing. The constructor fills the fields and wires the top-bar right
 * image button so that clicks reach target.onClick through a debouncing listener. unbind() then
 * releases the fragment fields and removes that listener.
 */
package cn.calvarex.party.newpartybuilding.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calvarex.party.newpartybuilding.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Keeps the clickable view so unbind() can detach its listener after the target's fields are
   * cleared.
   */
  private View view2131624253;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.mainGrid = Utils.findRequiredViewAsType(source, R.id.main_grid, "field 'mainGrid'", GridView.class);
    target.lLmain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'lLmain'", LinearLayout.class);
    target.flSliderLayout = Utils.findRequiredViewAsType(source, R.id.fl_slider_layout, "field 'flSliderLayout'", FrameLayout.class);
    // The same view is first fetched untyped, then cast, so it can serve both as the field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.topbar_right_img, "field 'topbarRightImg' and method 'onClick'");
    target.topbarRightImg = Utils.castView(view, R.id.topbar_right_img, "field 'topbarRightImg'", ImageButton.class);
    view2131624253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'statusBarHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.mainGrid = null;
    target.lLmain = null;
    target.flSliderLayout = null;
    target.topbarRightImg = null;
    target.statusBarHeight = null;

    view2131624253.setOnClickListener(null);
    view2131624253 = null;
  }
}
