/*
 * Request model for adding an attachment, extending BaseRequestH. Body and data are created as
 * field initialisers, so a caller fills title, description, name, tmp_name and size through
 * getBody().getData() without null checks. Unlike the air join request, the data class is static
 * nested, so it can also be built on its own and handed to setData.
 */
package com.teltanor.wimi.core.data.wapi.models.documents;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class UniversalAddAttachmentRequest extends BaseRequestH {

    /**
     * The default only lasts until setBody; after setBody(null), getBody().getData() throws
     * NullPointerException.
     */
    public UniversalAddAttachmentBodyRequest body = new UniversalAddAttachmentBodyRequest();

    public static class UniversalAddAttachmentBodyRequest {

        public UniversalAddAttachmentDataRequest data = new UniversalAddAttachmentDataRequest();

        public UniversalAddAttachmentDataRequest getData() {
            return data;
        }

        /**
         * Replaces the whole data object, so values set on the previous one are not carried over.
         */
        public void setData(UniversalAddAttachmentDataRequest data) {
            this.data = data;
        }

        public static class UniversalAddAttachmentDataRequest {

            /**
             * These two are public as well as reachable via getters, while name, tmp_name and size
             * are private and only reachable through their accessors.
             */
            public String attachment_title;
            public String attachment_description;
            private String name;
            private String tmp_name;
            /**
             * Primitive long, so it starts at 0 rather than null, and an unset size cannot be told
             * apart from an explicit 0.
             */
            private long size;

            public String getAttachment_title() {
                return attachment_title;
            }

            public void setAttachment_title(String attachment_title) {
                this.attachment_title = attachment_title;
            }

            public String getAttachment_description() {
                return attachment_description;
            }

            public void setAttachment_description(String attachment_description) {
                this.attachment_description = attachment_description;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTmp_name() {
                return tmp_name;
            }

            public void setTmp_name(String tmp_name) {
                this.tmp_name = tmp_name;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }
    }

    public UniversalAddAttachmentBodyRequest getBody() {
        return body;
    }

    public void setBody(UniversalAddAttachmentBodyRequest body) {
        this.body = body;
    }
}
