// Stand-in for the Pangle ad SDK (not served by any registry): an ad request.
package com.bykv.vk.openvk;

public class VfSlot {
    String codeId;
    int adCount = 1;
    int imgWidth;
    int imgHeight;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignored here, as are orientation and native ad type, which Pangle's builder keeps in the
         * request.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgWidth = width;
            slot.imgHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
