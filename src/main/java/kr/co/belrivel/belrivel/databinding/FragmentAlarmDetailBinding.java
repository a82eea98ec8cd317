/*
 * Binds fragment_alarm_detail, exposing its back button, message TextView and message WebView as
 * final fields. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's
 * id and either the default component or the one passed in. The bind overloads attach to a view
 * that is already inflated.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

/**
 * Binding for fragment_alarm_detail: the back-to-list button and the text and web views of the
 * message.
 */
public abstract class FragmentAlarmDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final WebView webMsg;

  /**
   * The layout has no includes, so no binding is set as contained here, unlike the shopping alarm
   * binding.
   */
  protected FragmentAlarmDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, TextView tvMsg, WebView webMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.tvMsg = tvMsg;
    this.webMsg = webMsg;
  }

  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the root view gets no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_detail, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation paths meet here, or in the two-argument deprecated form, with the
    // fragment_alarm_detail layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_detail, root, attachToRoot, component);
  }

  /**
   * The view must come from fragment_alarm_detail or the cast below fails.
   */
  public static FragmentAlarmDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlarmDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view; a view from another layout fails this cast.
    return (FragmentAlarmDetailBinding)bind(component, view, R.layout.fragment_alarm_detail);
  }
}
