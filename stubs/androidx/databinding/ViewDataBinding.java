// Stand-in for the Android data-binding runtime, which no registry here serves: the base of the
// generated bindings. It maps an inflated layout's views into the binding's slots (root, views
// with ids, bindings of included layouts), keeps the binding for its root views, and runs a
// binding's pending work as soon as a rebind is requested.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    /**
     * Root view to its binding. The plain view tag is left to the app (which puts its own values
     * there); the binding is held weakly, as it references its root, the key.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> sBindings = new WeakHashMap<>();

    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mExecuting;

    /**
     * The component and the field count are ignored and no observable is watched, so onFieldChange
     * is never called here; the library keeps the component and one listener per local field.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // No binding here observes live data, so the owner is not needed.
    }

    /** Runs the pending bindings now (a binding of an included layout asks the includer). */
    protected void requestRebind() {
        // The library posts this work to the next frame, so several changes make one pass; here
        // each request runs at once.
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
        } else {
            executePendingBindings();
        }
    }

    public void executePendingBindings() {
        // A call made while bindings run is dropped here, where the library requests another
        // rebind. An included binding runs its own work here, where the library hands the call to
        // its includer.
        if (mExecuting || !hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executePendingBindings();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        synchronized (sBindings) {
            sBindings.put(view, new WeakReference<>(this));
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (sBindings) {
            WeakReference<ViewDataBinding> ref = sBindings.get(view);
            return ref == null ? null : ref.get();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object component) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) component);
    }

    protected static ViewDataBinding bind(Object component, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) component, view, layoutId);
    }

    /**
     * Slots of a layout's views: slot 0 is the root, a view whose id is in viewsWithIds goes in
     * that slot, and an included binding layout (its root tagged "layout/NAME_0") found under the
     * view of slot P goes, bound, in the slot that includes.setIncludes(P, ...) names for NAME.
     * Views tagged "binding_N" (parents without ids) are not looked for: no layout here has them.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(component, root, bindings, includes, viewsWithIds, true, -1);
        return bindings;
    }

    /** As above for a layout with several roots; roots[0] takes slot 0. */
    protected static Object[] mapBindings(DataBindingComponent component, View[] roots,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (int i = 0; i < roots.length; i++) {
            mapBindings(component, roots[i], bindings, includes, viewsWithIds, i == 0, -1);
        }
        return bindings;
    }

    /** ownerIndex: the slot of the nearest mapped ancestor, -1 if none. */
    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot, int ownerIndex) {
        if (!isRoot && includes != null && mapInclude(component, view, bindings, includes, ownerIndex)) {
            return;
        }
        int index = isRoot ? 0 : viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childOwner = index >= 0 ? index : ownerIndex;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(component, group.getChildAt(i), bindings, includes, viewsWithIds,
                        false, childOwner);
            }
        }
    }

    /**
     * Matches by the included root's tag, not its id, which an include's android:id replaces;
     * first among the includes of its parent's slot, then (a layout nesting it deeper) of any
     * slot. The included layout's views belong to its own binding, so they are not walked here.
     */
    private static boolean mapInclude(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, int ownerIndex) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return false;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int p = 0; p < includes.layouts.length; p++) {
                String[] names = includes.layouts[p];
                if (names == null || (pass == 0) != (p == ownerIndex)) {
                    continue;
                }
                for (int j = 0; j < names.length; j++) {
                    int slot = includes.indexes[p][j];
                    if (bindings[slot] == null && tag.equals("layout/" + names[j] + "_0")) {
                        bindings[slot] = DataBindingUtil.bind(component, view, includes.layoutIds[p][j]);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** For each slot P, the layouts included under the view of slot P and their slots. */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
