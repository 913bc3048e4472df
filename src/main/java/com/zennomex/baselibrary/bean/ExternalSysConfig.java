package com.zennomex.baselibrary.bean;

/**
 * Settings of an external system shown on the mine card.
 */
public class ExternalSysConfig {
}
