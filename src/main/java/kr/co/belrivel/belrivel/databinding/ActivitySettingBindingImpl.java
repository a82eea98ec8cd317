/*
 * Data-binding implementation for the settings layout, which binds no variables of its own. Static
 * tables assign each id'd view and the loading include to a slot. The constructor lets mapBindings
 * fill a 24-entry array from the inflated root and passes those slots on as typed fields. A
 * two-bit dirty mask tracks a full refresh and changes in the include.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import kr.co.belrivel.belrivel.BR;
import kr.co.belrivel.belrivel.R;

/**
 * Setting layout binding that forwards invalidation, pending checks and binding passes to its
 * included loading layout.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {
  /**
   * Tells mapBindings that root slot 0 contains the layout_loading include, which is bound into
   * slot 1.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twenty-four slots: root, the loading include at 1 and twenty-two id'd views at 2 to 23.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    sIncludes.setIncludes(0, 
        new String[]{"layout_loading"},
        new int[]{1},
        new int[]{R.layout.layout_loading});
    // Maps each view id to its slot in the bindings array, and the constructor's casts depend on
    // these indices; for example, btnLogin sits at 7, so bindings[7] becomes the Button field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlTitle, 2);
    sViewsWithIds.put(R.id.developerMode, 3);
    sViewsWithIds.put(R.id.ibClose, 4);
    sViewsWithIds.put(R.id.tvName, 5);
    sViewsWithIds.put(R.id.tvNameMsg, 6);
    sViewsWithIds.put(R.id.btnLogin, 7);
    sViewsWithIds.put(R.id.lyAutoLogin, 8);
    sViewsWithIds.put(R.id.tvAutoLogin, 9);
    sViewsWithIds.put(R.id.pushLayout, 10);
    sViewsWithIds.put(R.id.tvPushTitle, 11);
    sViewsWithIds.put(R.id.btnPush, 12);
    sViewsWithIds.put(R.id.titleVersion, 13);
    sViewsWithIds.put(R.id.tvCurVersion, 14);
    sViewsWithIds.put(R.id.tvNewVersion, 15);
    sViewsWithIds.put(R.id.btnUpdate, 16);
    sViewsWithIds.put(R.id.tvBrandCallNumber, 17);
    sViewsWithIds.put(R.id.callLayout, 18);
    sViewsWithIds.put(R.id.tvElandCallNumber, 19);
    sViewsWithIds.put(R.id.callLayoutLuxury, 20);
    sViewsWithIds.put(R.id.tvElandCallNumberLuxury, 21);
    sViewsWithIds.put(R.id.llTestAction, 22);
    sViewsWithIds.put(R.id.btnServerSet, 23);
  }

  /**
   * The root FrameLayout from slot 0, kept here rather than as one of the base class's view
   * fields.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Starts with every bit set, so the binding counts as dirty until invalidateAll narrows the mask
   * to the refresh bit.
   */
  private long mDirtyFlags = -1L;

  public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is the slot count and must match the sizes used by the tables above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, the included loading binding, watched through onFieldChange id 0.
    super(bindingComponent, root, 1
        , (Button) bindings[7]
        , (ImageButton) bindings[12]
        , (Button) bindings[23]
        , (Button) bindings[16]
        , (LinearLayout) bindings[18]
        , (LinearLayout) bindings[20]
        , (View) bindings[3]
        , (ImageButton) bindings[4]
        , (LayoutLoadingBinding) bindings[1]
        , (LinearLayout) bindings[22]
        , (RelativeLayout) bindings[8]
        , (LinearLayout) bindings[10]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[13]
        , (TextView) bindings[9]
        , (View) bindings[17]
        , (TextView) bindings[14]
        , (TextView) bindings[19]
        , (TextView) bindings[21]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[15]
        , (TextView) bindings[11]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Removes the layout tag from the root view now that the views are mapped.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so that DataBindingUtil can look it up later.
    setRootTag(root);
    // Schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 marks a full refresh; bit 0 is set when the included binding changes.
      mDirtyFlags = 0x2L;
    }
    // The include is invalidated too, so a full refresh reaches its views.
    include.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (include.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so every id is reported as handled and nothing is stored.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The include gets the same lifecycle owner as this layout.
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the include, is observed; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onIncludeChanged((LayoutLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onIncludeChanged(LayoutLoadingBinding include, int fieldId) {
    switch (fieldId) {
      // A whole-binding change in the include sets bit 0, and returning true asks for a rebind.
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
      // Flags are cleared first; this layout has no expressions of its own, so the pass only runs
      // the include's pending bindings.
      mDirtyFlags = 0;
    }
    executeBindingsOn(include);
  }

  /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
      flag mapping end*/
}
