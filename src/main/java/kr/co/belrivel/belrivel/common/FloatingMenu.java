/*
 * Lays out its child views as a vertical stack anchored at the bottom and aligned right, and shows
 * or hides them with slide and fade animations. Each child's layout params carry four animators.
 * On every layout pass the menu sets their slide distances and, the first time, adds them to one
 * shared expand set and one shared collapse set, so expand and collapse just start one set and
 * cancel the other. The expanded flag drives both the animations and the resting translation and
 * alpha set in onLayout, and it is kept across instance state saves.
 */
package kr.co.belrivel.belrivel.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;

import kr.co.belrivel.belrivel.R;

public class FloatingMenu extends ViewGroup {

    /**
     * Carries the expanded flag through a Parcel, as 1 or 0, alongside the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        public boolean mExpanded;

        public SavedState(Parcelable parcel) {
            super(parcel);
        }

        private SavedState(Parcel in) {
            super(in);
            mExpanded = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mExpanded ? 1 : 0);
        }

        /**
         * Needed so the system can rebuild the state when it is read back from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    /**
     * Every child gets this type through the generateLayoutParams overrides, which lets onLayout
     * cast to it. As an inner class, it reaches the menu's shared interpolators and animator sets.
     */
    private class AnimationLayoutParams extends LayoutParams {
        /**
         * Stops the same animators from being added to the shared sets again on later layout
         * passes.
         */
        private boolean animationsAttached;
        private ObjectAnimator translationOutAnimator = new ObjectAnimator();
        private ObjectAnimator alphaInAnimator = new ObjectAnimator();
        private ObjectAnimator translationInAnimator = new ObjectAnimator();
        private ObjectAnimator alphaOutAnimator = new ObjectAnimator();

        /**
         * The properties and alpha ranges are fixed here; the translation ranges depend on
         * position and are set in onLayout.
         */
        public AnimationLayoutParams(LayoutParams params) {
            super(params);
            translationOutAnimator.setInterpolator(overshootInterpolator);
            alphaInAnimator.setInterpolator(decelerateInterpolator);
            translationInAnimator.setInterpolator(decelerateInterpolator3);
            alphaOutAnimator.setInterpolator(decelerateInterpolator3);
            alphaOutAnimator.setProperty(View.ALPHA);
            alphaOutAnimator.setFloatValues(1f, 0f);
            alphaInAnimator.setProperty(View.ALPHA);
            alphaInAnimator.setFloatValues(0f, 1f);
            translationInAnimator.setProperty(View.TRANSLATION_Y);
            translationOutAnimator.setProperty(View.TRANSLATION_Y);
        }

        /**
         * Called on every layout, so the target is refreshed each time, while set membership and
         * the layer listeners are added only once.
         */
        public void setAnimationsTarget(View target) {
            alphaOutAnimator.setTarget(target);
            translationInAnimator.setTarget(target);
            alphaInAnimator.setTarget(target);
            translationOutAnimator.setTarget(target);
            if (!animationsAttached) {
                addLayerListener(translationOutAnimator, target);
                addLayerListener(translationInAnimator, target);
                collapseAnimatorSet.play(alphaOutAnimator);
                collapseAnimatorSet.play(translationInAnimator);
                expandAnimatorSet.play(alphaInAnimator);
                expandAnimatorSet.play(translationOutAnimator);
                animationsAttached = true;
            }
        }

