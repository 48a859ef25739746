/*
 * Chooses the call adapter a Config gets from the integer kind fixed at construction: kinds 0 and
 * 1 both go to SimpleCallAdapter with that same kind, and every other kind falls back to
 * DefaultCallAdapter.
 */
package app.converter;

import config.Config;

import adapter.AdapterFactory;

import call.CallAdapter;

public final class CallAdapterFactory implements AdapterFactory {
    public final int kind;

    public CallAdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override // adapter.AdapterFactory
    public final CallAdapter createAdapter(Config config) {
        switch (this.kind) {
            case 0:
                return new simple.SimpleCallAdapter(config, 0);
            case 1:
                return new simple.SimpleCallAdapter(config, 1);
            default:
                return new adapter.DefaultCallAdapter(config);
        }
    }
}
