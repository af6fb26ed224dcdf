package com.solbetor.mobile.station.ui.map.listSearchButton;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.solbetor.mobile.station.R;

import kotlin.Metadata;

import unnamed.AnimationSettings;
import unnamed.AnimatorUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0012\u001a\u00020\u0013H\u0016R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\f\u001a\u00020\r8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0014", d2 = {"Lcom/solbetor/mobile/station/ui/map/listSearchButton/ListSearchButton;",
        "Landroid/widget/FrameLayout;",
        "Lcom/solbetor/mobile/station/ui/map/listSearchButton/ListSearchButtonDelegate;", "context",
        "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "listener",
        "Landroid/animation/Animator$AnimatorListener;", "presenter",
        "Lcom/solbetor/mobile/station/ui/map/listSearchButton/ListSearchButtonPresenter;", "getPresenter",
        "()Lcom/solbetor/mobile/station/ui/map/listSearchButton/ListSearchButtonPresenter;", "setPresenter",
        "(Lcom/solbetor/mobile/station/ui/map/listSearchButton/ListSearchButtonPresenter;)V", "destroy", "",
        "station_release"})
public final class ListSearchButton extends FrameLayout implements ListSearchButtonDelegate {
    public ListSearchButtonPresenter presenter;
    private Animator.AnimatorListener listener = (Animator.AnimatorListener) new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            ViewUtils.show(ListSearchButton.this);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    @Override
    public void destroy() {
        AnimatorUtils.cancelAnimations(this);
        this.listener = null;
    }

    // Applies the default values for attrs and defStyle selected by the mask bits.
    public ListSearchButton(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ListSearchButton(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.component_map_list_search, this, true);
        ViewInjector.inject(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListSearchButton.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (AnimationSettings.areAnimationsEnabled(context)) {
                    AnimatorUtils.startAnimation(ListSearchButton.this, 600, 600, ListSearchButton.this.listener);
                }
            }
        });
    }

    public final ListSearchButtonPresenter getPresenter() {
        ListSearchButtonPresenter listSearchButtonPresenter = this.presenter;
        if (listSearchButtonPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return listSearchButtonPresenter;
    }

    public final void setPresenter(ListSearchButtonPresenter listSearchButtonPresenter) {
        Intrinsics.checkParameterIsNotNull(listSearchButtonPresenter, "<set-?>");
        this.presenter = listSearchButtonPresenter;
    }

    public ListSearchButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public ListSearchButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
