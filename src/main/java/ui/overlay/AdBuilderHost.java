/*
 * Implementers supply a view, and getContainer returns that same view unless overridden. The
 * nested AdViewBuilder wraps a root view and records the resource id of each ad part through its
 * own setter, for an ad SDK to find those parts inside the root.
 */
package ui.overlay;

import android.view.View;

/**
 * 承载原生广告的宿主视图。
 */
public interface AdBuilderHost {

    View getView();

    /**
     * Hosts without a separate container therefore receive ads directly in their own view.
     */
    default View getContainer() {
        return getView();
    }

    /** 原生广告视图的绑定：根视图和其中各部分的 id，交给广告 SDK 注册 */
    class AdViewBuilder implements AdBuilderHost {
        public final View root;
        /**
         * Each id stays 0 until its setter is called.
         */
        public int mediaId;
        public int logoId;
        public int titleId;
        public int descriptionId;
        public int buttonId;
        public int imageId;
        public int labelId;

        public AdViewBuilder(View root) {
            this.root = root;
        }

        @Override
        public View getView() {
            return root;
        }

        /**
         * Returns null when the root has no tag; a tag of any other type is converted with
         * toString.
         */
        public String getTag() {
            Object tag = root.getTag();
            return tag == null ? null : tag.toString();
        }

        public void setMediaId(int id) {
            mediaId = id;
        }

        public void setLogoId(int id) {
            logoId = id;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setDescriptionId(int id) {
            descriptionId = id;
        }

        public void setButtonId(int id) {
            buttonId = id;
        }

        public void setImageId(int id) {
            imageId = id;
        }

        public void setLabelId(int id) {
            labelId = id;
        }
    }
}
