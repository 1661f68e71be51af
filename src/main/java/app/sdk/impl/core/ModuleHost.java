package app.sdk.impl.core;

import app.sdk.channel.builder.view.sub.store.AdCallback;

public class ModuleHost {
    public static volatile ModuleHost instance;

    public static ModuleHost getInstance() {
        if (instance == null) {
            synchronized (ModuleHost.class) {
                if (instance == null) {
                    instance = new ModuleHost();
                }
            }
        }
        return instance;
    }

    public void bind(AdCallback adParams) {
        Descriptor descriptor = (Descriptor) adParams;
    }
}
