package com.vallalia.qfwrapper.bean.search;

/**
 * Result of a sub-airline price probe; it carries the common status.
 */
public class SubAirlineResultInfo extends BaseResultInfo {
}
