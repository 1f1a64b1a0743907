package com.taltator.airisdk.plugins.googlepay.model;

import com.taltator.airisdk.core.model.BaseEntity;

/**
 * 确认OrderId有效
 */
public class ConfirmOrderEntity extends BaseEntity {
}
