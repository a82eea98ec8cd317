/*
 * Exposes the activity_main layout's views and its three included layouts as typed fields, with
 * static factories to inflate the layout or bind to an already-inflated tree. The included layouts
 * are held as their own binding objects, not as views. The constructor registers each of them with
 * setContainedBinding, so a rebind requested by a child is routed through this binding. All
 * inflate and bind overloads converge on R.layout.activity_main, and the shorter forms substitute
 * DataBindingUtil's default component.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.webview.ElandWebView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alarmBadge;

  @NonNull
  public final ImageView alarmImg;

  /**
   * Binding of an included layout rather than a view; its views are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final LayoutMoreMenuBinding lyBottomExtra;

  @NonNull
  public final LayoutBottomBinding lyBottomTab;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ConstraintLayout nativeLay;

  @NonNull
  public final ImageView viewUp;

  /**
   * WebView subclass from the webview package; the concrete subclass casts mapped slot 4 to this
   * type.
   */
  @NonNull
  public final ElandWebView webview;

  /**
   * Each of the three included bindings is registered as contained immediately after its field is
   * set; the plain views and layouts are only stored.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView alarmBadge, ImageView alarmImg, LayoutLoadingBinding loading,
      LayoutMoreMenuBinding lyBottomExtra, LayoutBottomBinding lyBottomTab,
      ConstraintLayout mainContent, ConstraintLayout nativeLay, ImageView viewUp,
      ElandWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmBadge = alarmBadge;
    this.alarmImg = alarmImg;
    this.loading = loading;
    setContainedBinding(this.loading);
    this.lyBottomExtra = lyBottomExtra;
    setContainedBinding(this.lyBottomExtra);
    this.lyBottomTab = lyBottomTab;
    setContainedBinding(this.lyBottomTab);
    this.mainContent = mainContent;
    this.nativeLay = nativeLay;
    this.viewUp = viewUp;
    this.webview = webview;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, leaving placement of the root to the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Looks the binding up by the activity_main layout id, so the view must come from a tree
   * inflated from that layout.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
