/*
 * Concrete binding for layout_more_menu. The public constructor has mapBindings collect three
 * slots from the root view. The private constructor passes slots 1 and 2 to the parent and keeps
 * slot 0 for itself. After tagging the root, it calls invalidateAll, which sets the dirty flag and
 * requests a rebind. executeBindings then only clears that flag, because the layout declares no
 * variables or expressions.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.common.FloatingMenu;

/**
 * Concrete binding for layout_more_menu; the root is kept privately in rootLayout because no
 * public field is exposed for it.
 */
public class LayoutMoreMenuBindingImpl extends LayoutMoreMenuBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids start at 1 because slot 0 holds the root, so two ids plus the root make the three slots
    // requested below.
    sViewsWithIds.put(R.id.groupMenu, 1);
    sViewsWithIds.put(R.id.moreMenuAlim, 2);
  }

  public LayoutMoreMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree under root and places each view at the slot given in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LayoutMoreMenuBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FloatingMenu) bindings[1]
        , (Button) bindings[2]
        );
    // Slot 0 is the root itself; the layout must have a RelativeLayout root, or this cast fails.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 0x1 until the scheduled executeBindings clears it.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so any id and value are accepted and nothing is kept.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0, nothing is observed, so this returns false for any input.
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
