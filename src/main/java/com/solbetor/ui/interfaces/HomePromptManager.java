package com.solbetor.ui.interfaces;

import android.arch.lifecycle.LifecycleObserver;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/solbetor/ui/interfaces/HomePromptManager;", "Landroid/arch/lifecycle/LifecycleObserver;", "getPromptName", "", "commonui_release"})
public interface HomePromptManager extends LifecycleObserver {
    java.lang.String getPromptName();
}
