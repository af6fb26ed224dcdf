/*
 * Records, once at class load, which event-handling methods two subscriber classes have, and
 * answers lookups by subscriber class. Each entry lists a method name, the event class it takes
 * and ThreadMode.MAIN, which in greenrobot EventBus delivers the event on the main thread.
 */
package gbis.gbandroid;

import com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FuelLogAddedEvent;
import unnamed.FuelLogDeleteEvent;
import unnamed.EnrolmentCompleteEvent;
import unnamed.ShippingAddressChangedEvent;
import unnamed.ShippingEnrolmentSubscriber;
import unnamed.hqi;
import unnamed.hqj;
import unnamed.hqk;
import unnamed.hql;

public class WalletEventBusIndex implements hqk {
    /**
     * Filled only in the static block below and only read afterwards.
     */
    private static final Map<Class<?>, hqj> subscriberInfoByClass;

    static {
        subscriberInfoByClass = new HashMap<>();

        // Method names are plain strings, so renaming a handler method means editing its string
        // here too.
        putSubscriberInfo(new hqi(TransactionDetailsPresenter.class, new hql[]{
                new hql("onFuelLogAdded", FuelLogAddedEvent.class, ThreadMode.MAIN),
                new hql("onFuelLogDeleted", FuelLogDeleteEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new hqi(ShippingEnrolmentSubscriber.class, new hql[]{
                new hql("onShippingAddressChanged", ShippingAddressChangedEvent.class, ThreadMode.MAIN),
                new hql("onEnrolmentComplete", EnrolmentCompleteEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putSubscriberInfo(hqj info) {
        // Keyed by info.a(); a second entry with the same key replaces the first.
        subscriberInfoByClass.put(info.a(), info);
    }

    @Override
    public final hqj a(Class<?> subscriberClass) {
        // Classes not registered above get null.
        hqj info = subscriberInfoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
