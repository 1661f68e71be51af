package app.net.stats.event.report;

public final class ApiResponse {
    public final boolean sent;
    public final boolean cached;

    public boolean isCached() {
        return this.cached;
    }

    public boolean isSent() {
        return this.sent;
    }

    public static final class Builder {
        public boolean forced;
        public boolean retryEnabled;
        public boolean logEnabled;
        public boolean timeoutEnabled;
        public boolean cacheEnabled;
        public boolean notifyEnabled;

        public Builder() {
            this.forced = false;
            this.retryEnabled = true;
            this.logEnabled = true;
            this.timeoutEnabled = true;
            this.cacheEnabled = true;
            this.notifyEnabled = true;
        }

        public Builder setForced(boolean set) {
            this.forced = set;
            return this;
        }

        public Builder disableRetry() {
            this.retryEnabled = false;
            return this;
        }

        public Builder disableCache() {
            this.cacheEnabled = false;
            return this;
        }

        public ApiResponse build() {
            return new ApiResponse(this);
        }

        public static boolean isForced(Builder builder) {
            return builder.forced;
        }

        public static boolean isRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean isLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static boolean isTimeoutEnabled(Builder builder) {
            return builder.timeoutEnabled;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isNotifyEnabled(Builder builder) {
            return builder.notifyEnabled;
        }
    }

    public ApiResponse(Builder builder) {
        this.sent = Builder.isForced(builder);
        Builder.isRetryEnabled(builder);
        Builder.isLogEnabled(builder);
        Builder.isTimeoutEnabled(builder);
        Builder.isCacheEnabled(builder);
        this.cached = Builder.isCacheEnabled(builder);
    }

}
