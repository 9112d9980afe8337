package com.tormelin.mvp.changelanguage;

/** Model of the language page; the languages come straight from the 1301 request. */
public class ChangeLanguageModelImpl implements ChangeLanguageContract.ChangeLanguageModel {
    public ChangeLanguageModelImpl(int unused) {
    }
}
