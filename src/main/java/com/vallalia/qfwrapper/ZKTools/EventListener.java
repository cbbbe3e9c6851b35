/*
 * Callback receiving the reporting GrabZKTool, the changed path and the child event type.
 */
package com.vallalia.qfwrapper.ZKTools;

import org.apache.curator.framework.recipes.cache.PathChildrenCacheEvent;

/**
 * 用来监听zk的临时节点与持久节点
 */
public interface EventListener {
    public void nodeChanged(GrabZKTool zk, String path, PathChildrenCacheEvent.Type eventType) throws Exception;
}
