package app.sdk.impl.core;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.sdk.channel.builder.view.sub.store.AdCallback;

public class Descriptor implements AdCallback {
    public String label;
    public String key;
    public String value;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 237) + key + "'"
                + XorDecoder.decode(new byte[]{}, 111) + value + "'"
                + XorDecoder.decode(new byte[]{}, 8) + label + "'}";
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setValue(String s) {
        value = s;
    }

    public void setKey(String s) {
        key = s;
    }
}
