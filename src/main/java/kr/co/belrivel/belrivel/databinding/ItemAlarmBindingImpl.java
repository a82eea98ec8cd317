/*
 * Maps the alarm row's five id'd views and its root into six slots and keeps one dirty flag. With
 * no variables and no observed fields, a binding pass only clears that flag, and callers fill the
 * views themselves through the public fields.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

/**
 * Alarm row layout binding with no variables and no observed fields.
 */
public class ItemAlarmBindingImpl extends ItemAlarmBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers by id: ivToday 1, tvTitle 2, imgNew 3, tvMesg 4, tvDate 5; slot 0 is the root.
    sViewsWithIds.put(R.id.ivToday, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.imgNew, 3);
    sViewsWithIds.put(R.id.tvMesg, 4);
    sViewsWithIds.put(R.id.tvDate, 5);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * All bits set until invalidateAll in the constructor narrows the value to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ItemAlarmBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus five id'd views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemAlarmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are reordered to match the base constructor, so bindings[3] becomes imgNew and
    // bindings[2] becomes tvTitle.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's layout tag; setRootTag then stores this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag and means a full refresh is due.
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
    // Returns true for any id while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a change never requires a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only marks the binding clean; no view is touched.
      mDirtyFlags = 0;
    }
  }

}
