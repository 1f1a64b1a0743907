/*
 * Carries a list of announcement records. Each record holds identifying text, display settings,
 * content, state and time fields, all reached through plain getters and setters.
 */
package com.taltator.airisdk.core.model;

import java.util.List;

public class AnnounceEntity {
    /**
     * Null until setAnnounces runs, and getAnnounces returns the same list object that was set.
     */
    private List<AnnouncesBean> Announces;

    public List<AnnouncesBean> getAnnounces() {
        return Announces;
    }

    public void setAnnounces(List<AnnouncesBean> announces) {
        Announces = announces;
    }

    public static class AnnouncesBean {

        /**
         * Each setter's parameter has the same name as its field, so the this. prefix is what
         * makes the assignment reach the field. Without it the parameter would be assigned to
         * itself and the field would keep its old value.
         */
        private String ID;
        private String Title;
        /**
         * Numeric fields default to 0 and string fields to null when no setter has run.
         */
        private int ShowRule;
        private int BeginAt;
        /**
         * EndAt is a 64-bit long, while BeginAt, CreatedAt and UpdatedAt are 32-bit ints, so only
         * EndAt can hold values above 2147483647.
         */
        private long EndAt;
        private String SdkVersion;
        private int Weight;
        /**
         * Images is a single String, not a list.
         */
        private String Images;
        private String Content;
        /**
         * State is a plain int, and no range is checked here.
         */
        private int State;
        private String CreatedBy;
        private int CreatedAt;
        private int UpdatedAt;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getShowRule() {
            return ShowRule;
        }

        public void setShowRule(int ShowRule) {
            this.ShowRule = ShowRule;
        }

        public int getBeginAt() {
            return BeginAt;
        }

        public void setBeginAt(int BeginAt) {
            this.BeginAt = BeginAt;
        }

        public long getEndAt() {
            return EndAt;
        }

        public void setEndAt(long EndAt) {
            this.EndAt = EndAt;
        }

        public String getSdkVersion() {
            return SdkVersion;
        }

        public void setSdkVersion(String SdkVersion) {
            this.SdkVersion = SdkVersion;
        }

        public int getWeight() {
            return Weight;
        }

        public void setWeight(int Weight) {
            this.Weight = Weight;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public int getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(int CreatedAt) {
            this.CreatedAt = CreatedAt;
        }

        public int getUpdatedAt() {
            return UpdatedAt;
        }

        public void setUpdatedAt(int UpdatedAt) {
            this.UpdatedAt = UpdatedAt;
        }
    }
}
