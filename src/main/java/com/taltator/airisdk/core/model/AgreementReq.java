/*
 * Defines the agreement type strings and a request that carries a list of them.
 */
package com.taltator.airisdk.core.model;

import java.util.List;

public class AgreementReq {

    /**
     * These constants are the values meant for the Type list, and one request may hold several of
     * them at once.
     */
    public static final String USER_AGREEMENT = "user_agreement";
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String MINORS_SHOP_AGREEMENT = "minors_shop_agreement";
    //资金结算算法
    public static final String FUND_SETTLEMENT_ALGORITHM = "fund_settlement_algorithm";
    //退款说明
    public static final String REFUND_INSTRUCTIONS = "refund_instructions";
    //退款协议
    public static final String REFUND_AGREEMENT = "refund_agreement";
    //特定商业交易法
    public static final String SPECIFIC_COMMERCIAL_TRANSACTION_ACT = "specific_commercial_transaction_act";
    //信用调查
    public static final String CREDIT_INVESTIGATION = "credit_investigation";

    /**
     * Null until setType runs. The list passed in is stored as the same object, so later changes
     * to it show here.
     */
    private List<String> Type;

    public List<String> getType() {
        return Type;
    }

    public void setType(List<String> type) {
        Type = type;
    }
}
