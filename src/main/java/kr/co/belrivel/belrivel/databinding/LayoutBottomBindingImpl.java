/*
 * Concrete binding for layout_bottom: it finds the views by id, passes them to the parent
 * constructor, and tracks whether a rebind is pending. The static id table gives each view id its
 * slot in the array that mapBindings fills. The private constructor reads those slots back in the
 * parent's parameter order. The layout has no variables and no observed fields, so the only state
 * is a dirty flag: invalidateAll sets it and executeBindings clears it.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public class LayoutBottomBindingImpl extends LayoutBottomBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, but the constructor's invalidateAll immediately replaces it with
   * 0x1.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // Slot 0 is reserved for the root view, so the ids are numbered from 1; the 23 entries plus
    // the root account for the 24 slots requested in the public constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_line, 1);
    sViewsWithIds.put(R.id.tabFirst, 2);
    sViewsWithIds.put(R.id.imgFirst, 3);
    sViewsWithIds.put(R.id.txtFirst, 4);
    sViewsWithIds.put(R.id.tabSecond, 5);
    sViewsWithIds.put(R.id.imgSecond, 6);
    sViewsWithIds.put(R.id.txtSecond, 7);
    sViewsWithIds.put(R.id.ivNewIcon, 8);
    sViewsWithIds.put(R.id.delivery_icon, 9);
    sViewsWithIds.put(R.id.tabThird, 10);
    sViewsWithIds.put(R.id.imgThird, 11);
    sViewsWithIds.put(R.id.txtThird, 12);
    sViewsWithIds.put(R.id.tvCntIcon, 13);
    sViewsWithIds.put(R.id.tabFourth, 14);
    sViewsWithIds.put(R.id.imgFourth, 15);
    sViewsWithIds.put(R.id.txtFourth, 16);
    sViewsWithIds.put(R.id.cartCntIcon, 17);
    sViewsWithIds.put(R.id.tabFifth, 18);
    sViewsWithIds.put(R.id.imgFifth, 19);
    sViewsWithIds.put(R.id.img_recent_lay, 20);
    sViewsWithIds.put(R.id.img_recent, 21);
    sViewsWithIds.put(R.id.img_recent_bg, 22);
    sViewsWithIds.put(R.id.txtFifth, 23);
  }

  public LayoutBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree under root and returns an array in which each listed view sits at
    // its table slot and the root sits at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private LayoutBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 (the root) becomes tabLay and slot 1 becomes tabLine; every index must agree with the
    // table above, or a ClassCastException or a wrong view results.
    super(bindingComponent, root, 0
        , (TextView) bindings[17]
        , (ImageView) bindings[9]
        , (ImageButton) bindings[19]
        , (ImageButton) bindings[3]
        , (ImageButton) bindings[15]
        , (ImageView) bindings[21]
        , (ImageView) bindings[22]
        , (FrameLayout) bindings[20]
        , (ImageButton) bindings[6]
        , (ImageButton) bindings[11]
        , (TextView) bindings[8]
        , (ConstraintLayout) bindings[18]
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (View) bindings[1]
        , (ConstraintLayout) bindings[5]
        , (ConstraintLayout) bindings[10]
        , (TextView) bindings[13]
        , (TextView) bindings[23]
        , (TextView) bindings[4]
        , (TextView) bindings[16]
        , (TextView) bindings[7]
        , (TextView) bindings[12]
        );
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.tabLay.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that a first executeBindings pass is scheduled through
    // requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial -1, counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables, so any id and value are accepted and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the parent is 0, so no observable is registered and this
    // returns false for any input.
    return false;
  }

  // The layout has no bound expressions, so only the dirty flags are cleared.
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
