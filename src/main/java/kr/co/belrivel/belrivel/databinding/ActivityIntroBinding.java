/*
 * Exposes the views of the activity_intro layout as typed final fields and offers static factories
 * that either inflate that layout or attach to a view tree already inflated from it. Both inflate
 * paths end in ViewDataBinding.inflateInternal with R.layout.activity_intro. Both bind paths end
 * in the base class lookup keyed by that same layout id. The overloads without a component only
 * supply DataBindingUtil's default component before delegating. ActivityIntroBindingImpl fills the
 * fields once through the protected constructor.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAnnLogo;

  /**
   * Typed as a RelativeLayout despite its name; the subclass passes the layout's root view, from
   * mapped slot 0, into this field.
   */
  @NonNull
  public final RelativeLayout ivIntroBg;

  @NonNull
  public final ImageView ivIntroBrandLogo;

  @NonNull
  public final LinearLayout layoutIntroAnn;

  @NonNull
  public final TextView tvElandCopyright;

  /**
   * Called by a subclass once it has located every view; the base constructor receives the binding
   * component, the root and the count of observed local fields before any field is assigned.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAnnLogo, RelativeLayout ivIntroBg, ImageView ivIntroBrandLogo,
      LinearLayout layoutIntroAnn, TextView tvElandCopyright) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAnnLogo = ivAnnLogo;
    this.ivIntroBg = ivIntroBg;
    this.ivIntroBrandLogo = ivIntroBrandLogo;
    this.layoutIntroAnn = layoutIntroAnn;
    this.tvElandCopyright = tvElandCopyright;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the inflated view is attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  /**
   * Expects the root of a view tree inflated from activity_intro, since the lookup is keyed by
   * that layout id.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
