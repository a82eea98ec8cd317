/*
 * Binds the activity_shoppingalarm layout by exposing its fragment FrameLayout and the binding of
 * its included loading layout as final fields. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, using either the default component or the
 * one passed in. The bind overloads attach to a view that is already inflated.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

/**
 * Binding for activity_shoppingalarm: the fragment container and the included loading layout.
 */
public abstract class ActivityShoppingalarmBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frFragment;

  @NonNull
  public final LayoutLoadingBinding loading;

  /**
   * _localFieldCount is the number of observed local fields; the implementing subclass passes 1,
   * for the loading binding.
   */
  protected ActivityShoppingalarmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frFragment, LayoutLoadingBinding loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frFragment = frFragment;
    this.loading = loading;
    // Registers the included binding as contained in this one, which ties it to this binding as
    // its parent.
    setContainedBinding(this.loading);
  }

  @NonNull
  public static ActivityShoppingalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShoppingalarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShoppingalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, LayoutInflater creates no parent layout params for
    // the root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_shoppingalarm, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityShoppingalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_shoppingalarm, root, attachToRoot, component);
  }

  /**
   * The view must come from activity_shoppingalarm or the cast below fails.
   */
  public static ActivityShoppingalarmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShoppingalarmBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view from this layout and casts it to this type.
    return (ActivityShoppingalarmBinding)bind(component, view, R.layout.activity_shoppingalarm);
  }
}
