/*
 * Abstract base for native bindings: subclasses implement init and deInit, each returning an int,
 * and carry a JNIBinderModuleType that stays null unless given to the constructor or the setter.
 */
package com.lanlefen.vidimomobileassistant.jniBinder;

/**
 * <pre>
 *     desc   : jni对应的类
 * </pre>
 */

public abstract class BaseJNIBinder {

    public BaseJNIBinder() {
    }

    public BaseJNIBinder(JNIBinderModuleType moduleType) {
        mModuleType = moduleType;
    }

    public JNIBinderModuleType mModuleType;

    public JNIBinderModuleType getModuleType() {
        return mModuleType;
    }

    public void setModuleType(JNIBinderModuleType mModuleType) {
        this.mModuleType = mModuleType;
    }

    /**
     * 初始化
     */
    public abstract int init();

    /**
     * 析构函数
     */
    public abstract int deInit();
}
