package com.lanlefen.vidimomobileassistant.jniBinder;

/**
 * <pre>
 *     desc   : 模块枚举类
 * </pre>
 */

public enum JNIBinderModuleType {
    /**
     * Main is the only module type.
     */
    Main
}
