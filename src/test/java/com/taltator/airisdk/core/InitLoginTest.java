package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;

import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.LoginFragment;

import org.junit.Test;

import java.util.HashMap;

public class InitLoginTest extends SdkTestBase {

    @Test
    public void initThenLoginOpensAccountCentre() throws Exception {
        HashMap<String, Object> init = initGame("en");
        assertEquals(0, init.get("R_CODE"));
        TaltaTorSDK.login(game);
        BackgroundAct screen = openScreen(game);
        shown(screen, LoginFragment.class);
    }
}
