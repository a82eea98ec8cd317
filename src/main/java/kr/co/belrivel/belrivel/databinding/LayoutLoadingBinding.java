/*
 * Holds typed handles to the three views of the layout_loading layout, plus static factories that
 * inflate that layout or bind to an existing instance of it. The inflate overloads end in the
 * four-argument form, which calls ViewDataBinding.inflateInternal with R.layout.layout_loading.
 * The bind overloads cast the result of ViewDataBinding.bind for the same id. Overloads without a
 * component argument substitute DataBindingUtil.getDefaultComponent().
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public abstract class LayoutLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPageLoading;

  @NonNull
  public final RelativeLayout rlPageLoading;

  @NonNull
  public final TextView tvPageLoading;

  /**
   * The subclass supplies the image, the container and the text view in this order; the three
   * types differ, so a swap would fail to compile.
   */
  protected LayoutLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPageLoading, RelativeLayout rlPageLoading, TextView tvPageLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPageLoading = ivPageLoading;
    this.rlPageLoading = rlPageLoading;
    this.tvPageLoading = tvPageLoading;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the returned tree is not attached to anything,
    // and the caller must place rlPageLoading or the root in a container itself.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the inflated root take layout parameters from that parent even when
    // attachToParent is false.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingBinding>inflateInternal(inflater, R.layout.layout_loading, parent, attachToParent, component);
  }

  public static LayoutLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_loading.
    return (LayoutLoadingBinding)ViewDataBinding.bind(component, view, R.layout.layout_loading);
  }
}
