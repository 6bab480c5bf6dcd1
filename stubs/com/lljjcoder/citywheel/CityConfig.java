// Stand-in for the lljjcoder city picker (not served by any registry): how CityPickerView looks
// and what it preselects, made by the Builder.
package com.lljjcoder.citywheel;

public class CityConfig {

    private String title = "";
    private String confirmText = "确定";
    private String confirmTextColor;
    private String cancelText = "取消";
    private String cancelTextColor;
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private String province;
    private String city;
    private String district;

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public static class Builder {

        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        /** Spelt as the callers spell it. A colour such as "#f4841d". */
        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        /** Accepted; the stand-in's plain dialog has no background or shadow options. */
        public Builder showBackground(boolean show) {
            return this;
        }

        /** Accepted; see showBackground. */
        public Builder drawShadows(boolean draw) {
            return this;
        }

        /** Accepted; the stand-in's data holds no Hong Kong, Macau or Taiwan entries anyway. */
        public Builder setShowGAT(boolean show) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        /**
         * Gives out the builder's own CityConfig, so a later setter call on this Builder also
         * changes a config already built. The library's build makes a new CityConfig from the
         * Builder.
         */
        public CityConfig build() {
            return config;
        }
    }
}
