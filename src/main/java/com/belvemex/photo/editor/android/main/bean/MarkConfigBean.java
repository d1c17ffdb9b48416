package com.belvemex.photo.editor.android.main.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's app icon config: {"data": {"app_icon": {"country": [channel, ...]}}}.
 */
public class MarkConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("app_icon")
        private AppIconBean appIcon;

        public AppIconBean getAppIcon() {
            return appIcon;
        }

        public static class AppIconBean {

            /**
             * The install channels the rating prompt is shown in.
             */
            private List<String> country;

            public List<String> getCountry() {
                return country;
            }
        }
    }
}
