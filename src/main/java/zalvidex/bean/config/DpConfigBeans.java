/*
 * Mirrors the nesting data, then guide, then content, so a reader walks
 * getData().getGuide().getContent().getBtnTitle(). Each level is its own nested class with getters
 * and setters. Any level may be null, so callers must check every step of that walk.
 */
package zalvidex.bean.config;

import java.util.List;

/**
 * The subscription guide config ("data.guide"): its images, button title and products.
 */
public class DpConfigBeans {
    /**
     * Top of the nesting; null when the config has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The config's data. */
    public static class Data {
        private Guide guide;

        public Guide getGuide() {
            return guide;
        }

        public void setGuide(Guide guide) {
            this.guide = guide;
        }
    }

    /** The free-trial guide. */
    public static class Guide {
        /**
         * Kept in the order the config lists them.
         */
        private List<String> images;
        private Content content;
        /**
         * A list despite the singular name, so the guide can carry several products.
         */
        private List<String> productId;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public List<String> getProductId() {
            return productId;
        }

        public void setProductId(List<String> productId) {
            this.productId = productId;
        }
    }

    /** The guide's texts. */
    public static class Content {
        private String btnTitle;

        public String getBtnTitle() {
            return btnTitle;
        }

        public void setBtnTitle(String btnTitle) {
            this.btnTitle = btnTitle;
        }
    }

}
