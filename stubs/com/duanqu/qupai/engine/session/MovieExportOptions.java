// Stand-in for the Qupai video SDK (com.duanqu.qupai, not served by any registry): muxer options.
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MovieExportOptions {
    final Map<String, String> muxerOptions;

    private MovieExportOptions(Map<String, String> muxerOptions) {
        this.muxerOptions = muxerOptions;
    }

    public static final class Builder {
        private final Map<String, String> muxerOptions = new LinkedHashMap<String, String>();

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(new LinkedHashMap<String, String>(muxerOptions));
        }
    }
}
