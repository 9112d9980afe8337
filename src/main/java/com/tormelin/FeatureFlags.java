/*
 * Holds one constant flag set to false and an empty init.
 */
package com.tormelin;

/**
 * 功能开关配置类
 */
public class FeatureFlags {

    public static final boolean ENABLED_FLAG = false;

    public static void init(){
    }
}
