/*
 * Holds typed handles for the layout_more_menu layout: a FloatingMenu from the app's common
 * package and a Button. The inflate overloads route to inflateInternal with
 * R.layout.layout_more_menu. The bind overloads cast ViewDataBinding.bind for the same id. In both
 * families, overloads without a component argument use DataBindingUtil.getDefaultComponent(). The
 * root view gets no public field here.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.common.FloatingMenu;

public abstract class LayoutMoreMenuBinding extends ViewDataBinding {
  @NonNull
  public final FloatingMenu groupMenu;

  @NonNull
  public final Button moreMenuAlim;

  /**
   * The FloatingMenu comes first and the Button second; because the types differ, mixing them up
   * would not compile.
   */
  protected LayoutMoreMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingMenu groupMenu, Button moreMenuAlim) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupMenu = groupMenu;
    this.moreMenuAlim = moreMenuAlim;
  }

  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a tree that is not attached to any parent; the caller decides where to add it.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the new root to parent during inflation, so the caller must not add
    // it again.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutMoreMenuBinding>inflateInternal(inflater, R.layout.layout_more_menu, parent, attachToParent, component);
  }

  public static LayoutMoreMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMoreMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a layout_more_menu tree.
    return (LayoutMoreMenuBinding)ViewDataBinding.bind(component, view, R.layout.layout_more_menu);
  }
}
