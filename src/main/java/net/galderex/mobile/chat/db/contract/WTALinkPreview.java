/*
 * Persists a link preview attached to a chat message as an ORMLite row that points back at its
 * message, and assembles one through a Builder that fills a single instance. A preview counts as
 * valid once both url and canonicalUrl are present, which is what WTAChatMessage.isPreviewFetched
 * checks on the first preview. Equality covers the id and all text fields but not the owning
 * message.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class WTALinkPreview {

    /**
     * ORMLite assigns this on insert; a built preview keeps 0 until saved unless from() copied an
     * id.
     */
    @DatabaseField(generatedId = true)
    int linkPreviewId;

    @DatabaseField
    String url;

    @DatabaseField
    String canonicalUrl;

    @DatabaseField
    String title;

    @DatabaseField
    String imageUrl;

    @DatabaseField
    String linkDescription;

    /**
     * Joins this row to its message; the message's eager preview collection is filled from rows
     * whose column points at it.
     */
    @DatabaseField(foreign = true, maxForeignAutoRefreshLevel = 1, foreignAutoRefresh = true)
    WTAChatMessage message;

    /**
     * Needed by ORMLite to create instances while reading rows, and by the Builder.
     */
    WTALinkPreview() {
    }

    public int getLinkPreviewId() {
        return linkPreviewId;
    }

    public String getUrl() {
        return url;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public WTAChatMessage getMessage() {
        return message;
    }

    /**
     * Title, image and description may be missing; only the two URLs decide validity.
     */
    public boolean isValid() {
        return url != null && canonicalUrl != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "WTALinkPreview{" +
                "linkPreviewId=" + linkPreviewId +
                ", url='" + url + '\'' +
                ", canonicalUrl='" + canonicalUrl + '\'' +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", linkDescription='" + linkDescription + '\'' +
                ", message=" + message +
                '}';
    }

    /**
     * url is compared directly and so must be set on this object, while the other text fields are
     * compared null-safely; message is left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTALinkPreview that = (WTALinkPreview) o;

        if (linkPreviewId != that.linkPreviewId) {
            return false;
        }
        if (!url.equals(that.url)) {
            return false;
        }
        if (canonicalUrl != null ? !canonicalUrl.equals(that.canonicalUrl) : that.canonicalUrl != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
            return false;
        }
        return linkDescription != null ? linkDescription.equals(that.linkDescription) :
                that.linkDescription == null;

    }

    @Override
    public int hashCode() {
        int result = linkPreviewId;
        result = 31 * result + url.hashCode();
        // Null fields add 0, matching equals treating two nulls as equal.
        result = 31 * result + (canonicalUrl != null ? canonicalUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (linkDescription != null ? linkDescription.hashCode() : 0);
        return result;
    }

    /**
     * Has no explicit constructor, so it gets a public default one; build() returns the same
     * object each time, so later setter calls change a preview already returned.
     */
    public static class Builder {

        private WTALinkPreview linkPreview = new WTALinkPreview();

        /**
         * Copies the generated id as well, so building from a saved preview yields an object that
         * equals it, id included.
         */
        public Builder from(WTALinkPreview linkPreview) {
            this.linkPreview.linkPreviewId = linkPreview.linkPreviewId;
            this.linkPreview.url = linkPreview.url;
            this.linkPreview.canonicalUrl = linkPreview.canonicalUrl;
            this.linkPreview.title = linkPreview.title;
            this.linkPreview.imageUrl = linkPreview.imageUrl;
            this.linkPreview.linkDescription = linkPreview.linkDescription;
            this.linkPreview.message = linkPreview.message;
            return this;
        }

        public Builder url(String url) {
            this.linkPreview.url = url;
            return this;
        }

        public Builder canonicalUrl(String canonicalUrl) {
            this.linkPreview.canonicalUrl = canonicalUrl;
            return this;
        }

        public Builder title(String title) {
            this.linkPreview.title = title;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.linkPreview.imageUrl = imageUrl;
            return this;
        }

        public Builder linkDescription(String linkDescription) {
            this.linkPreview.linkDescription = linkDescription;
            return this;
        }

        public Builder message(WTAChatMessage message) {
            this.linkPreview.message = message;
            return this;
        }

        public WTALinkPreview build() {
            return linkPreview;
        }
    }
}
