/*
 * Describes a profile by version, title, enabled flag, author and path, built with the nested
 * Builder. Callers set values on a Builder and then call build, which copies all five builder
 * fields into a new Profile. Later changes to that builder do not reach a Profile already built.
 * After construction only author and path have setters; the other three change only through their
 * public fields.
 */
package app.profile.model;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class Profile {

    /**
     * The constructor always overwrites these initializers, so the defaults that take effect are
     * the Builder's, -1 and false.
     */
    public int version = -1;
    public String title;
    public boolean enabled = false;
    public String author;
    public String path;

    /**
     * A null builder throws NullPointerException on the first field read.
     */
    public Profile(Builder builder) {
        this.version = builder.version;
        this.title = builder.title;
        this.enabled = builder.enabled;
        this.author = builder.author;
        this.path = builder.path;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt2(new byte[]{}, 186) + version
                + XorDecoder.decode(new byte[]{}, 134) + title + '\''
                + XorDecoder.decode(new byte[]{}, 120) + enabled
                + XorDecoder.decode(new byte[]{}, 171) + author + '\''
                + XorDecoder.decode(new byte[]{}, 154) + path + '\'' +
                '}';
    }

    public static class Builder {

        /**
         * A Builder with no setter calls yields version -1, enabled false and null strings.
         */
        public int version = -1;
        public String title;
        public boolean enabled = false;
        public String author;
        /**
         * Path has no setter, so it stays null in built profiles unless this public field is
         * assigned directly.
         */
        public String path;

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Profile build() {
            return new Profile(this);
        }

    }

}
