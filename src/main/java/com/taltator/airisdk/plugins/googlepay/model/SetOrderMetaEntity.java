/*
 * Response to setting order metadata, adding an int result to BaseEntity.
 */
package com.taltator.airisdk.plugins.googlepay.model;

import com.taltator.airisdk.core.model.BaseEntity;

public class SetOrderMetaEntity extends BaseEntity {
    public int result;
}
