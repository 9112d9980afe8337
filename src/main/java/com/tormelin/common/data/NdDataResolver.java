/*
 * Resolves network data for requests. It supplies client info and encrypts video requests through
 * VideoEncryptHelper, and it returns URLs unchanged. It derives a refresh delay from a parsed
 * result and builds response objects from raw bytes by reflection, returning them as built.
 */
package com.tormelin.common.data;

import com.tormelin.common.AppInfoProvider;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.VideoEncryptHelper;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.SuperByteNdData;

import java.lang.reflect.Constructor;

import okhttp3.Request;

public class NdDataResolver implements DataResolver {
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
        // No signing: the URL is passed back as given.
        return url;
    }

    /**
     * Nonzero only for resultState 10000: a SuperByteNdData gives nextUpdateTimeSpan seconds times
     * 1000 (a non-positive span gives 0), another BaseNdData gives 99000, anything else gives 0.
     */
    @Override
    public <D> long getNextUpdateTime(D data) {
        if (data instanceof BaseNdData) {
            if (((BaseNdData) data).resultState == 10000) {
                if (data instanceof SuperByteNdData) {
                    //计算下一次请求的时间
                    SuperByteNdData superByteNdData = (SuperByteNdData) data;
                    int nextUpdateTimeSpan = superByteNdData.nextUpdateTimeSpan;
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
        // Nested class names (with '$') need a public (ProtocolData, byte[]) constructor; others
        // need a public (byte[]) one, and a missing one throws out of parser.
        if (dClass.getName().contains("$")) {
            Constructor<D> constructor = dClass.getConstructor(new Class[]{ProtocolData.class, byte[].class});
            obj = constructor.newInstance(new Object[]{ProtocolData.getInstance(), data});
        } else {
            Constructor<D> constructor = dClass.getConstructor(new Class[]{byte[].class});
            obj = constructor.newInstance(new Object[]{data});
        }
        return (D) obj;
    }

}
