/*
 * Holds typed handles to the views of the layout_bottom layout, plus static entry points that
 * create or attach a binding for it. Each public field is assigned once in the constructor and is
 * final, so it always points at the same view instance. The inflate overloads all reach the
 * four-argument form, which inflates R.layout.layout_bottom through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view tree that was already inflated
 * from that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), which is why the deprecated component-taking forms are
 * rarely needed.
 */
package kr.co.belrivel.belrivel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public abstract class LayoutBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView cartCntIcon;

  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final ImageButton imgFifth;

  @NonNull
  public final ImageButton imgFirst;

  @NonNull
  public final ImageButton imgFourth;

  @NonNull
  public final ImageView imgRecent;

  @NonNull
  public final ImageView imgRecentBg;

  @NonNull
  public final FrameLayout imgRecentLay;

  @NonNull
  public final ImageButton imgSecond;

  @NonNull
  public final ImageButton imgThird;

  @NonNull
  public final TextView ivNewIcon;

  @NonNull
  public final ConstraintLayout tabFifth;

  @NonNull
  public final ConstraintLayout tabFirst;

  @NonNull
  public final ConstraintLayout tabFourth;

  @NonNull
  public final ConstraintLayout tabLay;

  @NonNull
  public final View tabLine;

  @NonNull
  public final ConstraintLayout tabSecond;

  @NonNull
  public final ConstraintLayout tabThird;

  @NonNull
  public final TextView tvCntIcon;

  @NonNull
  public final TextView txtFifth;

  @NonNull
  public final TextView txtFirst;

  @NonNull
  public final TextView txtFourth;

  @NonNull
  public final TextView txtSecond;

  @NonNull
  public final TextView txtThird;

  /**
   * Subclasses pass every view in this exact parameter order. Many parameters share a type (eleven
   * TextView or ImageButton slots, six ConstraintLayout slots), so swapping two arguments would
   * still compile but would attach the wrong view to a field.
   */
  protected LayoutBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cartCntIcon, ImageView deliveryIcon, ImageButton imgFifth, ImageButton imgFirst,
      ImageButton imgFourth, ImageView imgRecent, ImageView imgRecentBg, FrameLayout imgRecentLay,
      ImageButton imgSecond, ImageButton imgThird, TextView ivNewIcon, ConstraintLayout tabFifth,
      ConstraintLayout tabFirst, ConstraintLayout tabFourth, ConstraintLayout tabLay, View tabLine,
      ConstraintLayout tabSecond, ConstraintLayout tabThird, TextView tvCntIcon,
      TextView txtFifth, TextView txtFirst, TextView txtFourth, TextView txtSecond,
      TextView txtThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartCntIcon = cartCntIcon;
    this.deliveryIcon = deliveryIcon;
    this.imgFifth = imgFifth;
    this.imgFirst = imgFirst;
    this.imgFourth = imgFourth;
    this.imgRecent = imgRecent;
    this.imgRecentBg = imgRecentBg;
    this.imgRecentLay = imgRecentLay;
    this.imgSecond = imgSecond;
    this.imgThird = imgThird;
    this.ivNewIcon = ivNewIcon;
    this.tabFifth = tabFifth;
    this.tabFirst = tabFirst;
    this.tabFourth = tabFourth;
    this.tabLay = tabLay;
    this.tabLine = tabLine;
    this.tabSecond = tabSecond;
    this.tabThird = tabThird;
    this.tvCntIcon = tvCntIcon;
    this.txtFifth = txtFifth;
    this.txtFirst = txtFirst;
    this.txtFourth = txtFourth;
    this.txtSecond = txtSecond;
    this.txtThird = txtThird;
  }

  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false) with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false yields a detached tree, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id decides which XML is inflated, and the binding the library creates for that id
    // is returned as this type.
    return ViewDataBinding.<LayoutBottomBinding>inflateInternal(inflater, R.layout.layout_bottom, parent, attachToParent, component);
  }

  public static LayoutBottomBinding bind(@NonNull View view) {
    // Use this when the view was inflated elsewhere, for example by an include or setContentView,
    // and only the typed handles are needed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a layout_bottom tree.
    return (LayoutBottomBinding)ViewDataBinding.bind(component, view, R.layout.layout_bottom);
  }
}
