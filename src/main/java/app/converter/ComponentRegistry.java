/*
 * Registers one call adapter factory and one converter factory into the given config and registry,
 * with the kind given at construction choosing which. Kind 0 takes the first option in both
 * methods, and any other kind takes the second. The two methods touch different targets and can be
 * called in either order.
 */
package app.converter;

import config.Config;

import java.util.ArrayList;

import registrar.ConfigRegistrar;

import plugin.ConverterRegistrar;

import plugin.ConverterRegistry;

import adapter.CallAdapterRegistrar;

public final class ComponentRegistry implements ConverterRegistrar, CallAdapterRegistrar, ConfigRegistrar {
    public final int kind;

    public ComponentRegistry(int kind) {
        this.kind = kind;
    }

    @Override // registrar.ConfigRegistrar
    public final void registerFactories(Config config) {
        switch (this.kind) {
            case 0:
                CallAdapterFactory factory0 = new CallAdapterFactory(0);
                ((ArrayList) config.callAdapterFactories).add(factory0);
                return;
            default:
                CallAdapterFactory factory1 = new CallAdapterFactory(1);
                ((ArrayList) config.callAdapterFactories).add(factory1);
                return;
        }
    }

    @Override // plugin.ConverterRegistrar
    public final void registerConverters(ConverterRegistry registry) {
        switch (this.kind) {
            case 0:
                simple.DefaultConverterFactory factory = new simple.DefaultConverterFactory();
                registry.converterFactories.add(factory);
                return;
            default:
                scalar.ScalarConverterFactory factory2 = new scalar.ScalarConverterFactory(0);
                registry.secondaryConverterFactories.add(factory2);
                return;
        }
    }
}
