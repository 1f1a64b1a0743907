/*
 * Holds a list of agreement records, each with version, type, title and content strings, reached
 * through plain getters and setters that do no checks or copying.
 */
package com.taltator.airisdk.core.model;

import java.util.List;

public class AgreementEntity {

    /**
     * The field is named List while its accessors are named Agreements, so anything that reads
     * fields directly sees the name List. It is null until setAgreements runs.
     */
    private List<Agreement> List;

    public List<Agreement> getAgreements() {
        return List;
    }

    public void setAgreements(List<Agreement> agreements) {
        List = agreements;
    }

    /**
     * Each string stays null until its setter runs, and each setter stores the value unchanged.
     */
    public static class Agreement {

        private String Version;
        private String Type;
        private String Title;
        private String Content;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
