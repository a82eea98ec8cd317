/*
 * Concrete binding for the intro layout. It locates the root and the four views that carry ids in
 * one pass over the tree, hands them to the abstract parent and tags the root with itself. The
 * layout has no variables and no observed fields, so after construction its binding cycle only
 * sets and clears a single dirty bit.
 */
package kr.co.belrivel.belrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrivel.belrivel.R;

public class ActivityIntroBindingImpl extends ActivityIntroBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root,
   * which is found without an entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ivIntroBrandLogo, 1);
    sViewsWithIds.put(R.id.layout_intro_ann, 2);
    sViewsWithIds.put(R.id.ivAnnLogo, 3);
    sViewsWithIds.put(R.id.tvElandCopyright, 4);
  }

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows the flags to the single 0x1 bit.
   */
  private long mDirtyFlags = -1L;

  public ActivityIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 and the ids registered above at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityIntroBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields. The casts follow the slot numbers above; for example, bindings[3] is
    // the view with id ivAnnLogo and goes to the first view parameter.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[4]
        );
    // Clears the tag used to find the root during mapping; setRootTag then stores this binding on
    // the root so later bind calls can retrieve it.
    this.ivIntroBg.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it immediately.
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
    // Stores nothing and reports every variable id as handled.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the only work, so hasPendingBindings returns false until the next
      // invalidateAll.
      mDirtyFlags = 0;
    }
  }

}
