package com.taltator.airisdk.core.model;

/**
 * 无需参数
 */
public class NoBodyReq {
}
