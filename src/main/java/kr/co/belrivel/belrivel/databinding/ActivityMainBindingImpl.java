/*
 * Concrete binding for the main layout. It finds five views with ids and three included layouts in
 * one pass, passes them to the abstract parent and forwards binding work to the included bindings.
 * Invalidation, pending checks, the lifecycle owner and executeBindings each act on this binding
 * and then on loading, lyBottomExtra and lyBottomTab. Changes reported by an included binding
 * arrive through onFieldChange, which sets one dirty bit per child; the flag table at the end
 * names each bit.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import kr.co.belrivel.belrivel.BR;
import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.webview.ElandWebView;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine slots in total. setIncludes(0, ...) records that the three included layouts sit
    // directly under the root in slot 0, and it fills slots 1 to 3 with their bindings in the
    // order loading, more menu, bottom.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
        new String[]{"layout_loading", "layout_more_menu", "layout_bottom"},
        new int[]{1, 2, 3},
        new int[]{R.layout.layout_loading,
            R.layout.layout_more_menu,
            R.layout.layout_bottom});
    sViewsWithIds = new SparseIntArray();
    // Plain views with ids take slots 4 to 8, after the included bindings.
    sViewsWithIds.put(R.id.webview, 4);
    sViewsWithIds.put(R.id.native_lay, 5);
    sViewsWithIds.put(R.id.alarm_img, 6);
    sViewsWithIds.put(R.id.alarm_badge, 7);
    sViewsWithIds.put(R.id.view_up, 8);
  }

  /**
   * All bits set until the constructor's invalidateAll replaces them with 0x8.
   */
  private long mDirtyFlags = -1L;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three observed local fields, one per included binding. The casts follow the slots; for
    // example, bindings[2] is layout_more_menu and becomes lyBottomExtra, while bindings[3] is
    // layout_bottom and becomes lyBottomTab.
    super(bindingComponent, root, 3
        , (ImageView) bindings[7]
        , (ImageView) bindings[6]
        , (LayoutLoadingBinding) bindings[1]
        , (LayoutMoreMenuBinding) bindings[2]
        , (LayoutBottomBinding) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[5]
        , (ImageView) bindings[8]
        , (ElandWebView) bindings[4]
        );
    // Clears the mapping tag on the root view, then setRootTag links the root to this binding.
    this.mainContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the bit that no child owns (0x8), then invalidates each child so every level is
      // pending before a single rebind is requested.
      mDirtyFlags = 0x8L;
    }
    loading.invalidateAll();
    lyBottomExtra.invalidateAll();
    lyBottomTab.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked under the lock; each child is then asked outside it, and the first
    // true answer is returned.
    if (loading.hasPendingBindings()) {
      return true;
    }
    if (lyBottomExtra.hasPendingBindings()) {
      return true;
    }
    if (lyBottomTab.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id without storing a value.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the owner on to every included binding so all of them share it.
    super.setLifecycleOwner(lifecycleOwner);
    loading.setLifecycleOwner(lifecycleOwner);
    lyBottomExtra.setLifecycleOwner(lifecycleOwner);
    lyBottomTab.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids differ from the include order: 1 is the bottom tab and 2 is the more menu.
    // Changing one mapping therefore means checking both this switch and the flag bits.
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((LayoutLoadingBinding) object, fieldId);
      case 1 :
        return onBottomChanged((LayoutBottomBinding) object, fieldId);
      case 2 :
        return onMoreMenuChanged((LayoutMoreMenuBinding) object, fieldId);
    }
    return false;
  }
  private boolean onLoadingChanged(LayoutLoadingBinding loading, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change (BR._all) marks the binding dirty; any other field id returns
      // false and leaves the flags unchanged.
      case BR._all: {
        synchronized(this) {
            // Bit 0x1 is for loading; for example, flags of 0x0 become 0x1 and hasPendingBindings
            // turns true.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onBottomChanged(LayoutBottomBinding lyBottomTab, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onMoreMenuChanged(LayoutMoreMenuBinding lyBottomExtra, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are reset before the children run, so a change reported during their bindings sets a
      // fresh bit instead of being wiped.
      mDirtyFlags = 0;
    }
    // Runs each included binding's pending work synchronously as part of this pass.
    executeBindingsOn(loading);
    executeBindingsOn(lyBottomExtra);
    executeBindingsOn(lyBottomTab);
  }

  /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): lyBottomTab
        flag 2 (0x4L): lyBottomExtra
        flag 3 (0x8L): null
      flag mapping end*/
}
