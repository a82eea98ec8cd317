/*
 * Binds item_alarm, the row layout of the alarm list, exposing its unread image, today label,
 * date, message and title views as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the item_alarm id. The bind overloads attach a binding to a
 * row view that is already inflated.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

/**
 * Binding for item_alarm, one row of the alarm list: title, message, date and the unread and
 * today marks.
 */
public abstract class ItemAlarmBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final TextView ivToday;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMesg;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters follow alphabetical field order, not the slot order the implementing subclass
   * maps them from.
   */
  protected ItemAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgNew, TextView ivToday, TextView tvDate, TextView tvMesg, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgNew = imgNew;
    this.ivToday = ivToday;
    this.tvDate = tvDate;
    this.tvMesg = tvMesg;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the list's parent with attachToRoot false lets a row take its parent's layout params
    // without being added to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means no parent layout params are applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_alarm, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what bind later checks against.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_alarm, root, attachToRoot, component);
  }

  /**
   * The view must come from item_alarm or the cast below fails.
   */
  public static ItemAlarmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlarmBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the row view; a view from another layout fails this cast.
    return (ItemAlarmBinding)bind(component, view, R.layout.item_alarm);
  }
}