        /**
         * Only the two translation animators get this listener, so the hardware layer lasts for
         * the slide. It is dropped in onAnimationEnd, which also runs when a set is cancelled.
         */
        private void addLayerListener(Animator animator, final View view) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // use a hardware layer while animating
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }
    }

    private static Interpolator overshootInterpolator = new OvershootInterpolator();
    private static Interpolator decelerateInterpolator3 = new DecelerateInterpolator(3);
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Both sets last 300 ms; animateCollapse may change the collapse duration.
     */
    private AnimatorSet expandAnimatorSet = (new AnimatorSet()).setDuration(300);
    private AnimatorSet collapseAnimatorSet = (new AnimatorSet()).setDuration(300);
    /**
     * Read from the more_btn_height_margin dimension; used as the gap between stacked children and
     * as the space left at the bottom.
     */
    private int menuMargin;      // Menu button height margin
    /**
     * The child count is taken once in onFinishInflate; the size sums and the layout loop only
     * visit these first children.
     */
    private int buttonCount;
    /**
     * Recomputed in each onMeasure and used both as the menu width and to align children right in
     * onLayout.
     */
    private int maxChildWidth;   // max button width
    private boolean expanded;    // expand or not

    public FloatingMenu(Context context) {
        this(context, null);
    }

    public FloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AnimationLayoutParams(super.generateLayoutParams(attrs));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new AnimationLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new AnimationLayoutParams(super.generateLayoutParams(params));
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p);
    }

    public FloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        expanded = false;
        menuMargin = (int) getResources().getDimension(R.dimen.more_btn_height_margin);
    }

    public void collapse() {
        animateCollapse(false);
    }

    public void collapseImmediately() {
        animateCollapse(true);
    }

    /**
     * Does nothing if already expanded. The collapse set is cancelled before expanding, so the two
     * sets never run together.
     */
    public void expand() {
        if (!expanded) {
            expanded = true;
            collapseAnimatorSet.cancel();
            expandAnimatorSet.start();
        }

    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * true expands; false collapses with the normal duration.
     */
    public void toggle(boolean enable) {
        if (enable) {
            expand();
        } else {
            collapse();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children added after inflation are not counted, so they are left out of the size sums
        // and the layout loop.
        buttonCount = getChildCount();
        Logger.d(this, "onFinishInflate mButtonsCount = " +buttonCount);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Starts one margin above the bottom edge and walks upward, so the last child sits lowest.
        int nextY = (b - t) - menuMargin;

        // Example: height 500, margin 20 and two children 100 high. The last child gets childY 380
        // and offset 120; the next gets nextY 360, childY 260 and offset 240, so higher children
        // slide farther.
        for (int i = buttonCount - 1; i >= 0; i--) {
           View child = getChildAt(i);
            Logger.d(this, (child == null) ? "child null" : "child = " +child.getClass().getSimpleName() );

            if ((child == null) || (child.getVisibility() == View.GONE) ) {
                continue;
            }
            AnimationLayoutParams params = (AnimationLayoutParams) child.getLayoutParams();

            // Aligns each child right inside the widest child's width.
            int childX = maxChildWidth - child.getMeasuredWidth();
            int childY = nextY - child.getMeasuredHeight();
            child.layout(childX, childY, childX + child.getMeasuredWidth(), childY + child.getMeasuredHeight());

            // distance from the child's top to the bottom of the menu
            float offset = (b - t) - childY;

            // Puts each child at rest in the state that matches expanded, so a restored or
            // re-laid-out menu looks right without animating; collapsed children are shifted down
            // to the bottom edge and made invisible.
            child.setTranslationY(expanded ? 0f : offset);
            child.setAlpha(expanded ? 1f : 0f);

            // Collapse slides from 0 to offset and expand slides from offset back to 0, so each
            // child moves between its slot and the menu's bottom edge.
            params.translationInAnimator.setFloatValues(0f, offset);
            params.translationOutAnimator.setFloatValues(offset, 0f);

            params.setAnimationsTarget(child);

            nextY = (childY - menuMargin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured, but only the first buttonCount children that are not GONE count
        // toward width and height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childrenHeight = 0;
        maxChildWidth = 0;
        for (int i = 0; i < buttonCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            childrenHeight += child.getMeasuredHeight();
        }

        int w = maxChildWidth;
        // Adds one margin between each pair of counted children, GONE ones included, then 20%
        // more. Example: two 100 px children and a 20 px margin give 220, then 264.
        int h = computeSpacing(childrenHeight + menuMargin * (buttonCount - 1));

        setMeasuredDimension(w, h);
    }

    /**
     * Acts only when expanded. With immediately set, the collapse runs with duration 0, so
     * children jump to the collapsed values; the next call sets 300 back.
     */
    private void animateCollapse(boolean immediately) {
        if (expanded) {
            expanded = false;
            collapseAnimatorSet.setDuration(immediately ? 0 : 300);
            collapseAnimatorSet.start();
            expandAnimatorSet.cancel();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable ss = super.onSaveInstanceState();
        SavedState state = new SavedState(ss);
        state.mExpanded = expanded;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The flag is restored before the superclass state, and the next layout applies it to the
        // children's translation and alpha.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            expanded = ss.mExpanded;
            super.onRestoreInstanceState(ss.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    // enlarges the height by 20%
    private int computeSpacing(int height) {
        // Integer math truncates: 221 gives 265.
        return (height * 12) / 10;
    }

}
