package com.tormelin.netprotocol.data;

/** A shop offer the server may hand over in a second, payable form; paying that form is reported back (50065). */
public interface ISealData {
    boolean needReportToServer();
}
