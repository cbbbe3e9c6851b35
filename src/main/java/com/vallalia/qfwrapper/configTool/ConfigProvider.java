/*
 * Manages a ZooKeeper configuration node. It creates the node as persistent if it is missing,
 * listens for changes to its children and their data, writes content to it, and reads it back
 * either alone or as a tree of direct children with their data. Constructor errors are logged
 * rather than thrown, so the object exists even when creation or listening fails.
 */
package com.vallalia.qfwrapper.configTool;

import com.google.common.collect.Lists;
import com.vallalia.qfwrapper.ZKTools.EventListener;
import com.vallalia.qfwrapper.ZKTools.GrabZKTool;
import com.vallalia.qfwrapper.ZKTools.GrabZKToolImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigProvider {
    private Logger logger = LoggerFactory.getLogger(getClass());

    protected String  zNode;

    protected GrabZKTool grabZKTool;

    public ConfigProvider(String zNode, String zkAddress, EventListener eventListener) {
        this.zNode = zNode;
        grabZKTool = new GrabZKToolImpl(zkAddress);
        // Creation is attempted only when the node is absent; a failure is logged without the
        // exception, and the listener setup below still runs.
        if (!grabZKTool.checkExist(zNode)) {
            try {
                grabZKTool.addPersistentNode(zNode);
            } catch (Exception e) {
                logger.error("add zNode error");
            }
        }
        try {
            //这里true监听子节点路径变化，同时监听子节点内容的变化
            grabZKTool.listenChildrenPath(zNode, eventListener, true);
        } catch (Exception e) {
            logger.error("listen children error");
        }
    }

    public String getData() throws Exception {
        return grabZKTool.getData(zNode);
    }

    /**
     * Overwrites the parent node's own data, which consumers on the same path read through their
     * getData.
     */
    public void notify(String content) throws Exception {
        grabZKTool.put(zNode, content);
    }

    public List<String> getChildrenData() throws Exception {
        return grabZKTool.getChildren(zNode);
    }

    //返回所有节点的数据
    public RouteNodeTree getNodeTreeData() throws Exception {
        // The parent data, the child list and each child's data are separate reads, not one
        // consistent snapshot.
        RouteNodeTree routeNodeTree = new RouteNodeTree();
        String parentData = grabZKTool.getData(zNode);
        ZKNode pNode = new ZKNode(zNode, parentData);
        routeNodeTree.setParent(pNode);
        List<String> children = grabZKTool.getChildren(zNode);
        List<ZKNode> childrenNodes = Lists.newArrayList();
        // A null child list yields an empty children list in the tree rather than null.
        if (children != null) {
            for (String child : children) {
                // Child names come back relative, so the full path is rebuilt as zNode/child
                // before its data is read.
                String childPath = zNode.concat("/").concat(child);
                String childData = grabZKTool.getData(childPath);
                ZKNode cNode = new ZKNode(childPath, childData);
                childrenNodes.add(cNode);
            }
        }
        routeNodeTree.setChildren(childrenNodes);
        return routeNodeTree;
    }
}
