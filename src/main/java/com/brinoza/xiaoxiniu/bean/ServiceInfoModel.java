package com.brinoza.xiaoxiniu.bean;

/**
 * Service order a service chat is about.
 */
public class ServiceInfoModel {
}
