package com.solbetor.mobile.common.di;

/** The app's graph under the name some common classes reach it by. */
public final class CommonComponentHolder {
    private CommonComponentHolder() {
    }

    public static AppComponent get() {
        return AppComponent.getInstance();
    }
}
