package com.example.basecommonlib.base;

/** Download progress of a resource that comes from the content server. */
public enum DownloadState {
    Download_Not,
    Download_Start,
    Download_Progress,
    Download_Success,
    Download_Failed
}
