package com.example.basecommonlib.base;

/** Where a resource's files are: bundled assets, the content server, or Android resources. */
public enum EResType {
    ASSET,
    NETWORK,
    RES
}
