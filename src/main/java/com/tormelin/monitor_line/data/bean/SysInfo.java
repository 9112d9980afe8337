/*
 * Collects device and environment details as strings and converts them to and from a flat JSON
 * object with one key per field. Fields are filled either from the live device through init or
 * from a JSON object through setJsonObject. toJson writes them back under the same key names that
 * setJsonObject reads, so its output can be read back in when every field is set. All values are
 * strings, including numbers such as screen size and SDK level.
 */
package com.tormelin.monitor_line.data.bean;

import android.app.Application;
import android.os.Build;

import com.tormelin.monitor_line.util.devices.DeviceUtils;
import com.tormelin.monitor_line.util.NetUtils;

import java.util.Locale;

import org.json.JSONObject;

public class SysInfo {
    //生产厂商
    private String manufacturer;
    //主版本号
    private String rom;
    //设备型号
    private String model;
    //设备描述
    private String device1;
    //设备id
    private String deviceId;
    //网络环境
    private String access;
    //电量
    private String battery;
    //语言类型
    private String locale;
    //屏幕宽度
    private String screenWidth;
    //屏幕高度
    private String screenHeight;
    //系统版本
    private String osVersion;
    //时区
    private String utcoffset;
    //Cpu型号
    private String cpuType;

    public void setAccess(String access) {
        this.access = access;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setDevice1(String device1) {
        this.device1 = device1;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setUtcoffset(String utcoffset) {
        this.utcoffset = utcoffset;
    }

    /**
     * Copies all thirteen keys into the fields in a fixed order, and a null or empty object
     * changes nothing. getString throws on the first missing key and the empty catch ends the copy
     * there, so fields before that key take the new values and the rest keep their old ones.
     */
    public void setJsonObject(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                setManufacturer(jsonObject.getString("manufacturer"));
                setRom(jsonObject.getString("rom"));
                setModel(jsonObject.getString("model"));
                setDevice1(jsonObject.getString("device1"));
                setDeviceId(jsonObject.getString("deviceId"));
                setAccess(jsonObject.getString("access"));
                setBattery(jsonObject.getString("battery"));
                setLocale(jsonObject.getString("locale"));
                setScreenHeight(jsonObject.getString("screenHeight"));
                setScreenWidth(jsonObject.getString("screenWidth"));
                setOsVersion(jsonObject.getString("osVersion"));
                setUtcoffset(jsonObject.getString("utcoffset"));
                setCpuType(jsonObject.getString("cpuType"));
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Fills every field except rom from the running device, turning numbers into text; for
     * example, SDK level 30 becomes "30".
     */
    public void init(Application application) {
        setManufacturer(DeviceUtils.getManufacturer());
        setModel(DeviceUtils.getModel());
        setDevice1(DeviceUtils.getDevice());
        setDeviceId(DeviceUtils.getAndroidId(application));
        setAccess(NetUtils.getNetworkType(application));
        setLocale(Locale.getDefault().getLanguage());
        // The array is read as width at index 0 and height at index 1; when it is empty, both
        // screen fields keep their previous values.
        int[] screenSizes = DeviceUtils.getScreenSize(application);
        if (screenSizes.length > 0) {
            setScreenWidth(String.valueOf(screenSizes[0]));
            setScreenHeight(String.valueOf(screenSizes[1]));
        }
        setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        setUtcoffset(DeviceUtils.getTimeZoneOffset());
        setCpuType(Build.CPU_ABI);
        setBattery(String.valueOf(DeviceUtils.getBatteryLevel(application)));
    }

    /**
     * 将对象转换成json
     */
    public JSONObject toJson() {
        // Android's put removes the key when the value is null, so fields that were never set are
        // left out of the result, such as rom after init alone.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("rom", rom);
            jsonObject.put("model", model);
            jsonObject.put("device1", device1);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("access", access);
            jsonObject.put("battery", battery);
            jsonObject.put("locale", locale);
            jsonObject.put("screenHeight", screenHeight);
            jsonObject.put("screenWidth", screenWidth);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("utcoffset", utcoffset);
            jsonObject.put("cpuType", cpuType);
        } catch (Exception ex) {

        }
        return jsonObject;

    }

}
