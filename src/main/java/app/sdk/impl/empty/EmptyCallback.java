package app.sdk.impl.empty;

import app.sdk.channel.builder.view.hooks.Sequence;

public class EmptyCallback implements Sequence {

    public EmptyCallback() {
    }
}
