package com.tormelin;

/**
 * 日志标签常量类
 * 
 * 统一管理应用中使用的日志标签，便于日志分类和过滤
 */
public class LogTags {

    /** 数据库相关操作日志标签 */
    public static final String TAG_DATABASE = "DataBase";
    
    /** 数据输入/输出（IO）操作日志标签 */
    public static final String TAG_IO = "IO";
    
    /** 在线阅读功能日志标签 */
    public static final String TAG_READ_ONLINE = "readOnLine";
    
    /** 剪贴板数据相关操作日志标签 */
    public static final String TAG_CLIP_DATA = "ClipData";
    
    /** 应用崩溃信息日志标签 */
    public static final String TAG_CRASH = "crash";
}
