package com.welsalin.ads.core.api.ad.networkconfig;

/**
 * 单个广告平台的配置, 各平台继承它添加自己的参数
 */
public class NetworkConfig {
}
