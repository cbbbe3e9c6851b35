package com.vallalia.qfwrapper.ZKTools;

import java.util.List;

import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.curator.framework.state.ConnectionStateListener;

/**
 * 定义ZK的API
 */
public interface GrabZKTool {

    public List<String> getChildren(String path) throws Exception;

    public List<String> listenChildrenPath(String path,EventListener listener, boolean nodeData) throws Exception;

    /**
     * 增加持久节点
     * @param path 节点路径
     * @throws Exception
     */
    public void addPersistentNode(String path) throws Exception;

    /**
     * 增加临时节点
     * @param nodePath
     * @return 用来表示改节点是否存在成功
     */
    public String addEphemeralNode(String nodePath) throws Exception;

    /**
     * 增加对zk连接监视器
     * @param path
     * @param curatorWatcher
     * @param connectionStateListener
     */
    public void addConnectionWatcher(String path, CuratorWatcher curatorWatcher,
                                     ConnectionStateListener connectionStateListener);

    /**
     * 将data放入path上
     * @param path
     * @param data
     */
    public void put(String path, String data) throws Exception;

    /**
     * 增加监视
     * @param path
     * @param curatorWatcher
     * @throws Exception
     */
    public void useWatcher(String path, CuratorWatcher curatorWatcher) throws Exception;

    /**
     * 获得path上的data
     * @param path
     */
    public String getData(String path) throws Exception;

    /**
     * 监测是否连接
     * @return
     */
    public boolean isConnected();

    /**
     * 删除path节点
     * @param path
     */
    public void deletePath(String path) throws Exception;

    /**
     * 检查节点是否存在
     * @param path
     * @return
     */
    public boolean checkExist(String path);

    /**
     * 注销zk
     */
    public void close();

}
