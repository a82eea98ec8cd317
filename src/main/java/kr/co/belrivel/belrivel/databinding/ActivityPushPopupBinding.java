/*
 * Gives typed access to the push popup layout's two buttons, its message text view and its
 * WebView. Static factories inflate R.layout.activity_push_popup or attach to a tree already built
 * from it. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated forms, which do the work through ViewDataBinding.inflateInternal or the base bind
 * lookup. A subclass sets the fields once in the protected constructor.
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

public abstract class ActivityPushPopupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnGoDetail;

  @NonNull
  public final TextView pmsTxtMsg;

  /**
   * Held as the framework WebView type; this class configures nothing on it.
   */
  @NonNull
  public final WebView pmsWv;

  /**
   * Receives the four views already located by the subclass; the root view is not stored as a
   * field here.
   */
  protected ActivityPushPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnGoDetail, TextView pmsTxtMsg, WebView pmsWv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnGoDetail = btnGoDetail;
    this.pmsTxtMsg = pmsTxtMsg;
    this.pmsWv = pmsWv;
  }

  @NonNull
  public static ActivityPushPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the view is attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPushPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_push_popup, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPushPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_push_popup, root, attachToRoot, component);
  }

  /**
   * Finds or creates the binding for a view inflated from the popup layout, keyed by its layout
   * id.
   */
  public static ActivityPushPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPushPopupBinding)bind(component, view, R.layout.activity_push_popup);
  }
}
