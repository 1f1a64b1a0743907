/*
 * Locates optional plugin modules at runtime by fully qualified class name, so the core runs
 * whether or not a plugin is packaged with it. Each load method uses double-checked locking on
 * PluginManage.class over a volatile static field. It calls the plugin's static no-argument
 * getInstance through reflection and caches the result once that succeeds. When the class, the
 * method or the cast fails, it logs the failure and returns null; because nothing is cached then,
 * a later call tries the lookup again. The core component is linked directly and needs no lookup.
 */
package com.taltator.airisdk.core.plugins;

import com.taltator.airisdk.core.plugins.amazon.IAmazonComponent;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.core.CoreComponent;
import com.taltator.airisdk.core.plugins.googlepay.IGooglePayComponent;
import com.taltator.airisdk.core.plugins.third.ICustomerServiceComponent;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.core.utils.LogUtil;

import java.lang.reflect.Method;

public class PluginManage {

    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully published
     * instance; each field is written at most once, on the first successful load.
     */
    private static volatile IAmazonComponent amazonComponent;
    private static volatile IThirdComponent facebookComponent;
    private static volatile IThirdComponent taltatorComponent;
    private static volatile IThirdComponent twitterComponent;
    private static volatile IAnalyticsComponent analyticsComponent;
    /**
     * Filled by loadHelpshiftComponent from the aihelp AiHelpComponent class path below.
     */
    private static volatile ICustomerServiceComponent helpshiftComponent;
    private static volatile IThirdComponent googleEmailComponent;
    private static volatile IGooglePayComponent googlePayComponent;

    public static IAmazonComponent loadAmazonComponent(){
        // The outer check skips the lock once a plugin is loaded; the inner check stops two
        // threads that both saw null from each calling getInstance.
        if(amazonComponent == null) {
            synchronized (PluginManage.class) {
                if(amazonComponent == null) {
                    try {
                        // The string must match the plugin class name exactly, or loading fails
                        // with only a log line. The empty argument array selects a getInstance
                        // that takes no parameters.
                        amazonComponent = (IAmazonComponent)invokeStaticMethod("com.taltator.airisdk.plugins.amazon.AmazonComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e("亚马逊模块 未集成");
                        return null;
                    }
                }
            }
        }
        return amazonComponent;
    }

    public static ICustomerServiceComponent loadHelpshiftComponent(){
        if(helpshiftComponent == null) {
            synchronized (PluginManage.class) {
                if(helpshiftComponent == null) {
                    try {
                        helpshiftComponent = (ICustomerServiceComponent) invokeStaticMethod("com.taltator.airisdk.plugins.customer.aihelp.AiHelpComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e("Helpshift模块 未集成" + e.getMessage());
                        // Unlike the other loaders, this one also prints the full stack trace.
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return helpshiftComponent;
    }

    public static IAnalyticsComponent loadAnalyticsComponent(){
        if(analyticsComponent == null) {
            synchronized (PluginManage.class) {
                if(analyticsComponent == null) {
                    try {
                        analyticsComponent = (IAnalyticsComponent) invokeStaticMethod("com.taltator.airisdk.plugins.analytics.AnalyticsComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e("统计模块 未集成");
                        return null;
                    }
                }
            }
        }
        return analyticsComponent;
    }

    public static IThirdComponent loadFacebookComponent(){
        if(facebookComponent == null) {
            synchronized (PluginManage.class) {
                if(facebookComponent == null) {
                    try {
                        facebookComponent = (IThirdComponent) invokeStaticMethod("com.taltator.airisdk.plugins.facebook.FacebookComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        // This branch has no early return, but the field is still null, so the
                        // method returns null just as the loaders above do.
                        LogUtil.e("Facebook模块 未集成");
                    }
                }
            }
        }
        return facebookComponent;
    }

    public static IThirdComponent loadTaltatorComponent(){
        if(taltatorComponent == null) {
            synchronized (PluginManage.class) {
                if(taltatorComponent == null) {
                    try {
                        taltatorComponent = (IThirdComponent) invokeStaticMethod("com.taltator.airisdk.plugins.taltator.TaltatorComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e("Yostar模块 未集成");
                    }
                }
            }
        }
        return taltatorComponent;
    }

    public static IThirdComponent loadTwitterComponent(){
        if(twitterComponent == null) {
            synchronized (PluginManage.class) {
                if(twitterComponent == null) {
                    try {
                        twitterComponent = (IThirdComponent) invokeStaticMethod("com.taltator.airisdk.plugins.twitter.TwitterComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        // When getInstance itself throws, this cause holds the error raised inside
                        // the plugin.
                        LogUtil.e(e.getCause());
                        LogUtil.e("Twitter模块 未集成");
                    }
                }
            }
        }
        return twitterComponent;
    }

    public static IThirdComponent loadGoogleEmailComponent(){
        if(googleEmailComponent == null) {
            synchronized (PluginManage.class) {
                if(googleEmailComponent == null) {
                    try {
                        googleEmailComponent = (IThirdComponent) invokeStaticMethod("com.taltator.airisdk.plugins.google.email.GoogleEmailComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e(e.getCause());
                        LogUtil.e("Google Email模块 未集成");
                    }
                }
            }
        }
        return googleEmailComponent;
    }

    public static IGooglePayComponent loadGooglePayComponent(){
        if(googlePayComponent == null) {
            synchronized (PluginManage.class) {
                if(googlePayComponent == null) {
                    try {
                        googlePayComponent = (IGooglePayComponent) invokeStaticMethod("com.taltator.airisdk.plugins.googlepay.GooglePayComponent", "getInstance", new Object[]{});
                    } catch (Exception e) {
                        LogUtil.e(e.getCause());
                        LogUtil.e("Google Pay模块 未集成");
                    }
                }
            }
        }
        return googlePayComponent;
    }

    /**
     * No reflection or caching here: CoreComponent is referenced at compile time and supplies its
     * own instance.
     */
    public static CoreComponent loadCoreComponent(){
        return CoreComponent.getInstance();
    }

    /**
     * 调用静态方法
     */
    private static Object invokeStaticMethod(String className, String methodName, Object[] obj) throws Exception {
        // Finds the method by the runtime classes of the arguments and invokes it with a null
        // receiver, since it is static. getDeclaredMethod only sees methods declared on that
        // class, not inherited ones, and setAccessible lets a non-public getInstance be called.
        Class<?> clz = Class.forName(className);
        Class[] partypes = new Class[obj.length];
        for(int i = 0;i<obj.length;i++){
            // Types come from the argument objects, so an argument of 5 gives Integer.class and
            // would not match a parameter declared as int; a null element cannot be typed this
            // way.
            partypes[i] = obj[i].getClass();
        }
        Method method = clz.getDeclaredMethod(methodName, partypes);
        method.setAccessible(true);
        return method.invoke(null, obj);
    }

}
