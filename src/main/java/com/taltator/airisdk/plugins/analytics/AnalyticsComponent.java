/*
 * Builds one fixed list of analytics back ends and fans every tracking call out to each of them.
 * The single instance is made lazily with double-checked locking on a volatile field. Its
 * constructor fills the list through initPlugin, so callers see a ready list as soon as
 * getInstance returns. Each event method loops over the list in insertion order: Adjust, then
 * Firebase, then the Facebook service when that plugin loads.
 */
package com.taltator.airisdk.plugins.analytics;

import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.AnalyticsServiceInterface;
import com.taltator.airisdk.core.plugins.analytics.FirebaseAnalyticsService;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.plugins.analytics.adjust.AdjustAnalyticsService;

import java.util.ArrayList;

public class AnalyticsComponent implements IAnalyticsComponent {

    private static volatile AnalyticsComponent instance = null;
    /**
     * Public and mutable, and replaced wholesale by each initPlugin call, so a reference held
     * elsewhere goes stale after a re-init.
     */
    public ArrayList<AnalyticsServiceInterface> serviceInterfaces = null;

    private AnalyticsComponent() {
        super();
        initPlugin();
    }

    public static AnalyticsComponent getInstance() {
        if (instance == null) {
            synchronized (AnalyticsComponent.class) {
                if (instance == null) {
                    instance = new AnalyticsComponent();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlugin() {
        // A fresh list means a second initPlugin call drops the old services and constructs new
        // ones, which rerun their own setup.
        serviceInterfaces = new ArrayList<>();
        //adj
        AdjustAnalyticsService adjustAnalyticsService = new AdjustAnalyticsService();
        serviceInterfaces.add(adjustAnalyticsService);

        //firebase
        FirebaseAnalyticsService firebaseAnalyticsService = new FirebaseAnalyticsService();
        serviceInterfaces.add(firebaseAnalyticsService);

        //fb
        IThirdComponent facebookComponent = PluginManage.loadFacebookComponent();
        // PluginManage may return null here; then only the Adjust and Firebase services receive
        // events.
        if (facebookComponent != null) {
            serviceInterfaces.add(facebookComponent.getService());
        }
    }

    @Override
    public void create(String uid) {
        // Nothing catches errors in these loops: an exception from one service ends the loop, so
        // services later in the list miss that event.
        for (AnalyticsServiceInterface analyticsService : serviceInterfaces) {
            analyticsService.create(uid);
        }
    }

    @Override
    public void purchase(String uid, String orderId, String currency, String price, String roleInfoPayDetail, int lifetimePurchase) {
        for (AnalyticsServiceInterface analyticsService : serviceInterfaces) {
            analyticsService.purchase(uid, orderId, currency, price, roleInfoPayDetail, lifetimePurchase);
        }
    }

    @Override
    public void retention_2d(String uid) {
        for (AnalyticsServiceInterface analyticsService : serviceInterfaces) {
            analyticsService.retention_2d(uid);
        }
    }

    @Override
    public void retention_7d(String uid) {
        for (AnalyticsServiceInterface analyticsService : serviceInterfaces) {
            analyticsService.retention_7d(uid);
        }
    }

    @Override
    public void eventUpload(String eventName, String values) {
        for (AnalyticsServiceInterface analyticsService : serviceInterfaces) {
            analyticsService.eventUpload(eventName, values);
        }
    }

    @Override
    public void release() {

    }
}
