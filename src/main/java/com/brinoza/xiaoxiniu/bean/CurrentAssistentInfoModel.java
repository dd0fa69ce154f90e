/*
 * Pairs the doctor's linked assistant with the recommended one in two nested holders. Each is a
 * plain mutable bean, and either part may be null until set. Callers decide which one to show;
 * this class does not choose between them.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * The doctor's current assistant and the recommended one.
 */
public class CurrentAssistentInfoModel {
    private RelationModel relation;
    private DefaultChannelModel default_channel;

    public RelationModel getRelation() {
        return relation;
    }

    public void setRelation(RelationModel relation) {
        this.relation = relation;
    }

    public DefaultChannelModel getDefault_channel() {
        return default_channel;
    }

    public void setDefault_channel(DefaultChannelModel default_channel) {
        this.default_channel = default_channel;
    }

    /**
     * Assistant linked to the doctor; an empty assistant_id means none.
     */
    public static class RelationModel {
        /**
         * Held as a String, so the absence check is a string comparison rather than a numeric one.
         */
        private String assistant_id;
        private String alias;
        /**
         * The linked assistant and the recommended one each carry their own mobile; nothing here
         * keeps them apart or equal.
         */
        private String mobile;

        public String getAssistant_id() {
            return assistant_id;
        }

        public void setAssistant_id(String assistant_id) {
            this.assistant_id = assistant_id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Assistant the platform recommends.
     */
    public static class DefaultChannelModel {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
