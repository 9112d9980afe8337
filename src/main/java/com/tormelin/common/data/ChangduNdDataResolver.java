/*
 * Resolves network data for requests. It supplies client info, encrypts video requests through
 * VideoEncryptHelper and signs URLs through NetWriter.finalCheckSign. It derives a refresh delay
 * from a parsed result and builds response objects by reflection from raw bytes. Every parsed
 * object goes to ResponseInterceptor, and a 10001 state with the request-signature error message
 * is passed to ErrorReporter with the class name.
 */
package com.tormelin.common.data;

import com.tormelin.common.AppInfoProvider;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.VideoEncryptHelper;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ResponseInterceptor;
import com.tormelin.netprotocol.SuperByteNdData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.lang.reflect.Constructor;

import okhttp3.Request;

import app.adtracking.ErrorReporter;
import app.adtracking.LogConfig;

public class ChangduNdDataResolver implements DataResolver {
    @Override
    public String getClientInfo() {
        return AppInfoProvider.instance.getClientInfo();
    }
    @Override
    public boolean doVideoEncrypt(Request request, Request.Builder builder) {
        return VideoEncryptHelper.doVideoEncrypt(this, request, builder);
    }
    @Override
    public String doUrlEncrypt(String url) {
        return NetWriter.finalCheckSign(url);
    }

    /**
     * Delay in milliseconds, nonzero only when resultState is 10000. A SuperByteNdData uses
     * nextUpdateTimeSpan seconds (30 gives 30000) and gives 0 when that value is not positive; any
     * other BaseNdData gives 99000; everything else gives 0.
     */
    @Override
    public <D> long getNextUpdateTime(D data) {
        if (data instanceof BaseNdData) {
            if (((BaseNdData) data).resultState == 10000) {
                if (data instanceof SuperByteNdData) {
                    //计算下一次请求的时间
                    SuperByteNdData superByteNdData = (SuperByteNdData) data;
                    int nextUpdateTimeSpan = superByteNdData.nextUpdateTimeSpan;
                    // The 1000L makes the multiplication long, so a large span cannot overflow
                    // int.
                    return nextUpdateTimeSpan > 0 ? nextUpdateTimeSpan * 1000L : 0;
                }

                return 99 * 1000L;
            }
        }
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> D parser(Class<D> dClass, byte[] data) throws Exception {
        Object obj = null;
        // Class names with '$' are nested classes and need a public (ProtocolData, byte[])
        // constructor; other classes need a public (byte[]) one. A missing constructor throws
        // NoSuchMethodException out of parser.
        if (dClass.getName().contains("$")) {
            Constructor<D> constructor = dClass.getConstructor(new Class[]{ProtocolData.class, byte[].class});
            obj = constructor.newInstance(new Object[]{ProtocolData.getInstance(), data});
        } else {
            Constructor<D> constructor = dClass.getConstructor(new Class[]{byte[].class});
            obj = constructor.newInstance(new Object[]{data});
        }

        // The interceptor sees each parsed object before the result state is checked.
        ResponseInterceptor.intercept(obj);

        if (obj instanceof BaseNdData) {
            BaseNdData baseNdData = (BaseNdData) obj;

            if (baseNdData.resultState == 10001) {
                if ("请求签名错误".equals(baseNdData.errMsg)) {
                    ErrorReporter.report(LogConfig.getDefault(), dClass.getName());
                }
            }
        }

        return (D) obj;
    }
}
