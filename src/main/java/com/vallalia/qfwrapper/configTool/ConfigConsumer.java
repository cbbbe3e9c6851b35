/*
 * Reads shared configuration from a ZooKeeper node and registers this process as an ephemeral
 * child under it, named by local host address and creation time. The constructor creates the
 * ZooKeeper helper and adds the child right away. addConnectionWatcher arms a watcher on the
 * config node and, on each reconnect, deletes the old child, re-arms the watcher and creates a
 * fresh child. childPath is the state these steps share, and setChildData and destroy act on
 * whichever child was created last.
 */
package com.vallalia.qfwrapper.configTool;

import com.vallalia.flight.qmonitor.QMonitor;
import com.vallalia.qfwrapper.ZKTools.GrabZKTool;
import com.vallalia.qfwrapper.ZKTools.GrabZKToolImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.PreDestroy;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.curator.framework.state.ConnectionState;
import org.apache.curator.framework.state.ConnectionStateListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  动态配置模块，统一从zookeeper中获取配置数据
 */
public class ConfigConsumer {
    private static Logger logger = LoggerFactory.getLogger(ConfigConsumer.class);

    private String zNode;

    private String zkAddress;

    private GrabZKTool grabZKTool;
    
    private String childPath;

    public ConfigConsumer(String zNode, String zkAddress) {
        this.zNode = zNode;
        this.zkAddress = zkAddress;
        grabZKTool = new GrabZKToolImpl(zkAddress);
        addChild();
    }

    /**
     * Produces a path of the form zNode/<host address>_<current millis>, so a child created after
     * a reconnect gets a new name.
     */
    private String generateChildPath() throws UnknownHostException {
        return zNode.concat("/").concat(InetAddress.getLocalHost().getHostAddress()).concat("_").
                concat(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Runs at container shutdown to remove this process's child; a failure is only logged.
     */
    @PreDestroy
    private void destroy() {
        try {
            grabZKTool.deletePath(childPath);
        } catch (Exception e) {
            logger.error("delete path fail", e);
        }
    }

    public String getData() throws Exception {
        return grabZKTool.getData(zNode);
    }
    
    public void addConnectionWatcher(final CuratorWatcher watcher) {

        //处理第一次的watcher事件
        try {
            // Registers the watcher once up front, so changes are observed before any
            // connection-state event arrives.
            useWatch(watcher);
        } catch (Exception e) {
            logger.error("zk_exception", e);
            e.printStackTrace();
        }
        grabZKTool.addConnectionWatcher(zNode, watcher, new ConnectionStateListener() {
            @Override
            public void stateChanged(CuratorFramework curatorFramework, ConnectionState connectionState) {
                logger.info("zk连接状态改变：{}", connectionState.toString());
                if (connectionState == ConnectionState.RECONNECTED) {
                    try {
                        // Errors here are swallowed, so the watcher and the new child below are
                        // still set up.
                        grabZKTool.deletePath(childPath);
                    } catch (Exception e) {
                    }
                    try {
                        logger.warn("重连重新添加节点和watcher");
                        useWatch(watcher);
                        // Generates a new timestamped path and overwrites childPath, so later
                        // setChildData and destroy calls target this child.
                        addChild();
                    } catch (Exception e) {
                        QMonitor.recordOne("stateChange");
                        logger.error("zk_exception",e);
                    }
                }
            }
        });
    }

    public void useWatch(CuratorWatcher watcher) throws Exception {
        grabZKTool.useWatcher(zNode, watcher);
    }

    public void setChildData(String data) throws Exception {
        grabZKTool.put(childPath, data);
    }

    /**
     * childPath is assigned before the node is created; errors from either step are logged, not
     * thrown, so construction still completes.
     */
    private void addChild() {
        try {
            childPath = generateChildPath();
            grabZKTool.addEphemeralNode(childPath);
        } catch (Exception e) {
            logger.error("add child node fail", e);
        }
    }

}
