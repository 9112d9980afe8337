package com.tormelin.analytics;

/**
 * Kind of a typed analytics report. AnalyticsReporter and AdReportUtils only pass it through to
 * the reporter implementation, and no report kind is defined yet.
 */
public enum ReportType {
}
