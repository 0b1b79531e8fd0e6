package com.ralneria.models;

import com.ralneria.R;

/**
 * An operator's status in an enterprise.
 */
public class StatusOperator extends User {

    /**
     * The status picker lists the values in this order.
     */
    public enum StatusType {
        READY("ready", R.color.statusReady, "Ready"),
        AWAY("away", R.color.statusAway, "Away"),
        NOT_READY("not_ready", R.color.statusNotReady, "Not ready");

        private String type;
        private int color;
        private String name;

        StatusType(String type, int color, String name) {
            this.type = type;
            this.color = color;
            this.name = name;
        }

        /**
         * The word sent to the server in sellerStatus.
         */
        public String getType() {
            return type;
        }

        /**
         * A colour resource id.
         */
        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }
    }

    private StatusType statusType;

    public void setStatusType(StatusType statusType) {
        this.statusType = statusType;
    }

    public StatusType getStatusType() {
        return statusType;
    }
}
