package com.solbetor.ui.receivers;

import android.content.Context;
import android.content.Intent;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import unnamed.AnalyticsDelegate;
import unnamed.AnalyticsSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.solbetor.mobile.analytics.events.PushMessageOpenedEvent;
import com.solbetor.mobile.analytics.events.PushMessageDismissedEvent;
import com.solbetor.mobile.analytics.events.PushMessageReceivedEvent;
import javax.inject.Inject;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

/**
 * Custom [AirshipReceiver] to respond to notification events
 */
@Metadata(mv = {1, 1, 15}, d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\u0012\u0010\u0019\u001a\u00020\u00162\b\u0010\u001a\u001a\u0004\u0018\u00010\u0016H\u0002J\u0010\u0010\u001b\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\u0010\u0010\u001c\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\u0018\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u0017\u001a\u00020\u0018H\u0014J\u0018\u0010!\u001a\u00020\"2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u0017\u001a\u00020\u0018H\u0014J \u0010!\u001a\u00020\"2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010#\u001a\u00020$H\u0014J\u0018\u0010%\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 2\u0006\u0010\u0017\u001a\u00020\u0018H\u0014J\u001c\u0010&\u001a\u00020\u001e2\b\u0010\u001f\u001a\u0004\u0018\u00010 2\b\u0010'\u001a\u0004\u0018\u00010(H\u0016R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\u000e\u001a\u0004\b\u000b\u0010\fR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006)"}, d2 = {"Lcom/solbetor/ui/receivers/PushUrbanAirshipReceiver;",
        "Lcom/urbanairship/AirshipReceiver;", "()V", "analyticsDelegate",
        "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "getAnalyticsDelegate",
        "()Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "setAnalyticsDelegate",
        "(Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;)V", "analyticsSource",
        "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAnalyticsSource",
        "()Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "analyticsSource$delegate", "Lkotlin/Lazy;",
        "deepLinkDelegate", "Lcom/solbetor/mobile/common/di/DeepLinkDelegate;", "getDeepLinkDelegate",
        "()Lcom/solbetor/mobile/common/di/DeepLinkDelegate;", "setDeepLinkDelegate",
        "(Lcom/solbetor/mobile/common/di/DeepLinkDelegate;)V", "getDeepLinkString", "", "notificationInfo",
        "Lcom/urbanairship/AirshipReceiver$NotificationInfo;", "getDeepLinkUrl", "deepLink", "getPushText", "getPushTitle", "onNotificationDismissed", "", "context", "Landroid/content/Context;", "onNotificationOpened",
        "", "actionButtonInfo", "Lcom/urbanairship/AirshipReceiver$ActionButtonInfo;", "onNotificationPosted", "onReceive", "intent", "Landroid/content/Intent;", "commonui_release"})
