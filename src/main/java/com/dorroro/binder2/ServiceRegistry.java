/*
 * Process-wide lookup that maps each public API interface to the class implementing it. It hands
 * out one lazily created instance per interface. Callers pass the interface class to getService.
 * instanceIterator walks only the instances already created, and clear forgets them so that later
 * lookups construct new ones.
 */
package com.dorroro.binder2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.CallbackRegistry;
import com.dorroro.api2.FlagsControl;
import com.dorroro.api2.MetadataProvider;
import com.dorroro.api2.PlaybackControl;
import com.dorroro.api2.PlayerControl;
import com.dorroro.api2.PluginService;
import com.dorroro.api2.RequestHandler;
import com.dorroro.api2.RequestSender;
import com.dorroro.api2.ResponseRegistry;
import com.dorroro.api2.ShareService;
import com.dorroro.api2.TextDrawControl;
import com.dorroro.api2.ToggleControl;
import com.dorroro.api2.Transport;
import com.dorroro.api2.ViewControl;

import java.util.HashMap;
import java.util.Iterator;

final class ServiceRegistry {
    private static ServiceRegistry instance;
    /**
     * Cache of created implementations, keyed by interface class.
     */
    private final HashMap instances = new HashMap();
    /**
     * Fixed table filled in the constructor and never changed afterwards.
     */
    private final HashMap serviceClasses = new HashMap();

    private ServiceRegistry() {
        this.serviceClasses.put(RequestSender.class, BizServiceProvider.class);
        this.serviceClasses.put(ViewControl.class, BeepManager.class);
        this.serviceClasses.put(FlagsControl.class, LedLightManager.class);
        this.serviceClasses.put(ShareService.class, AuthorizationManager.class);
        this.serviceClasses.put(PlayerControl.class, SonarServiceClient.class);
        this.serviceClasses.put(RequestHandler.class, BizServiceInvoker.class);
        this.serviceClasses.put(PluginService.class, BizProviderServiceClient.class);
        this.serviceClasses.put(Transport.class, PsamServiceClient.class);
        this.serviceClasses.put(MetadataProvider.class, MagneticReader.class);
        this.serviceClasses.put(PlaybackControl.class, PrintManager.class);
        this.serviceClasses.put(TextDrawControl.class, PrintServiceClient.class);
        this.serviceClasses.put(ToggleControl.class, PhotographClient.class);
        this.serviceClasses.put(CallbackRegistry.class, ScannerServiceClient.class);
        this.serviceClasses.put(ResponseRegistry.class, DataChannel.class);
    }

    static final ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    // creates the implementation for the interface on first use and caches it
    final Object getService(Class classType) {

        Object service = this.instances.get(classType);
        if (service == null) {
            // An unmapped interface gives null here, so the call below throws; that exception is
            // caught and null is returned.
            Class targetClass = (Class)this.serviceClasses.get(classType);
            try {
                // Uses the implementation's no-argument constructor, which for the clients binds
                // the remote service. Any exception that constructor throws, such as ApiException,
                // propagates out of newInstance.
                service = targetClass.newInstance();
                this.instances.put(classType, service);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Nothing is cached on failure, so the next request tries construction again.
                return service;
            }
        }
        return service;
    }

    final Iterator instanceIterator() {
        return this.instances.values().iterator();
    }

    final void clear() {
        // Only drops the references; release is not called on the instances.
        this.instances.clear();
    }
}
