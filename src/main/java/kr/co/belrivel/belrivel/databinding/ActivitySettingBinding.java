/*
 * Holds typed references to every view with an id in the settings layout, plus the binding of its
 * included loading layout. Static factories inflate R.layout.activity_setting or attach to a tree
 * already inflated from it. The protected constructor receives every view from a subclass and
 * stores each one in a final field. It also registers the included binding as contained, so that
 * binding's rebind requests go through this one. The short inflate and bind overloads only add
 * DataBindingUtil's default component before delegating to the deprecated forms.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageButton btnPush;

  @NonNull
  public final Button btnServerSet;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final LinearLayout callLayoutLuxury;

  /**
   * Typed as a plain View, so only View methods are available without a cast; the same holds for
   * tvBrandCallNumber.
   */
  @NonNull
  public final View developerMode;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Binding of the included loading layout, not a view; its own views are reached through it, and
   * it is the only field registered with setContainedBinding.
   */
  @NonNull
  public final LayoutLoadingBinding include;

  @NonNull
  public final LinearLayout llTestAction;

  @NonNull
  public final RelativeLayout lyAutoLogin;

  @NonNull
  public final LinearLayout pushLayout;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView titleVersion;

  @NonNull
  public final TextView tvAutoLogin;

  /**
   * A plain View despite the tv prefix; see developerMode.
   */
  @NonNull
  public final View tvBrandCallNumber;

  @NonNull
  public final TextView tvCurVersion;

  @NonNull
  public final TextView tvElandCallNumber;

  @NonNull
  public final TextView tvElandCallNumberLuxury;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameMsg;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvPushTitle;

  /**
   * Parameters arrive in the same order as the fields, and a subclass must pass them that way.
   * Swapping two parameters of the same type, such as two of the many TextViews, still compiles
   * but wires the wrong view to each field.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, ImageButton btnPush, Button btnServerSet, Button btnUpdate,
      LinearLayout callLayout, LinearLayout callLayoutLuxury, View developerMode,
      ImageButton ibClose, LayoutLoadingBinding include, LinearLayout llTestAction,
      RelativeLayout lyAutoLogin, LinearLayout pushLayout, RelativeLayout rlTitle,
      TextView titleVersion, TextView tvAutoLogin, View tvBrandCallNumber, TextView tvCurVersion,
      TextView tvElandCallNumber, TextView tvElandCallNumberLuxury, TextView tvName,
      TextView tvNameMsg, TextView tvNewVersion, TextView tvPushTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnPush = btnPush;
    this.btnServerSet = btnServerSet;
    this.btnUpdate = btnUpdate;
    this.callLayout = callLayout;
    this.callLayoutLuxury = callLayoutLuxury;
    this.developerMode = developerMode;
    this.ibClose = ibClose;
    this.include = include;
    // Links the included binding to this one right after it is assigned; the other fields are
    // plain views and need no such step.
    setContainedBinding(this.include);
    this.llTestAction = llTestAction;
    this.lyAutoLogin = lyAutoLogin;
    this.pushLayout = pushLayout;
    this.rlTitle = rlTitle;
    this.titleVersion = titleVersion;
    this.tvAutoLogin = tvAutoLogin;
    this.tvBrandCallNumber = tvBrandCallNumber;
    this.tvCurVersion = tvCurVersion;
    this.tvElandCallNumber = tvElandCallNumber;
    this.tvElandCallNumberLuxury = tvElandCallNumberLuxury;
    this.tvName = tvName;
    this.tvNameMsg = tvNameMsg;
    this.tvNewVersion = tvNewVersion;
    this.tvPushTitle = tvPushTitle;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the view is attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Returns the binding for a view tree inflated from activity_setting, looked up by that layout
   * id.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