public final class PushUrbanAirshipReceiver extends AirshipReceiver {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PushUrbanAirshipReceiver.class), "analyticsSource",
            "getAnalyticsSource()Lcom/solbetor/mobile/common/analytics/AnalyticsSource;"))};
    @Inject public DeepLinkDelegate deepLinkDelegate;
    @Inject public AnalyticsDelegate analyticsDelegate;
    private final Lazy analyticsSourceLazy = LazyKt.lazy((Function0) AnalyticsSourceProvider.INSTANCE);

    @Override
    public void onReceive(Context context, Intent intent) {
        dagger.android.AndroidInjection.inject(this, context);
        super.onReceive(context, intent);
    }

    @Override
    protected boolean onNotificationOpened(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationInfo, "notificationInfo");
        String deepLinkString = getDeepLinkString(notificationInfo);
        if (deepLinkString != null && StringsKt.contains(deepLinkString, "solbetor://", false)) {
            DependencyGraph.getInstance().getUrlHandler().openUrl(context, deepLinkString);
        }
        AnalyticsDelegate gbAnalyticsDelegate = this.analyticsDelegate;
        if (gbAnalyticsDelegate != null) {
            gbAnalyticsDelegate.logEvent(new PushMessageOpenedEvent(getAnalyticsSource(), "Cell", getPushTitle(notificationInfo), getPushText(notificationInfo), getDeepLinkUrl(deepLinkString)));
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticsDelegate");
        throw null;
    }

    @Override
    protected boolean onNotificationOpened(Context context, AirshipReceiver.NotificationInfo notificationInfo, AirshipReceiver.ActionButtonInfo actionButtonInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationInfo, "notificationInfo");
        Intrinsics.checkParameterIsNotNull(actionButtonInfo, "actionButtonInfo");
        String deepLinkString = getDeepLinkString(notificationInfo);
        boolean handled = DependencyGraph.getInstance().getUrlHandler().openUrl(context, deepLinkString);
        AnalyticsDelegate gbAnalyticsDelegate = this.analyticsDelegate;
        if (gbAnalyticsDelegate != null) {
            gbAnalyticsDelegate.logEvent(new PushMessageOpenedEvent(getAnalyticsSource(), actionButtonInfo.getButtonId(), getPushTitle(notificationInfo), getPushText(notificationInfo), getDeepLinkUrl(deepLinkString)));
            return handled ? true : super.onNotificationOpened(context, notificationInfo, actionButtonInfo);
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticsDelegate");
        throw null;
    }

    @Override
    protected void onNotificationDismissed(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationInfo, "notificationInfo");
        super.onNotificationDismissed(context, notificationInfo);
        String deepLinkString = getDeepLinkString(notificationInfo);
        AnalyticsDelegate gbAnalyticsDelegate = this.analyticsDelegate;
        if (gbAnalyticsDelegate != null) {
            gbAnalyticsDelegate.logEvent(new PushMessageDismissedEvent(getAnalyticsSource(), "Automated", getPushTitle(notificationInfo), getPushText(notificationInfo), getDeepLinkUrl(deepLinkString)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsDelegate");
            throw null;
        }
    }

    @Override
    protected void onNotificationPosted(Context context, AirshipReceiver.NotificationInfo notificationInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationInfo, "notificationInfo");
        super.onNotificationPosted(context, notificationInfo);
        String deepLinkString = getDeepLinkString(notificationInfo);
        AnalyticsDelegate gbAnalyticsDelegate = this.analyticsDelegate;
        if (gbAnalyticsDelegate != null) {
            gbAnalyticsDelegate.logEvent(new PushMessageReceivedEvent(getAnalyticsSource(), "Automated", getPushTitle(notificationInfo), getPushText(notificationInfo), getDeepLinkUrl(deepLinkString)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsDelegate");
            throw null;
        }
    }

    private final String getDeepLinkString(AirshipReceiver.NotificationInfo notificationInfo) {
        PushMessage message = notificationInfo.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(message, "notificationInfo.message");
        Map<String, ActionValue> actions = message.getActions();
        Intrinsics.checkExpressionValueIsNotNull(actions, "notificationInfo.message.actions");
        for (Map.Entry<String, ActionValue> entry : actions.entrySet()) {
            ActionValue actionValue = entry.getValue();
            Intrinsics.checkExpressionValueIsNotNull(actionValue, "action.value");
            String value = actionValue.getString();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private final String getPushText(AirshipReceiver.NotificationInfo notificationInfo) {
        PushMessage message = notificationInfo.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(message, "notificationInfo.message");
        String text = message.getAlert();
        if (text == null) {
            text = "Unknown";
        }
        Intrinsics.checkExpressionValueIsNotNull(text, "notificationInfo.message\u2026\n            ?: \"Unknown\"");
        return text;
    }

    private final String getPushTitle(AirshipReceiver.NotificationInfo notificationInfo) {
        PushMessage message = notificationInfo.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(message, "notificationInfo.message");
        String title = message.getTitle();
        if (title == null) {
            title = "Unknown";
        }
        Intrinsics.checkExpressionValueIsNotNull(title, "notificationInfo.message\u2026\n            ?: \"Unknown\"");
        return title;
    }

    private final AnalyticsSource getAnalyticsSource() {
        Lazy lazy = this.analyticsSourceLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (AnalyticsSource) lazy.getValue();
    }

    private final String getDeepLinkUrl(String deepLink) {
        if (deepLink == null) {
            deepLink = "solbetor://";
        }
        return deepLink;
    }
}
