/*
 * Concrete binding for layout_loading. This binding is built from an array of root views rather
 * than a single root. mapBindings fills three slots: slot 0 holds the container, and slots 1 and 2
 * hold the views whose ids appear in the table. The layout has no variables, so the dirty flag
 * only marks whether an executeBindings pass is still pending.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public class LayoutLoadingBindingImpl extends LayoutLoadingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is left for the container, so the two ids take slots 1 and 2, giving the three slots
    // requested below.
    sViewsWithIds.put(R.id.ivPageLoading, 1);
    sViewsWithIds.put(R.id.tvPageLoading, 2);
  }

  public LayoutLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // mapBindings searches all the given roots and places each listed view at its table slot.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
  }

  private LayoutLoadingBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // roots[0] becomes the binding's root, and slot 0 is cast to RelativeLayout; the layout must
    // start with a RelativeLayout, or this cast fails.
    super(bindingComponent, roots[0], 0
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[2]
        );
    this.rlPageLoading.setTag(null);
    // Tags the root views with this binding so that it can be looked up from them later.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the single flag this binding uses; executeBindings resets the value to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so any id is accepted and the value is ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so this returns false for any input.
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
