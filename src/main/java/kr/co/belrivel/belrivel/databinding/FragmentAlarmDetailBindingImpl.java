/*
 * Maps the alarm detail views into four slots and keeps one dirty flag for the shared rebind loop.
 * The layout has no variables and no observed fields, so a binding pass only clears the flag.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

/**
 * Alarm detail layout binding with no variables and no observed fields.
 */
public class FragmentAlarmDetailBindingImpl extends FragmentAlarmDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The three views are found by id and placed in slots 1 to 3; slot 0 is the root LinearLayout.
    sViewsWithIds.put(R.id.btnBack, 1);
    sViewsWithIds.put(R.id.tvMsg, 2);
    sViewsWithIds.put(R.id.webMsg, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * All bits set until the constructor's invalidateAll narrows the value to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FragmentAlarmDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus three id'd views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAlarmDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, so no field changes are ever observed.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (TextView) bindings[2]
        , (WebView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's layout tag; setRootTag then stores this binding on the root for later bind
    // calls.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag and marks a full refresh.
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
    // Returns true for any id while storing nothing, since the layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change can ever require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so the pass only marks the binding clean; hasPendingBindings then
      // returns false.
      mDirtyFlags = 0;
    }
  }

}
