/*
 * Base activity for the SDK's screens: each gets its own TipUtil, which stays null until this
 * onCreate has run.
 */
package com.taltator.airisdk.core.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taltator.airisdk.core.utils.TipUtil;

/**
 * SDK 页面 Activity 基类
 */
public abstract class AbsAct extends FragmentActivity {

    protected TipUtil tipUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipUtil = new TipUtil();
    }
}
