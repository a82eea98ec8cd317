/*
 * Turns the inflated shopping alarm tree into binding slots and tracks pending work in one
 * dirty-flag word. It passes each step on to the included loading binding: invalidation, pending
 * checks, lifecycle owner and the binding pass. The constructor maps the views, tags the root and
 * calls invalidateAll. Changes reported by the loading binding come in through onFieldChange and
 * set bit 0. executeBindings clears every flag and then runs the loading binding's own pass.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import kr.co.belrivel.belrivel.BR;
import kr.co.belrivel.belrivel.R;

/**
 * Shopping alarm layout binding that forwards invalidation, pending checks and binding passes to
 * its included loading layout.
 */
public class ActivityShoppingalarmBindingImpl extends ActivityShoppingalarmBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: root, the loading include at 1 and frFragment at 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The include sits inside the view at slot 0, which is the root; its binding fills slot 1 and
    // is inflated from layout_loading.
    sIncludes.setIncludes(0, 
        new String[]{"layout_loading"},
        new int[]{1},
        new int[]{R.layout.layout_loading});
    sViewsWithIds = new SparseIntArray();
    // frFragment is not an include, so mapBindings finds it by id and puts it in slot 2.
    sViewsWithIds.put(R.id.frFragment, 2);
  }

  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Starts with every bit set, so any pending check made before invalidateAll still reports work
   * to do.
   */
  private long mDirtyFlags = -1L;

  public ActivityShoppingalarmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills a three-element array from sIncludes and sViewsWithIds,
    // which the private constructor then reads by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityShoppingalarmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, the included loading binding, watched through onFieldChange id 0.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (LayoutLoadingBinding) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the layout tag on the root view, then setRootTag stores this binding on the root so
    // that bind(view) can find it later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 marks a full refresh; bit 0 is set when the included binding changes.
      mDirtyFlags = 0x2L;
    }
    // Invalidating the child as well makes the next pass rebind both layouts.
    loading.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // This binding's flags are checked first, so the child is asked only when they are zero.
    if (loading.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so nothing is stored, yet true is returned for every id.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed on so the included layout's observers follow the same lifecycle.
    loading.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the loading binding; any other id is ignored and reported as no change.
        return onLoadingChanged((LayoutLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onLoadingChanged(LayoutLoadingBinding loading, int fieldId) {
    switch (fieldId) {
      // Only an all-fields notice sets bit 0 and returns true to ask for a rebind. For example,
      // flags of 0x2 after invalidateAll become 0x3.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears both bits, so 0x3 becomes 0, before the child's pending bindings run.
      mDirtyFlags = 0;
    }
    executeBindingsOn(loading);
  }

  /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
      flag mapping end*/
}
