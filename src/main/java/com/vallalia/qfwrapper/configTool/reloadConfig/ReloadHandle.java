/*
 * Reload callback: takes a reload URL and returns whether the reload succeeded.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

public interface ReloadHandle {
    boolean reload(String url);
}
