package com.tormelin.welfare

/**
 * What the welfare page hands to its ladder task progress list.
 */
interface WelfareProgressCallback
