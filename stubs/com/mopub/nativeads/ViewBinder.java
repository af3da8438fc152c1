// Stand-in for the MoPub native ads SDK (com.mopub:mopub-sdk-native-static, retired, not served).
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Every setter but titleId drops its id here; the SDK's builder keeps them all.
         */
        public Builder mainImageId(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder titleId(int id) { titleId = id; return this; }
        public Builder textId(int id) { return this; }
        public Builder sponsoredTextId(int id) { return this; }
        public Builder callToActionId(int id) { return this; }
        public Builder privacyInformationIconImageId(int id) { return this; }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
