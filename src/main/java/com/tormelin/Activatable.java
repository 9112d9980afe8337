package com.tormelin;

/**
 * 可激活对象接口
 * 定义对象激活状态的查询方法
 */
public interface Activatable {
    
    /**
     * 检查对象是否处于激活状态
     * 
     * @return 如果处于激活状态返回true，否则返回false
     */
    boolean isActive();
}
