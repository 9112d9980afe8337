/*
 * Resolves data in a minimal way: client info and video encryption are delegated, URLs are
 * returned unchanged, results are built through a public byte[] constructor, and the refresh delay
 * is fixed.
 */
package com.tormelin.common.data;

import com.tormelin.common.AppInfoProvider;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.VideoEncryptHelper;

import java.lang.reflect.Constructor;

import okhttp3.Request;

public class SimpleDataResolver implements DataResolver {
    @Override
    public String getClientInfo() {
        return  AppInfoProvider.instance.getClientInfo();
    }

    @Override
    public boolean doVideoEncrypt(Request request, Request.Builder builder) {
        return VideoEncryptHelper.doVideoEncrypt(this, request, builder);
    }

    @Override
    public <D> D parser(Class<D> resultClass, byte[] data) throws Exception {
        Object instance = null;
        // The result class must have a public constructor taking byte[]; otherwise
        // NoSuchMethodException is thrown to the caller.
        Constructor<D> constructor = resultClass.getConstructor(new Class[]{byte[].class});
        instance = constructor.newInstance(new Object[]{data});
        return (D) instance;
    }

    @Override
    public String doUrlEncrypt(String encryptString) {
        return encryptString;
    }

    @Override
    public <D> long getNextUpdateTime(D data) {
        // Always 600000 ms (ten minutes), whatever the data holds.
        return 10 * 60 * 1000;
    }
}
