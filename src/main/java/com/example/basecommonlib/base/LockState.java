package com.example.basecommonlib.base;

/** Whether a resource is free to use, unlocked by watching an ad, or kept for the paid version. */
public enum LockState {
    USE,
    LOCK_WATCHADVIDEO,
    LOCK_PRO
}
