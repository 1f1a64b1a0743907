/*
 * Holds a list of code-to-message string pairs.
 */
package com.taltator.airisdk.core.model;

import java.util.ArrayList;

public class ErrorCodeEntity {
    /**
     * It is exposed as getData and setData although the field is named CodeList, and it is null
     * until set.
     */
    private ArrayList<DataBean> CodeList;

    public ArrayList<DataBean> getData() {
        return CodeList;
    }

    public void setData(ArrayList<DataBean> list) {
        CodeList = list;
    }

    public static class DataBean {

        private String Code;
        private String Value;

        /**
         * getCodestr reads Code and getCodemessage reads Value, so the accessor names differ from
         * the field names.
         */
        public String getCodestr() {
            return Code;
        }

        public void setCodestr(String codestr) {
            Code = codestr;
        }

        public String getCodemessage() {
            return Value;
        }

        public void setCodemessage(String codemessage) {
            Value = codemessage;
        }
    }
}
