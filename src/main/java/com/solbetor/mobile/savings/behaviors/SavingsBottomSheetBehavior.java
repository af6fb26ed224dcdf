package com.solbetor.mobile.savings.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehaviorAccessors;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 15}, d1 = "\0N\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\u0015\n\u0002\b\f\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B\u001b\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u0012\u001a\u00020\u000fH\u0002J%\u0010\u0013\u001a\u00020\u000f2\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010\u0017\u001a\u00020\u0018H\u0016\u00a2\u0006\u0002\u0010\u0019J%\u0010\u001a\u001a\u00020\u000f2\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010\u001b\u001a\u00020\u000bH\u0016\u00a2\u0006\u0002\u0010\u001cJE\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010 \u001a\u00020\u00022\u0006\u0010!\u001a\u00020\u000b2\u0006\u0010\"\u001a\u00020\u000b2\u0006\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020\u000bH\u0016\u00a2\u0006\u0002\u0010&JM\u0010'\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010 \u001a\u00020\u00022\u0006\u0010(\u001a\u00020\u000b2\u0006\u0010)\u001a\u00020\u000b2\u0006\u0010*\u001a\u00020\u000b2\u0006\u0010+\u001a\u00020\u000b2\u0006\u0010%\u001a\u00020\u000bH\u0016\u00a2\u0006\u0002\u0010,J-\u0010-\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010 \u001a\u00020\u00022\u0006\u0010%\u001a\u00020\u000bH\u0016\u00a2\u0006\u0002\u0010.J\b\u0010/\u001a\u00020\u001eH\u0002R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0002X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00060", d2 = {"Lcom/solbetor/mobile/savings/behaviors/SavingsBottomSheetBehavior;", "V", "Landroid/view/View;", "Lcom/google/android/material/bottomsheet/BottomSheetBehaviorAccessors;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "bottomSheet", "maxOffset", "", "minOffset", "parentBottom", "scrollStarted", "", "sheetCaptured", "sheetTouched", "isSheetCollapsed", "onInterceptTouchEvent", "parent", "Landroidx/coordinatorlayout/widget/CoordinatorLayout;", "child", "event", "Landroid/view/MotionEvent;", "(Landroidx/coordinatorlayout/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/MotionEvent;)Z", "onLayoutChild", "layoutDirection", "(Landroidx/coordinatorlayout/widget/CoordinatorLayout;Landroid/view/View;I)Z", "onNestedPreScroll", "", "coordinatorLayout", "target", "dx", "dy", "consumed", "", "type", "(Landroidx/coordinatorlayout/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;II[II)V", "onNestedScroll", "dxConsumed", "dyConsumed", "dxUnconsumed", "dyUnconsumed", "(Landroidx/coordinatorlayout/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;IIIII)V", "onStopNestedScroll", "(Landroidx/coordinatorlayout/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;I)V", "snapBottomSheet", "savings_release"})
public final class SavingsBottomSheetBehavior<V extends View> extends BottomSheetBehaviorAccessors<V> {
    private View bottomSheet;
    private int maxOffset;
    private int minOffset;
    private int parentBottom;
    private boolean scrollStarted;
    private boolean sheetTouched;
    private boolean sheetCaptured;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getActionMasked() == 0) {
            this.scrollStarted = false;
            this.sheetTouched = coordinatorLayout.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
            this.sheetCaptured = !this.sheetTouched;
        }
        return super.onInterceptTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V child, int layoutDirection) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        this.maxOffset = Math.max(0, coordinatorLayout.getHeight() - child.getHeight());
        this.minOffset = Math.max(coordinatorLayout.getHeight() - getPeekHeight(), this.maxOffset);
        this.bottomSheet = child;
        this.parentBottom = coordinatorLayout.getBottom();
        return super.onLayoutChild(coordinatorLayout, child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(consumed, "consumed");
        if (dy <= 0 && this.scrollStarted && type == 0 && (target instanceof NestedScrollView)) {
            if (child.getTop() - dy <= this.minOffset) {
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternalAccessor(1);
                consumed[1] = dy;
            } else if (isHideable()) {
                ViewCompat.offsetTopAndBottom(child, Math.min(-dy, this.parentBottom - child.getTop()));
                consumed[1] = dy;
            } else if (this.minOffset - child.getTop() > 0) {
                ViewCompat.offsetTopAndBottom(child, this.minOffset - child.getTop());
                consumed[1] = dy;
            }
            if (consumed[1] != 0) {
                dispatchOnSlideAccessor(child.getTop());
                return;
            }
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        if (dyUnconsumed <= 0 || !(target instanceof NestedScrollView) || type != 0 || getState() == 5) {
            this.scrollStarted = false;
        } else if (!this.scrollStarted) {
            this.scrollStarted = isSheetCollapsed();
        }
        if (this.scrollStarted) {
            if (child.getTop() - dyUnconsumed < this.maxOffset) {
                ViewCompat.offsetTopAndBottom(child, this.maxOffset - child.getTop());
            } else {
                ViewCompat.offsetTopAndBottom(child, -dyUnconsumed);
                setStateInternalAccessor(1);
            }
            dispatchOnSlideAccessor(child.getTop());
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        if (this.sheetCaptured) {
            this.sheetCaptured = false;
        } else if (!this.sheetTouched) {
            snapBottomSheet();
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    private final boolean isSheetCollapsed() {
        View view = this.bottomSheet;
        return view != null && view.getTop() == this.minOffset;
    }

    // Expands the sheet once it was dragged past half of its travel, otherwise hides or collapses it.
    private final void snapBottomSheet() {
        View view = this.bottomSheet;
        if (view != null) {
            if (this.minOffset - view.getTop() > (this.minOffset - this.maxOffset) / 2) {
                setState(3);
            } else if (shouldHideAccessor(view, 0.0F)) {
                setState(5);
            } else {
                setState(4);
            }
        }
    }

    public SavingsBottomSheetBehavior(Context context) {
        this(context, null, 2, null);
    }

    public SavingsBottomSheetBehavior(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }

    public SavingsBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
