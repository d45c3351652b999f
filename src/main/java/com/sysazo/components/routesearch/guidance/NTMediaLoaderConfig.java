package com.sysazo.components.routesearch.guidance;

public class NTMediaLoaderConfig {
        /**
         * toString gives the file extension that createVoiceFileName appends, for example "mp3".
         */
        public enum TTSEncode {
                TTS_ENCODE_AMR ("amr"), TTS_ENCODE_QCP ("qcp"), TTS_ENCODE_MP3("mp3");

                private final String name;
                TTSEncode(String name) {
                        this.name = name;
                }

                public String toString() {
                        return this.name;
                }
        }

    /**
     * This type is accepted by the constructor but is not stored.
     */
    public enum ImageType {
        IMAGE_PNG ("png"), IMAGE_GIF ("gif"), IMAGE_BMP("bmp");

        private final String mValue;
        ImageType(final String value) {
            mValue = value;
        }

        public String toString() {
            return mValue;
        }
    }

        /**
         * This is null when the constructor is given a null ttsEncode, and getEncode then returns
         * null.
         */
        private TTSEncode encode = null;

        /**
         * Generate {@link NTMediaLoaderConfig}.<br>
         * Be default<br>
         * ・{@code ttsEncode} : {@link TTSEncode#TTS_ENCODE_MP3}<br>
         * ・{@code imageType} : {@link ImageType#IMAGE_PNG}<br>
         * ・{@code imageSize} : {@code "VGA"}<br>
         */
        public NTMediaLoaderConfig() {
                this(TTSEncode.TTS_ENCODE_MP3, ImageType.IMAGE_PNG, "VGA");
        }

        /**
         * Get encode type of voice.
         *
         * @return {@link TTSEncode} object
         */
        public TTSEncode getEncode() {
                return this.encode;
        }

        /**
         * Generate {@link NTMediaLoaderConfig}.
         *
         * @param ttsEncode
         * {@link #getEncode() getEncode() return value}
         * @param imageType
         * Not used.
         * @param imageSize
         * Not used.
         */
        public NTMediaLoaderConfig(TTSEncode ttsEncode, ImageType imageType, String imageSize) {
                // imageType and imageSize are ignored, and only the encoding is kept.
                this.encode = ttsEncode;
        }


}
