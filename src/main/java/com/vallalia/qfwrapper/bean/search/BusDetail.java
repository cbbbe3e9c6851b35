package com.vallalia.qfwrapper.bean.search;

/**
 * One entry of a BusProcessResultInfo.
 */
public class BusDetail {
}
