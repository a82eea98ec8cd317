/*
 * Concrete popup binding. It maps the four views with ids and the root LinearLayout in one pass,
 * passes the views to the parent, keeps the root privately and tags the root with itself. With no
 * variables or observed fields, its binding cycle only sets and clears one dirty bit.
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

public class ActivityPushPopupBindingImpl extends ActivityPushPopupBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.pms_txt_msg, 1);
    sViewsWithIds.put(R.id.pms_wv, 2);
    sViewsWithIds.put(R.id.btnClose, 3);
    sViewsWithIds.put(R.id.btnGoDetail, 4);
  }

  /**
   * Root of the layout from slot 0; it has no public field in the parent, so it is kept here.
   */
  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ActivityPushPopupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root at 0 and the ids at 1 to 4, as registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityPushPopupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Parameter order differs from slot order: bindings[3] and [4] are the buttons, [1] is the
    // text view and [2] is the WebView.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (Button) bindings[4]
        , (TextView) bindings[1]
        , (WebView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the mapping tag, then setRootTag links the root to this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough, since no field change can mark this binding dirty.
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
    // Reports every id as handled while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change is ever acted on.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
