/*
 * Collects monitoring records in an in-memory list by listening for events from ObserverCenter.
 * Each typed event (cpu, memory, thread, method, block, ui) is turned into a BasicInfo whose type
 * is the event name and whose data is the payload's toString(); "Observer_data_create" events
 * already hold a BasicInfo and are stored unchanged. Every insert checks two size limits: it may
 * trigger ApmReporter.reportData() or empty the list first. Other callers read the list through
 * getList or getQueryAllDataList, or add to it with addDataList and clear it with deleteAllData.
 */
package com.tormelin.monitor_line.data.sqlite;

import com.tormelin.monitor_line.data.bean.BasicInfo;
import com.tormelin.monitor_line.data.bean.BlockInfo;
import com.tormelin.monitor_line.data.bean.CpuInfo;
import com.tormelin.monitor_line.data.bean.MemoryInfo;
import com.tormelin.monitor_line.data.bean.MethodInfo;
import com.tormelin.monitor_line.data.bean.ThreadInfo;
import com.tormelin.monitor_line.data.bean.UIInfo;
import com.tormelin.monitor_line.start.ApmReporter;

import java.util.ArrayList;
import java.util.List;

import observer.Observer;
import observer.ObserverCenter;

public class ApmDataAdapter implements Observer {
    /**
     * Shared buffer that every method here reads or changes; nothing in this class synchronizes
     * access to it.
     */
    private List<BasicInfo> dataList;
    //数据上报最大条数
    private static final int maxReportDataNum = 150;
    /**
     * Hard cap checked before the reporting threshold: once the list holds this many entries, the
     * next insert first clears all of them.
     */
    private static final int maxDBDataNum = 200;
    private static final String TAG = "ApmDataAdapter";

    public ApmDataAdapter() {
        dataList = new ArrayList<>();
        // Registration happens in the constructor, so every instance starts receiving the seven
        // listed events as soon as it is built.
        ObserverCenter.getInstance().register(this, "Observer_data_create", "app_cpu", "app_memory", "app_thread", "app_method", "app_block", "app_ui");
    }

    private void insertData(BasicInfo basicInfo) {
        // The order of the checks matters. With a size of 200 or more the list is cleared and no
        // report is made. With a size from 150 to 199 every insert calls reportData. For example,
        // at size 150 a report is requested and the list grows to 151; at size 200 the list is
        // cleared and the new item makes it size 1.
        if (maxDBDataNum <= dataList.size()) {
            dataList.clear();
        } else if (maxReportDataNum <= dataList.size()) {
            // data send
            ApmReporter.getInstance().reportData();
        }
        // The new item is added after any clear or report, so it is never lost by the size checks.
        dataList.add(basicInfo);
    }

    /**
     * 批量添加数据
     */
    public void addDataList(List<BasicInfo> dataList) {
        // Adds items without checking either size limit, so the list can grow past 200 until the
        // next insertData call clears it.
        this.dataList.addAll(dataList);
    }

    /**
     * 返回缓存的数据列表
     */
    public List<BasicInfo> getList() {
        // The live list is returned, not a copy, so changes made by the caller affect the buffer
        // directly.
        return dataList;
    }

    /**
     * 取出所有缓存数据并清空缓存
     *
     * @return 数据集合
     */
    public List<BasicInfo> getQueryAllDataList() {
        // Items are copied into a new list before the clear, so the caller keeps the data while
        // the buffer is emptied.
        List<BasicInfo> queryDataList = new ArrayList<>();
        queryDataList.addAll(dataList);
        dataList.clear();
        return queryDataList;
    }

    /**
     * 未实现，始终返回 -1
     */
    public int deleteDataLastId(int lastId) {
        return -1;
    }

    /**
     * 清空缓存数据
     */
    public void deleteAllData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    /****************************监听******************************/

    @Override
    public void notify(String eventType, Object object, Object data) {
        // Any event name not listed here falls through the switch and is ignored.
        switch (eventType) {
            case "app_cpu":
                // A payload of the wrong type, or a null one, ends the call without storing
                // anything; the same check is repeated for each event type below.
                if (data == null || !(data instanceof CpuInfo))
                    return;
                CpuInfo cpuInfo = (CpuInfo) data;
                String cpuData = cpuInfo.toString();
                BasicInfo cpuInfoBean = new BasicInfo();
                cpuInfoBean.setType("app_cpu");
                cpuInfoBean.setData(cpuData);
                insertData(cpuInfoBean);
                break;
            case "app_memory":
                if (data == null || !(data instanceof MemoryInfo))
                    return;
                MemoryInfo memoryInfo = (MemoryInfo) data;
                String memoryData = memoryInfo.toString();
                BasicInfo memoryInfoBean = new BasicInfo();
                memoryInfoBean.setType("app_memory");
                memoryInfoBean.setData(memoryData);
                insertData(memoryInfoBean);
                break;
            case "app_thread":
                if (data == null || !(data instanceof ThreadInfo))
                    return;
                ThreadInfo threadInfo = (ThreadInfo) data;
                String threadData = threadInfo.toString();
                BasicInfo threadInfoBean = new BasicInfo();
                threadInfoBean.setType("app_thread");
                threadInfoBean.setData(threadData);
                insertData(threadInfoBean);
                break;
            case "app_method":
                if (data == null || !(data instanceof MethodInfo))
                    return;
                MethodInfo methodInfo = (MethodInfo) data;
                String methodData = methodInfo.toString();
                BasicInfo methodInfoBean = new BasicInfo();
                methodInfoBean.setType("app_method");
                methodInfoBean.setData(methodData);
                insertData(methodInfoBean);
                break;
            case "app_block":
                if (data == null || !(data instanceof BlockInfo))
                    return;
                BlockInfo blockInfo = (BlockInfo) data;
                String blockData = blockInfo.toString();
                BasicInfo blockInfoBean = new BasicInfo();
                blockInfoBean.setType("app_block");
                blockInfoBean.setData(blockData);
                insertData(blockInfoBean);
                break;
            case "app_ui":
                if (data == null || !(data instanceof UIInfo))
                    return;
                UIInfo uiInfo = (UIInfo) data;
                String uiData = uiInfo.toString();
                BasicInfo uiInfoBean = new BasicInfo();
                uiInfoBean.setType("app_ui");
                uiInfoBean.setData(uiData);
                insertData(uiInfoBean);
                break;
            // This event's payload is stored as it is, with no type tag set here, so its type and
            // data come from whoever sent it.
            case "Observer_data_create":
                if (data == null || !(data instanceof BasicInfo))
                    return;
                insertData((BasicInfo) data);
                break;
        }
    }

}
