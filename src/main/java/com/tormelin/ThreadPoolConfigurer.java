/*
 * Tunes the shared network executor once per process. When it is a ThreadPoolExecutor, it gets
 * named threads, a core size tied to the CPU count, a maximum of 40 threads and an 8 second
 * keep-alive.
 */
package com.tormelin;

import androidx.core.math.MathUtils;

import com.tormelin.net.utils.NetExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池配置工具类
 * 统一配置应用的线程池参数
 */
public class ThreadPoolConfigurer{
    
    public static boolean poolConfigured;

    /**
     * 配置线程池参数
     * 设置自定义线程工厂、核心线程数、最大线程数和线程保活时间
     */
    public static void configureThreadPool() {
        if(poolConfigured) {
            return;
        }
        
        ExecutorService executor = NetExecutors.getExecutor();
        if(executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executor;
            
            // 使用自定义线程工厂，统一线程命名
            threadPool.setThreadFactory(new ThreadFactory() {
                public final AtomicInteger seed = new AtomicInteger(1);
                
                @Override
                public Thread newThread(Runnable r) {
                    // Threads are numbered from 1 in creation order, such as CD-Thread #1 and
                    // CD-Thread #2.
                    String threadName = "CD-Thread #" + seed.getAndIncrement();
                    return new Thread(r, threadName);
                }
            });
            
            // 根据CPU核心数动态调整核心线程数，范围在4-12之间
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            // Example: 2 processors give 4 core threads, 8 give 8 and 16 give 12.
            int coreThreadCount = MathUtils.clamp(availableProcessors, 4, 12);
            threadPool.setCorePoolSize(coreThreadCount);
            
            // 设置最大线程数
            threadPool.setMaximumPoolSize(40);
            
            // 设置线程保活时间为8秒
            threadPool.setKeepAliveTime(8L, TimeUnit.SECONDS);
        }
        
        // Set even when the executor is not a ThreadPoolExecutor, so later calls never check it
        // again.
        poolConfigured = true;
    }
}
