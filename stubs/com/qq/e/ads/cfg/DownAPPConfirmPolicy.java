package com.qq.e.ads.cfg;

/** Stand-in for the GDT SDK's app-download confirm policy. */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
