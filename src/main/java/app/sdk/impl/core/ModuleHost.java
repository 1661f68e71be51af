package app.sdk.impl.core;

import app.sdk.channel.builder.view.sub.store.AdCallback;

public class ModuleHost {
    public static ModuleHost instance;

    public static ModuleHost getInstance() {
        if (instance == null) {
            synchronized (ModuleHost.class) {
                instance = new ModuleHost();
            }
        }
        return instance;
    }

    public void bind(AdCallback adParams) {
        Descriptor descriptor = (Descriptor) adParams;
    }
}
