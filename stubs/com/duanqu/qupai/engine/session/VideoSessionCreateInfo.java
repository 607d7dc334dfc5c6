// Stand-in for the Qupai video SDK (com.duanqu.qupai, not served by any registry): the settings of
// a recording session.
package com.duanqu.qupai.engine.session;

public final class VideoSessionCreateInfo {
    public final float outputDurationLimit;
    public final float outputDurationMin;
    public final int outputVideoBitrate;
    public final boolean hasImporter;
    public final boolean hasEditorPage;
    public final int cameraFacing;
    public final int beautyProgress;
    public final boolean beautySkinOn;
    public final boolean beautySkinViewOn;
    public final MovieExportOptions movieExportOptions;

    private VideoSessionCreateInfo(Builder b) {
        outputDurationLimit = b.outputDurationLimit;
        outputDurationMin = b.outputDurationMin;
        outputVideoBitrate = b.outputVideoBitrate;
        hasImporter = b.hasImporter;
        hasEditorPage = b.hasEditorPage;
        cameraFacing = b.cameraFacing;
        beautyProgress = b.beautyProgress;
        beautySkinOn = b.beautySkinOn;
        beautySkinViewOn = b.beautySkinViewOn;
        movieExportOptions = b.movieExportOptions;
    }

    public static final class Builder {
        private float outputDurationLimit;
        private float outputDurationMin;
        private int outputVideoBitrate;
        private boolean hasImporter;
        private boolean hasEditorPage;
        private int cameraFacing;
        private int beautyProgress;
        private boolean beautySkinOn;
        private boolean beautySkinViewOn;
        private MovieExportOptions movieExportOptions;

        public Builder setOutputDurationLimit(float seconds) {
            outputDurationLimit = seconds;
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            outputDurationMin = seconds;
            return this;
        }

        public Builder setOutputVideoBitrate(int bitrate) {
            outputVideoBitrate = bitrate;
            return this;
        }

        public Builder setHasImporter(boolean value) {
            hasImporter = value;
            return this;
        }

        public Builder setHasEditorPage(boolean value) {
            hasEditorPage = value;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            cameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean value) {
            beautySkinOn = value;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean value) {
            beautySkinViewOn = value;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
