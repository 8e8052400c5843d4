/*
 * Holds the issue type, reason and date of a contingency in plain mutable fields with getters and
 * setters.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Date;

public class ContingencyInfo {
        private String issueType;
        private String contingencyReason;
        private Date contingencyDate;

        /**
         * Takes the reason before the issue type, the reverse of the field order; both are
         * Strings, so swapped arguments compile without error. The Date is stored as given, not
         * copied.
         */
        public ContingencyInfo(String contingencyReason, String issueType, Date contingencyDate) {
            this.issueType = issueType;
            this.contingencyReason = contingencyReason;
            this.contingencyDate = contingencyDate;
        }

        public Date getContingencyDate() {
            return contingencyDate;
        }

        public String getContingencyReason() {
            return contingencyReason;
        }

        public String getIssueType() {
            return issueType;
        }

        public void setContingencyDate(Date contingencyDate) {
            this.contingencyDate = contingencyDate;
        }

        public void setContingencyReason(String contingencyReason) {
            this.contingencyReason = contingencyReason;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public ContingencyInfo() {
        }
    }
